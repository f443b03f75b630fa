// Backend stand-in: part of the in-memory server that stands in for the app's REST + socket.io backend.
package standin.server;

/**
 * An error answer: the HTTP status and the {"error":{message, code}} body the app reads.
 */
class ApiException extends RuntimeException {

    final int status;
    final String code;

    ApiException(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    static ApiException badRequest(String message) {
        return new ApiException(400, "BAD_REQUEST", message);
    }

    static ApiException notFound(String message) {
        return new ApiException(404, "NOT_FOUND", message);
    }

    static ApiException forbidden(String message) {
        return new ApiException(403, "FORBIDDEN", message);
    }

    static ApiException unauthorized() {
        return new ApiException(401, "UNAUTHORIZED", "Invalid session");
    }
}

// Stand-in for Room's RxJava 2 support (room-rxjava2, androidx.room.EmptyResultSetException), not served.
package androidx.room;

/**
 * Thrown by a Single query of a DAO when the query returns no row.
 */
public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}

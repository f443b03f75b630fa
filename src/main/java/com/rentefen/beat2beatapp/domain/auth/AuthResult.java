package com.rentefen.beat2beatapp.domain.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a sign-in: the new session id and the signed-in user.
 */
public class AuthResult {

    /**
     * Sent back as the x-session-id header on every later call.
     */
    @SerializedName("sessionId")
    String sessionId;
    @SerializedName("user")
    User user;

    public String getSessionId() {
        return sessionId;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "AuthResult{" +
                "user=" + user +
                '}';
    }
}

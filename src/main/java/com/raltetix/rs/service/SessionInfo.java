package com.raltetix.rs.service;

/**
 * Holds the session token and its time for the life of the process.
 */
public final class SessionInfo {
    private static SessionInfo instance;
    public String token;
    public long timestamp;

    /**
     * Created on the first call. Every caller shares the one instance.
     */
    public static SessionInfo getInstance() {
        if (instance == null) {
            instance = new SessionInfo();
        }
        return instance;
    }

    private SessionInfo() {

    }

    private void reset() {
        token = null;
        timestamp = 0;
    }
}

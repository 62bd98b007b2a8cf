// Stand-in for Google's Firebase Realtime Database DatabaseError: why a read was cancelled.
package com.google.firebase.database;

/**
 * Lacks the real class's toException and its named error codes.
 */
public class DatabaseError {

    private final int code;
    private final String message;
    private final String details;

    DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}

// Stand-in for the Backendless SDK's BackendlessFault: an error code and message from the in-memory backend.
package com.backendless.exceptions;

public class BackendlessFault {

    private final String code;
    private final String message;

    public BackendlessFault(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Built from the code, unlike Backendless, whose detail is its own text.
     */
    public String getDetail() {
        return "code " + code;
    }
}

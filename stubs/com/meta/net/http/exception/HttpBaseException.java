package com.meta.net.http.exception;

/**
 * Stand-in for the host network library's request failure.
 */
public class HttpBaseException extends Exception {
    public HttpBaseException(String message) {
        super(message);
    }

    public String getErrorMsg() {
        return getMessage();
    }
}

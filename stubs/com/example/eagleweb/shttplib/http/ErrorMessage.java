package com.example.eagleweb.shttplib.http;

/**
 * Stand-in for the host HTTP library's error: a message, and whether the server answered (a
 * return code other than success) rather than the request failing.
 */
public class ErrorMessage {
    private String msg;
    private boolean errorReturnResult;

    public static ErrorMessage create(String msg) {
        ErrorMessage message = new ErrorMessage();
        message.setMsg(msg);
        return message;
    }

    public static ErrorMessage returnResult(String msg) {
        ErrorMessage message = create(msg);
        message.errorReturnResult = true;
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isErrorReturnResult() {
        return errorReturnResult;
    }

    @Override
    public String toString() {
        return msg;
    }
}

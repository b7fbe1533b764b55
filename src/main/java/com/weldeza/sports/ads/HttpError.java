package com.weldeza.sports.ads;

/** A failed HTTP task: a negative code of HttpTask's own, and a message. */
public final class HttpError {
    public final int errorCode;
    public final String message;

    public HttpError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}

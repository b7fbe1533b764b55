/*
 * Pairs an integer code with a message. Both are set only in the constructor and exposed through
 * getters alone.
 */
package com.bytedance.sdk.dp.model;

public class ResultCode {

    private int code;
    private String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}

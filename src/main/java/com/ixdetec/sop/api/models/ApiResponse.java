/*
 * Mutable generic bean with no constructor of its own, so a parser fills code, message and data
 * through setters. Nothing is checked on set, and an unset code reads as zero.
 */
package com.ixdetec.sop.api.models;

/**
 * A parsed reply: the HTTP code and message, plus the typed data (null when the server sent none).
 */
public class ApiResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

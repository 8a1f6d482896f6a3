/*
 * Immutable holder whose values are fixed in the constructor, so BaseApi can build it on a worker
 * thread and read it on the main thread.
 */
package com.ixdetec.sop.api.models;

/**
 * An HTTP reply as received: status code, status message and the body text.
 */
public class RawResponse {

    private int code;
    private String message;
    private String body;

    public RawResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}

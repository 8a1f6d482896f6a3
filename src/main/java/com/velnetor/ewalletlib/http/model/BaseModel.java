/*
 * Common response part that every model extends: a status code and a message.
 */
package com.velnetor.ewalletlib.http.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String respstat;//返回码
    public String respmsg;//返回信息

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // Calling equals on the constant gives false rather than an exception when respstat is
        // null; only the exact code "0000" counts as success.
        return "0000".equals(respstat);
    }
}

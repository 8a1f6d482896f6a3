/*
 * Base for server replies holding the error code, server-side execution time and message; success
 * depends on the error code alone, and subclasses add a payload and may narrow isSuccess.
 */
package com.zj.hlj.bean.base;

import java.io.Serializable;

public class ResponseBean implements Serializable {


    private String errorcode;
    private String executeTimeMs;// 服务器内执行接口所花费的时间(毫秒)
    private String msg;

    public ResponseBean() {
        super();

    }

    /**
     * Case-insensitive match on "00": null gives false, and so do "0" or "000".
     */
    public boolean isSuccess() {
        return errorcode != null && errorcode.equalsIgnoreCase("00");
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExecuteTimeMs() {
        return executeTimeMs;
    }

    public void setExecuteTimeMs(String executeTimeMs) {
        this.executeTimeMs = executeTimeMs;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String value) {
        errorcode = value;
    }

}

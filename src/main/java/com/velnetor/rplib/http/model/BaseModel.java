/*
 * Common response fields for the HTTP models; isSuccess counts a reply as successful when status
 * is 1 or respstat equals "0000".
 */
package com.velnetor.rplib.http.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public int status;//是否成功
    public String respstat;//是否成功
    public String respmsg;//错误信息

    /**
     * 是否成功
     *
     * @return
     */
    public boolean isSuccess() {
        return status == 1 || "0000".equals(respstat);
    }
}

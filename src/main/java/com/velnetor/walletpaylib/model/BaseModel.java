/*
 * Carries a response message and status code; isSuc is true only when the status equals "0000".
 */
package com.velnetor.walletpaylib.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String respmsg; // 返回信息
    public String respstat; // 标示码

    public boolean isSuc() {
        return "0000".equals(respstat);
    }

}

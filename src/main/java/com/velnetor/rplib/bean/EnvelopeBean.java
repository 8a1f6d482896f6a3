/*
 * Packet id and message that SendGroupEnvelopesActivity puts into its result Intent. The fields
 * are read-only after construction. It is Serializable with a fixed serialVersionUID, so it can
 * travel as an Intent extra.
 */
package com.velnetor.rplib.bean;

import java.io.Serializable;

/**
 * 发出的红包，发红包页面关闭时交给调用方
 */
public class EnvelopeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String envelopesID;// 红包 id
    private String envelopeMessage;// 红包留言

    public EnvelopeBean(String envelopesID, String envelopeMessage) {
        this.envelopesID = envelopesID;
        this.envelopeMessage = envelopeMessage;
    }

    public String getEnvelopesID() {
        return envelopesID;
    }

    public String getEnvelopeMessage() {
        return envelopeMessage;
    }
}

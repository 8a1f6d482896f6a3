/*
 * Carries the two parties of a red-packet claim notice, each as an ID plus a display name: the
 * sender in the master fields and the claimant in the receiver fields.
 */
package com.zj.hlj.bean;

import java.io.Serializable;

/**
 * 红包领取通知的扩展
 */
public class EnvelopeNoticeExt implements Serializable {

    private String masterID;//发红包的人
    /**
     * Paired with masterID; nothing here checks that the ID and the name belong to the same user.
     */
    private String masterName;
    private String receiverID;//领红包的人
    /**
     * Paired with receiverID in the same way, so both fields have to be set together.
     */
    private String receiverName;

    public String getMasterID() {
        return masterID;
    }

    public void setMasterID(String masterID) {
        this.masterID = masterID;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(String receiverID) {
        this.receiverID = receiverID;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}

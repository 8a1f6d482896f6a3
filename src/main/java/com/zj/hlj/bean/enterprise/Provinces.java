/*
 * Serializable holder of five values: qualification, responser and shortName as strings, verified
 * as a long and biddedStatus as an int. Each value has a plain getter and setter with no
 * validation. Strings read null and numbers read 0 until set.
 */
package com.zj.hlj.bean.enterprise;

import java.io.Serializable;

public class Provinces implements Serializable {

    private String qualification;
    private String responser;
    private String shortName;
    private long verified;
    private int biddedStatus;

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getResponser() {
        return responser;
    }

    public void setResponser(String responser) {
        this.responser = responser;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * verified is kept and returned as a long.
     */
    public long getVerified() {
        return verified;
    }

    public void setVerified(long verified) {
        this.verified = verified;
    }

    public int getBiddedStatus() {
        return biddedStatus;
    }

    public void setBiddedStatus(int biddedStatus) {
        this.biddedStatus = biddedStatus;
    }
}

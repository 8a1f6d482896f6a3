/*
 * One binding record that ties a wk_id to a mobile number, a hash_password string and a float
 * ceiling, under an int id. All fields are plain values with no validation.
 */
package com.zj.hlj.bean.wallet;

import java.io.Serializable;

public class BindingMessage implements Serializable{

    private int id;

    private String wk_id;

    /**
     * Float keeps only about seven significant digits, so 0.1f is really stored as 0.100000001…
     * and large amounts lose their last digits.
     */
    private float ceiling;

    private String mobile;

    /**
     * Stored and returned exactly as given; the class does no hashing itself.
     */
    private String hash_password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWk_id() {
        return wk_id;
    }

    public void setWk_id(String wk_id) {
        this.wk_id = wk_id;
    }

    public float getCeiling() {
        return ceiling;
    }

    public void setCeiling(float ceiling) {
        this.ceiling = ceiling;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHash_password() {
        return hash_password;
    }

    public void setHash_password(String hash_password) {
        this.hash_password = hash_password;
    }
}

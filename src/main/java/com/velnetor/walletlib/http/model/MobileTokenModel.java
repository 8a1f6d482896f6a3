/*
 * Response model with one mobileToken string, exposed both as a public field and through a getter
 * and setter.
 */
package com.velnetor.walletlib.http.model;

public class MobileTokenModel extends BaseModel {

    public String mobileToken;

    public String getMobileToken() {
        return mobileToken;
    }

    public void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }
}

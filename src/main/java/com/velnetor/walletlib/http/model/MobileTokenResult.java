/*
 * Response model carrying one public mobileToken string, with no accessors.
 */
package com.velnetor.walletlib.http.model;

public class MobileTokenResult extends BaseModel {

    public String mobileToken;

}

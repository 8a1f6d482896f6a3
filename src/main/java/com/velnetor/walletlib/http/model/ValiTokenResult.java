/*
 * Response model carrying a single valiToken string.
 */
package com.velnetor.walletlib.http.model;

public class ValiTokenResult extends BaseModel{

    public String valiToken;

}

/*
 * Response model for a card number lookup. AddCardFirstActivity forwards all six of its fields to
 * the second step.
 */
package com.velnetor.walletlib.http.model;

public class CardAuthInfo extends BaseModel{
    public String bankName;
    public String bankCardNo;
    public String realName;
    public String identityNo;
    public int isAuthentication;
    public String bankNo;
}

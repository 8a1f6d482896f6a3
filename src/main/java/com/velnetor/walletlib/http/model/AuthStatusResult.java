/*
 * Plain data holder extending BaseModel, with four int flag fields and no behavior.
 */
package com.velnetor.walletlib.http.model;

public class AuthStatusResult extends BaseModel {

    public int isAuthentication;

    public int isSetPwd;

    public int hasBankCard;

    public int isCompleteInfo;
}

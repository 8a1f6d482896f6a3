/*
 * Response model that adds authentication status, real name and ID number to the common fields.
 */
package com.velnetor.walletlib.http.model;

/**
 * 实名信息：认证状态、姓名和身份证号
 */
public class AccountInfoResult extends BaseModel {
    public int isAuthentication;
    public String realName;
    public String identityNo;
}

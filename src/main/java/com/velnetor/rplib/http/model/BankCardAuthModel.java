/*
 * Card lookup reply; AddCardActivity branches on isAuthentication, where "0" means not yet
 * authenticated.
 */
package com.velnetor.rplib.http.model;

public class BankCardAuthModel extends BaseModel {
    public String bankCardNo;
    public String bankName;
    public String realName;
    public String identityNo;//身份证号
    public String bankNo;
    public String isAuthentication;//0:未认证,1.已认证
}

/*
 * Enterprise account details with the shared status fields; isHasTranPwd 1 means a transaction
 * password exists.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 企业账户信息
 */
public class AccountInfoModel extends BaseModel {
    public String businessName;//企业名称
    public String registrationNo;//注册号
    public String mobileNo;//绑定手机号
    public int isHasTranPwd;//是否设置交易密码 1已设置
}

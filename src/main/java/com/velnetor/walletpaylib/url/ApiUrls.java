/*
 * Holds the server endpoint addresses used by the payment requests, each formed by appending a
 * relative path to one base URL read from JrmfClient. As interface fields they are implicitly
 * public, static and final. None is a compile-time constant, so all of them are computed once,
 * when the interface is first initialized.
 */
package com.velnetor.walletpaylib.url;

import com.velnetor.tools.JrmfClient;

/**
 * No path has a leading slash, so the base URL must end with one. For a base ending in "/", payUrl
 * is that base followed by api/v1/securitypay/pay.shtml.
 */
public interface ApiUrls {
    /**
     * Read only once: the base URL must be set in JrmfClient before any field here is first
     * accessed, and later changes are never seen. A null base would make every address start with
     * the text "null".
     */
    String baseUrl = JrmfClient.getBaseUrl();

    /**
     * 获取协议
     */
    String agreementUrl = baseUrl + "static/protocol/agreement.html";

    /**
     * 请求快捷回单验证码
     */
    String jdpaySignUrl = baseUrl + "api/v1/securitypay/jdpaySign.shtml";
    /**
     * 获取用户userToken
     */
    String findUserTokenUrl = baseUrl + "api/v1/securitypay/findUserToken.shtml";

    /**
     * 获取web端token
     */
    String webTokenUrl = baseUrl + "api/v1/securitypay/getWebToken.shtml";

    /**
     * 验证银行卡的持卡人之前发送验证码
     */
    String vailCardSendCodeUrl = baseUrl + "api/v1/securitypay/vailCardSendCode.shtml";

    /**
     * 设置交易密码发送验证码
     */
    String setTranPwdSendCodeUrl = baseUrl + "api/v1/securitypay/setTranPwdMBSendCode.shtml";

    /**
     * 设置交易密码验证验证码
     */
    String setTranPwdValiCodeUrl = baseUrl + "api/v1/securitypay/setTranPwdMBValiCode.shtml";
     /**
      * 验证绑卡接口
      */
    String bindCardVailCodeUrl = baseUrl + "api/v1/securitypay/bindCardVailCode.shtml";


    /**
     * 获取银行卡列表
     */
    String bankListUrl = baseUrl + "api/v1/securitypay/banklist.shtml";

    /**
     * 实名认证
     */
    String certifyUrl = baseUrl + "api/v1/securitypay/certify.shtml";

    /**
     * 设置用户信息
     */
    String saveUserInfoUrl = baseUrl + "api/v1/securitypay/saveUserInfo.shtml";

    /**
     * 保存用户信息及交易密码
     */
    String saveUserInfoAndPwdUrl = baseUrl + "api/v1/securitypay/saveUserInfoAndPwd.shtml";

    /**
     * 验证银行卡信息
     */
    String vailBankInfoUrl = baseUrl + "api/v1/securitypay/vailBankInfo.shtml";
    /**
     * 设置交易密码
     */
    String setTranPwdUrl = baseUrl + "api/v1/securitypay/setTranPwd.shtml";

    /**
     * 设置交易密码MB
     */
    String setTranPwdByMobileUrl = baseUrl + "api/v1/securitypay/setTranPwdByMobile.shtml";

    /**
     * 重置交易密码发送验证码
     */
    String resetTranPwdSendCodeUrl = baseUrl + "api/v1/securitypay/resetTranPwdSendCode.shtml";
    /**
     * 找回支付密码发送验证码
     */
    String findTranPwdSendCodeUrl = baseUrl + "api/v1/securitypay/findTranPwdSendCode.shtml";

    /**
     * 验证找回支付密码的验证码
     */
    String findTranPwdValiCodeUrl = baseUrl + "api/v1/securitypay/findTranPwdvaliCode.shtml";

    /**
     * 验证用户身份信息找回支付密码
     */
    String findTranPwdByUserInfoUrl = baseUrl + "api/v1/securitypay/findTranPwdByUserInfo.shtml";


    /**
     * 验证修改/重置支付密码的验证码
     */
    String findUTranPwdValiCodeUrl = baseUrl + "api/v1/securitypay/findUTranPwdvaliCode.shtml";


    /**
     * 重置支付密码
     */
    String resetTranPwdUrl = baseUrl + "api/v1/securitypay/resetTranPwd.shtml";

    /**
     * 修改用户信息
     */
    String updateUserInfoUrl = baseUrl + "api/v1/securitypay/updateUserInfo.shtml";


    /**
     * 创建订单
     */
    String createOrderUrl = baseUrl + "api/v1/securitypay/createOrder.shtml";


    /**
     * 支付
     */
    String payUrl = baseUrl + "api/v1/securitypay/pay.shtml";

}

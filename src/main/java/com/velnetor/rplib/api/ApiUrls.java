/*
 * Holds the server endpoint addresses for the wallet, red-envelope and transfer features, each
 * built by appending a fixed path to one base URL. Interface fields are implicitly public static
 * final, so every address is fixed once and callers read them as constants.
 */
package com.velnetor.rplib.api;

import com.velnetor.tools.JrmfClient;

public interface ApiUrls {
    /**
     * Read from JrmfClient only once, when the interface is first initialized; a base URL set
     * after that point is not reflected in any of these addresses.
     */
    String baseUrl = JrmfClient.getBaseUrl();

    //  判断用户钱包状态
    String ifWalletUrl = baseUrl + "api/v3/wallet/ifWallet.shtml";
    //  协议页面
    String agreementUrl = baseUrl + "static/protocol/agreement.html";

    /**
     * This is the only address here under h5/v1 rather than api/, so it is kept apart from the v2
     * red-envelope calls below.
     */
    String briberyMoneyDetailUrl = baseUrl + "h5/v1/redEnvelope/briberyMoneyDetail.shtml";

    /**
     * Red-envelope counterpart of transferJdpaySignUrl further down; both take the same path name
     * but sit under different API groups.
     */
    String redEnvelopeJdpaySignUrl = baseUrl + "api/v2/redEnvelope/jdpaySign.shtml";


    //  单人发送红包
    String singleSendUrl = baseUrl + "api/v2/redEnvelope/single.shtml";
    //  群发红包
    String groupSendUrl = baseUrl + "api/v2/redEnvelope/group.shtml";
    //  红包支付
    String redEnvelopePayUrl = baseUrl + "api/v2/redEnvelope/pay.shtml";
    //  验证银行卡并发送短信验证码
    String vailCardSendCodeUrl = baseUrl + "api/v2/redEnvelope/vailCardSendCode.shtml";
    //  绑卡时校验短信验证码
    String bindCardVailCodeUrl = baseUrl + "api/v2/redEnvelope/bindCardVailCode.shtml";
    //  获取银行卡列表
    String bankListUrl = baseUrl + "api/v2/redEnvelope/banklist.shtml";
    //  认证
    String certifyUrl = baseUrl + "api/v2/redEnvelope/certify.shtml";
    //  校验银行卡信息
    String vailBankInfoUrl = baseUrl + "api/v2/redEnvelope/vailBankInfo.shtml";

    /**
     * Sets the transaction password for the first time; resetting and modifying it use the
     * separate addresses that follow.
     */
    String setTranPwdUrl = baseUrl + "api/v2/redEnvelope/setTranPwd.shtml";

    //  重置交易密码发送验证码
    String resetTranPwdSendCodeUrl = baseUrl + "api/v2/redEnvelope/resetTranPwdSendCode.shtml";

    //  找回交易密码获取短信验证码
    String findTranPwdValiCodeUrl = baseUrl + "api/v2/redEnvelope/findTranPwdValiCode.shtml";

    //  找回交易密码根据用户信息获取短信验证码
    String findTranPwdByInfoUrl = baseUrl + "api/v2/redEnvelope/findTranPwdByInfo.shtml";

    //  找回交易密码验证短信验证码
    String findTranPwdValiInfoUrl = baseUrl + "api/v2/redEnvelope/findTranPwdValiInfo.shtml";

    //  交易密码重置提交新密码
    String resetTranPwdUrl = baseUrl + "api/v2/redEnvelope/resetTranPwd.shtml";

    //  修改交易密码
    String modifyTranPwdUrl = baseUrl + "api/v2/redEnvelope/modifyTranPwd.shtml";

    //  更新用户信息
    String updateUserInfoUrl = baseUrl + "api/v2/redEnvelope/updateUserInfo.shtml";

    //  获取用户信息
    String getRedInfoUrl = baseUrl + "api/v2/redEnvelope/getRedInfo.shtml";

    //  群抢红包首页
    String groupGrabIndexUrl = baseUrl + "api/v2/redEnvelope/groupGrab/index.shtml";

    //  个人抢红包首页
    String singleGrabIndexUrl = baseUrl + "api/v2/redEnvelope/singleGrab/index.shtml";

    //  群抢红包
    String groupGrabUrl = baseUrl + "api/v2/redEnvelope/groupGrab/grab.shtml";

    //  个人抢红包
    String singleGrabUrl = baseUrl + "api/v2/redEnvelope/singleGrab/grab.shtml";
    //  详情页
    String grabDetailUrl = baseUrl + "api/v2/redEnvelope/grab/detail.shtml";
    //  详情页加载更多
    String grabDetailByPageUrl = baseUrl + "api/v2/redEnvelope/grab/detailByPage.shtml";
    //  个人发送历史
    String sendHistoryUrl = baseUrl + "api/v2/redEnvelope/sendHistory.shtml";
    //  个人接收历史
    String receiveHistoryUrl = baseUrl + "api/v2/redEnvelope/receiveHistory.shtml";
    //  交易详情
    String tradeHistoryUrl = baseUrl + "api/v2/redEnvelope/tradeHistory.shtml";
    //  获取转账参数
    String getTransferInfoUrl = baseUrl + "api/v2/transfer/getTransferInfo.shtml";
    //  确认转账信息
    String confirmTransferInfoUrl = baseUrl + "api/v2/transfer/confirmTransferInfo.shtml";
    //  转账详情
    String transferDetailUrl = baseUrl + "api/v2/transfer/transferDetail.shtml";
    //  转账退回
    String transferBackUrl = baseUrl + "api/v2/transfer/transferBack.shtml";
    //  转账确认
    String transferConfirmUrl = baseUrl + "api/v2/transfer/transferConfirm.shtml";

    //  快捷支付签约
    String transferJdpaySignUrl = baseUrl + "api/v2/transfer/jdpaySign.shtml";

    //  转账支付
    String transferPayUrl = baseUrl + "api/v2/transfer/pay.shtml";

    //  保存用户信息
    String saveUserInfoUrl = baseUrl + "api/v2/redEnvelope/saveUserInfo.shtml";
    //  保存用户密码
    String saveUserPwdUrl = baseUrl + "api/v2/redEnvelope/saveUserPwd.shtml";

}

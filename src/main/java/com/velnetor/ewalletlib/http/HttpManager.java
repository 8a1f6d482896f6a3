/*
 * Wraps every company wallet endpoint as a static POST through the shared OkHttpWork instance.
 * Each method starts from buildParams, which adds the partner id, user id and third-party token.
 * It then adds its own fields and posts to baseUrl plus a fixed .shtml name, and the model type of
 * the callback decides how the reply is parsed. Several methods are aliases that forward to
 * another with the same arguments, and the account methods share putCard to fill the account
 * fields.
 */
package com.velnetor.ewalletlib.http;

import android.content.Context;

import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.ewalletlib.http.model.BankCard;
import com.velnetor.ewalletlib.http.model.BankCardListModel;
import com.velnetor.ewalletlib.http.model.BankCardListResponse;
import com.velnetor.ewalletlib.http.model.BaseModel;
import com.velnetor.ewalletlib.http.model.PwdCheckResponse;
import com.velnetor.ewalletlib.http.model.ResponseModel;
import com.velnetor.ewalletlib.http.model.SendCodeModel;
import com.velnetor.ewalletlib.http.model.TradeDetailListModel;
import com.velnetor.ewalletlib.http.model.TradeModel;
import com.velnetor.ewalletlib.http.model.WalletInfoModel;
import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.http.OkHttpWork;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业钱包接口
 */
public class HttpManager {

    /**
     * Read from JrmfClient once, when the class loads, so a base URL set later is not picked up.
     * It is joined without a slash, so it must end with one.
     */
    private static final String baseUrl = JrmfClient.getBaseUrl() + "api/v1/ewallet/";

    private static Map<String, Object> buildParams(String userId, String thirdToken) {
        // A new map for each call, so a method can add fields without touching any other request.
        Map<String, Object> params = new HashMap<>();
        // These three keys are put in the map of every request in this class.
        params.put("partnerId", JrmfClient.getPartnerid());
        params.put("userId", userId);
        params.put("thirdToken", thirdToken);
        return params;
    }

    /**
     * 校验第三方账户
     */
    public static void checkAccount(Context context, String userId, String thirdToken, OkHttpModelCallBack<BaseModel> cb) {
        // The reply is read as a plain BaseModel.
        OkHttpWork.getInstance().post(context, baseUrl + "checkAccount.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 钱包首页信息
     */
    public static void getMyWalletInfo(Context context, String userId, String thirdToken, OkHttpModelCallBack<WalletInfoModel> cb) {
        OkHttpWork.getInstance().post(context, baseUrl + "walletInfo.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 交易流水
     *
     * @param type        0 全部 1 收入 2 支出
     * @param accountType 0 普通 1 冻结
     */
    public static void requestTradeHistory(Context context, String userId, String thirdToken, int type, int pageNo, int accountType, OkHttpModelCallBack<TradeDetailListModel> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // Numbers are put as Integer objects; how they are written into the body is left to
        // OkHttpWork.
        params.put("type", type);
        // pageNo is sent as given; this class neither checks nor advances it.
        params.put("pageNo", pageNo);
        params.put("accountType", accountType);
        OkHttpWork.getInstance().post(context, baseUrl + "tradeHistory.shtml", params, cb);
    }

    /**
     * 账户信息（企业信息、绑定的账户及余额）
     */
    public static <T extends BaseModel> void getAccountInfo(Context context, String userId, String thirdToken, OkHttpModelCallBack<T> cb) {
        // The callback's type fixes the model class, so this one endpoint can fill any BaseModel
        // subtype, for example AccountInfoModel.
        OkHttpWork.getInstance().post(context, baseUrl + "accountInfo.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 已绑定的企业账户
     */
    public static void getBankCards(Context context, String userId, String thirdToken, OkHttpModelCallBack<BankCardListResponse> cb) {
        // Same endpoint and arguments as getBankCardList.
        getBankCardList(context, userId, thirdToken, cb);
    }

    public static void getBankCardList(Context context, String userId, String thirdToken, OkHttpModelCallBack<BankCardListResponse> cb) {
        OkHttpWork.getInstance().post(context, baseUrl + "bankCardList.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 验证支付密码
     */
    public static void verifyPassword(Context context, String userId, String thirdToken, String password, OkHttpModelCallBack<PwdCheckResponse> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // The password goes under tranPwd exactly as passed. withdraw, unbindBankCard,
        // updateAccount, setPayPassword, resetPassword and confirmRecharge use the same key.
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "checkTranPwd.shtml", params, cb);
    }

    public static void checkPayPassword(Context context, String userId, String thirdToken, String password, OkHttpModelCallBack<PwdCheckResponse> cb) {
        // Alias of verifyPassword, with the same endpoint.
        verifyPassword(context, userId, thirdToken, password, cb);
    }

    /**
     * 提现申请
     */
    public static void withdraw(Context context, String userId, String thirdToken, String amount, String cardId, String password, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // amount is a String, so whatever format the caller built is sent unchanged.
        params.put("amount", amount);
        params.put("cardId", cardId);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "withdraw.shtml", params, cb);
    }

    /**
     * 解绑企业账户
     */
    public static void unbindBankCard(Context context, String userId, String thirdToken, String cardId, String password, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // Unbinding sends the card id and the pay password together in one request.
        params.put("cardId", cardId);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "unbindCard.shtml", params, cb);
    }

    /**
     * 新增企业账户
     */
    public static void addAccount(Context context, String userId, String thirdToken, BankCard card, OkHttpModelCallBack<ResponseModel> cb) {
        // putCard fills the map that buildParams returned and hands back that same map.
        OkHttpWork.getInstance().post(context, baseUrl + "addAccount.shtml", putCard(buildParams(userId, thirdToken), card), cb);
    }

    /**
     * 修改企业账户
     */
    public static void updateAccount(Context context, String userId, String thirdToken, BankCard card, String password, OkHttpModelCallBack<ResponseModel> cb) {
        Map<String, Object> params = putCard(buildParams(userId, thirdToken), card);
        // Unlike addAccount, the card's own id and the pay password are added on top of the
        // account fields.
        params.put("id", card.id);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "updateAccount.shtml", params, cb);
    }

    private static Map<String, Object> putCard(Map<String, Object> params, BankCard card) {
        // Every field is put whether set or not; a null field becomes a null value, which HashMap
        // allows.
        params.put("bankName", card.bankName);
        params.put("logoUrl", card.logoUrl);
        params.put("accountId", card.accountId);
        params.put("province", card.province);
        params.put("city", card.city);
        params.put("subBranch", card.subBranch);
        params.put("netLine", card.netLine);
        params.put("certificateType", card.certificateType);
        params.put("socialCreditCode", card.socialCreditCode);
        return params;
    }

    /**
     * 支持的银行
     */
    public static void getSupportBankList(Context context, String userId, String thirdToken, OkHttpModelCallBack<BankCardListModel> cb) {
        // Needs no fields beyond the common three.
        OkHttpWork.getInstance().post(context, baseUrl + "supportBankList.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 发送短信验证码（换绑手机、找回密码）
     */
    public static void sendVerifyCode(Context context, String userId, String thirdToken, String mobileNo, OkHttpModelCallBack<SendCodeModel> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // The number is sent as given, with no format check here.
        params.put("mobileNo", mobileNo);
        OkHttpWork.getInstance().post(context, baseUrl + "sendCode.shtml", params, cb);
    }

    /**
     * 发送短信验证码（设置支付密码）
     */
    public static void sendVerificationCode(Context context, String userId, String thirdToken, String mobileNo, OkHttpModelCallBack<SendCodeModel> cb) {
        // Alias of sendVerifyCode: same sendCode.shtml endpoint and fields, whatever the purpose.
        sendVerifyCode(context, userId, thirdToken, mobileNo, cb);
    }

    /**
     * 校验短信验证码
     */
    public static void checkVerifyCode(Context context, String userId, String thirdToken, String mobileToken, String code, OkHttpModelCallBack<PwdCheckResponse> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // mobileToken and code are passed through unchanged; nothing here ties them to an earlier
        // sendVerifyCode call.
        params.put("mobileToken", mobileToken);
        params.put("code", code);
        OkHttpWork.getInstance().post(context, baseUrl + "checkCode.shtml", params, cb);
    }

    /**
     * 换绑手机号
     */
    public static void updateMobile(Context context, String userId, String thirdToken, String mobileToken, String code, String mobileNo, OkHttpModelCallBack<PwdCheckResponse> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("mobileToken", mobileToken);
        params.put("code", code);
        // Adds the new number on top of the fields that checkVerifyCode sends.
        params.put("mobileNo", mobileNo);
        OkHttpWork.getInstance().post(context, baseUrl + "updateMobile.shtml", params, cb);
    }

    /**
     * 设置支付密码
     */
    public static void setPayPassword(Context context, String userId, String thirdToken, String mobileNo, String mobileToken, String code, String password, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // Sends the phone proof fields and the new password together in one request.
        params.put("mobileNo", mobileNo);
        params.put("mobileToken", mobileToken);
        params.put("code", code);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "setTranPwd.shtml", params, cb);
    }

    /**
     * 修改支付密码
     */
    public static void modifyPassword(Context context, String userId, String thirdToken, String oldPassword, String password, OkHttpModelCallBack<PwdCheckResponse> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // The old and the new password go in the same request, under oldTranPwd and tranPwd.
        params.put("oldTranPwd", oldPassword);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "modifyTranPwd.shtml", params, cb);
    }

    /**
     * 找回（重置）支付密码
     */
    public static void resetPassword(Context context, String userId, String thirdToken, String mobileToken, String code, String password, OkHttpModelCallBack<PwdCheckResponse> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // Same proof fields as checkVerifyCode, plus the new password, all in one request.
        params.put("mobileToken", mobileToken);
        params.put("code", code);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "resetTranPwd.shtml", params, cb);
    }

    /**
     * 充值申请
     */
    public static void applyRecharge(Context context, String userId, String thirdToken, String bankCardNo, String amount, OkHttpModelCallBack<TradeModel> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("bankCardNo", bankCardNo);
        // The reply is read as TradeModel, unlike confirmRecharge, which uses BaseModel.
        params.put("amount", amount);
        OkHttpWork.getInstance().post(context, baseUrl + "applyRecharge.shtml", params, cb);
    }

    /**
     * 充值确认
     */
    public static void confirmRecharge(Context context, String userId, String thirdToken, String tradeId, String password, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams(userId, thirdToken);
        // This key is snake_case, unlike the camelCase keys elsewhere; renaming it to match them
        // would change the request the server gets.
        params.put("trade_id", tradeId);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "confirmRecharge.shtml", params, cb);
    }
}

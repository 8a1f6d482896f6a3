/*
 * Wraps each wallet endpoint as a static call that posts a parameter map through the shared
 * OkHttpWork instance and delivers the parsed model to the caller's callback. Every request starts
 * from buildParams, so partner id, user id and third token always travel together, with
 * endpoint-specific fields added on top. Resetting the password takes several calls: checkPayPwd,
 * or sendFindPwdCode followed by checkFindPwdCode, yields a valiToken that resetPayPwd sends with
 * the new password. Binding a card likewise needs the mobileToken from sendBindCardCode before
 * bindCard.
 */
package com.velnetor.walletlib.http;

import android.content.Context;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.walletlib.http.model.AccountInfoResult;
import com.velnetor.walletlib.http.model.BankBranch;
import com.velnetor.walletlib.http.model.BankListResult;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.http.model.CardAuthInfo;
import com.velnetor.walletlib.http.model.CityListResult;
import com.velnetor.walletlib.http.model.MobileTokenModel;
import com.velnetor.walletlib.http.model.ValiTokenResult;
import com.velnetor.walletlib.http.model.WalletBalanceResult;
import com.velnetor.walletlib.http.model.WithdrawInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人钱包接口
 */
public class HttpManager {

    /**
     * Read once when the class loads. JrmfClient must therefore hold its base URL before this
     * class is first used. Every endpoint name is appended to this prefix.
     */
    private static final String baseUrl = JrmfClient.getBaseUrl() + "api/v1/wallet/";

    /**
     * Returns a new mutable map on every call, so callers can add their own keys without touching
     * other requests. Null ids are stored as they are, since HashMap accepts null values.
     */
    private static Map<String, Object> buildParams(String userId, String thirdToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("partnerId", JrmfClient.getPartnerid());
        params.put("userId", userId);
        params.put("thirdToken", thirdToken);
        return params;
    }

    /**
     * 校验第三方账户
     */
    public static void checkAccount(Context context, String userId, String thirdToken, OkHttpModelCallBack<BaseModel> cb) {
        // Posts only the three common fields; the caller checks isSuccess on the returned
        // BaseModel.
        OkHttpWork.getInstance().post(context, baseUrl + "checkAccount.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 钱包余额
     */
    public static void getWalletBalance(Context context, String userId, String thirdToken, OkHttpModelCallBack<WalletBalanceResult> cb) {
        OkHttpWork.getInstance().post(context, baseUrl + "balance.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 提现页信息：余额、手续费、银行卡、省份
     */
    public static void getDepositInfo(Context context, String userId, String thirdToken, OkHttpModelCallBack<WithdrawInfoResult> cb) {
        // Uses only the common fields; the WithdrawInfoResult carries everything the withdrawal
        // page needs to start.
        OkHttpWork.getInstance().post(context, baseUrl + "withdrawInfo.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 提现
     *
     * @param type 1 收取手续费 2 选择开户支行
     */
    public static void deposit(Context context, String userId, String thirdToken, String bankCardNo, String amount, int type,
                               String provinceCode, String provinceName, String areaCode, String areaName, String bankName,
                               String password, OkHttpModelCallBack<BaseModel> cb) {
        // Type is stored as an Integer, so the map mixes numbers and strings. The province, area
        // and bank fields are always put, whatever the type.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("bankCardNo", bankCardNo);
        params.put("amount", amount);
        params.put("type", type);
        params.put("provinceCode", provinceCode);
        params.put("provinceName", provinceName);
        params.put("areaCode", areaCode);
        params.put("areaName", areaName);
        params.put("bankName", bankName);
        // The password goes under tranPwd, the same key that setPayPwd, checkPayPwd and
        // resetPayPwd use.
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "withdraw.shtml", params, cb);
    }

    /**
     * 实名信息
     */
    public static void getAccountInfo(Context context, String userId, String thirdToken, OkHttpModelCallBack<AccountInfoResult> cb) {
        OkHttpWork.getInstance().post(context, baseUrl + "accountInfo.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 查询银行卡的开户信息
     */
    public static void getCardAuthInfo(Context context, String userId, String thirdToken, String bankCardNo, OkHttpModelCallBack<CardAuthInfo> cb) {
        // Adds the card number to the common fields, so the lookup is for that single card.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("bankCardNo", bankCardNo);
        OkHttpWork.getInstance().post(context, baseUrl + "cardAuthInfo.shtml", params, cb);
    }

    /**
     * 绑卡发送验证码
     */
    public static void sendBindCardCode(Context context, String userId, String thirdToken, String bankCardNo, String mobileNo, OkHttpModelCallBack<MobileTokenModel> cb) {
        // The returned MobileTokenModel carries the mobileToken that bindCard must send back with
        // the typed code.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("bankCardNo", bankCardNo);
        params.put("mobileNo", mobileNo);
        OkHttpWork.getInstance().post(context, baseUrl + "sendCode.shtml", params, cb);
    }

    /**
     * 绑定银行卡
     */
    public static void bindCard(Context context, String userId, String thirdToken, String realName, String identityNo, String bankName,
                                String bankCardNo, String bankNo, String mobileNo, String mobileToken, String code, OkHttpModelCallBack<BaseModel> cb) {
        // bankNo and mobileToken are sent alongside bankName and mobileNo. The mobileToken must
        // come from an earlier sendBindCardCode.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("realName", realName);
        params.put("identityNo", identityNo);
        params.put("bankName", bankName);
        params.put("bankCardNo", bankCardNo);
        params.put("bankNo", bankNo);
        params.put("mobileNo", mobileNo);
        params.put("mobileToken", mobileToken);
        params.put("code", code);
        OkHttpWork.getInstance().post(context, baseUrl + "bindCard.shtml", params, cb);
    }

    /**
     * 支持的银行
     */
    public static void getBankList(Context context, String userId, String thirdToken, OkHttpModelCallBack<BankListResult> cb) {
        OkHttpWork.getInstance().post(context, baseUrl + "bankList.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 城市列表
     */
    public static void getCityList(Context context, String userId, String thirdToken, String provinceCode, OkHttpModelCallBack<CityListResult> cb) {
        // provinceCode chooses which province's cities are returned.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("provinceCode", provinceCode);
        OkHttpWork.getInstance().post(context, baseUrl + "cityList.shtml", params, cb);
    }

    /**
     * 开户支行列表
     */
    public static void getBankBranches(Context context, String userId, String thirdToken, String provinceCode, String cityCode, String bankNo, OkHttpModelCallBack<BankBranch> cb) {
        // The branch list is narrowed by province, city and bank number together.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("bankNo", bankNo);
        OkHttpWork.getInstance().post(context, baseUrl + "branchList.shtml", params, cb);
    }

    /**
     * 设置支付密码
     */
    public static void setPayPwd(Context context, String userId, String thirdToken, String password, OkHttpModelCallBack<BaseModel> cb) {
        // Sends only the new password. setPayPwdWithIdentity posts to the same endpoint with a
        // name and ID number added.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "setTranPwd.shtml", params, cb);
    }

    /**
     * 实名认证并设置支付密码
     */
    public static void setPayPwdWithIdentity(Context context, String userId, String thirdToken, String realName, String identityNo, String password, OkHttpModelCallBack<BaseModel> cb) {
        // Same endpoint as setPayPwd. The extra realName and identityNo fields send the identity
        // in the same request as the password.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("realName", realName);
        params.put("identityNo", identityNo);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "setTranPwd.shtml", params, cb);
    }

    /**
     * 验证原支付密码，返回重置用的valiToken
     */
    public static void checkPayPwd(Context context, String userId, String thirdToken, String password, OkHttpModelCallBack<ValiTokenResult> cb) {
        // The ValiTokenResult from a correct old password holds the token that resetPayPwd
        // expects.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "checkTranPwd.shtml", params, cb);
    }

    /**
     * 找回密码发送验证码
     */
    public static void sendFindPwdCode(Context context, String userId, String thirdToken, OkHttpModelCallBack<MobileTokenModel> cb) {
        // No phone number is sent; the request holds only the common ids.
        OkHttpWork.getInstance().post(context, baseUrl + "findPwdSendCode.shtml", buildParams(userId, thirdToken), cb);
    }

    /**
     * 找回密码校验验证码，返回重置用的valiToken
     */
    public static void checkFindPwdCode(Context context, String userId, String thirdToken, String mobileToken, String code, OkHttpModelCallBack<ValiTokenResult> cb) {
        // mobileToken must be the one returned by sendFindPwdCode, paired with the code the user
        // typed.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("mobileToken", mobileToken);
        params.put("code", code);
        OkHttpWork.getInstance().post(context, baseUrl + "findPwdCheckCode.shtml", params, cb);
    }

    /**
     * 用valiToken重置支付密码
     */
    public static void resetPayPwd(Context context, String userId, String thirdToken, String valiToken, String password, OkHttpModelCallBack<BaseModel> cb) {
        // valiToken comes from checkPayPwd or checkFindPwdCode, and the new password goes under
        // tranPwd.
        Map<String, Object> params = buildParams(userId, thirdToken);
        params.put("valiToken", valiToken);
        params.put("tranPwd", password);
        OkHttpWork.getInstance().post(context, baseUrl + "resetTranPwd.shtml", params, cb);
    }
}

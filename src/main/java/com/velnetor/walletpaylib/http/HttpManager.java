/*
 * Builds request parameter maps for the wallet payment server and posts each one through the
 * shared OkHttpWork instance, with one static method per endpoint in ApiUrls. Most methods start
 * from buildParams, which adds the partner id from JrmfClient, and then add their own keys. pay
 * instead builds a bare map and takes the partner id as an argument. Transaction passwords are
 * DES-encrypted with DesUtil before they go into a map, except in pay with payType 5. Every method
 * returns void, so results come back only through the typed OkHttpModelCallBack; init is the
 * exception and uploads device details with no callback.
 */
package com.velnetor.walletpaylib.http;

import android.app.Activity;
import android.content.Context;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.tools.utils.DesUtil;
import com.velnetor.tools.utils.DeviceUUIDUtil;
import com.velnetor.walletpaylib.device.DeviceInfo;
import com.velnetor.walletpaylib.model.AddCardResultModel;
import com.velnetor.walletpaylib.model.BankModel;
import com.velnetor.walletpaylib.model.BaseModel;
import com.velnetor.walletpaylib.model.CardInfoModel;
import com.velnetor.walletpaylib.model.CreateOrderModel;
import com.velnetor.walletpaylib.model.FindTranPwdModel;
import com.velnetor.walletpaylib.model.PayModel;
import com.velnetor.walletpaylib.model.SendCodeResponse;
import com.velnetor.walletpaylib.url.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static request helpers: it has no fields, so the only things calls share are
 * the OkHttpWork singleton and JrmfClient's partner id.
 */
public class HttpManager {

    /**
     * 支付
     *
     * @param userToken userToken
     * @param payType   支付方式
     * @param mfOrderNo 订单号
     */
    public static void pay(Context context, String userToken, int payType, String mfOrderNo, String tranPassword, String indiegoId, String indiegoCode, String partnerId, OkHttpModelCallBack<PayModel> cb) {
        // Uses a plain map instead of buildParams, so partnerId comes from the caller rather than
        // from JrmfClient.
        Map<String, Object> params = new HashMap<>();
        params.put("userToken", userToken);
        params.put("payType", payType);
        params.put("mfOrderNo", mfOrderNo);
        params.put("partnerId", partnerId);
        // payType 为 5 时不加密
        if (payType != 5) {
            params.put("tranpassword", DesUtil.encrypt(tranPassword, "DES_KEY_PLACEHOLDER"));
        } else {
            params.put("tranpassword", tranPassword);
        }
        // Both trade keys are always put, even when their values are null. requestJdpaySign
        // instead leaves trade_id out when it is empty.
        params.put("trade_id", indiegoId);
        params.put("trade_code", indiegoCode);

        OkHttpWork.getInstance().post(context, ApiUrls.payUrl, params, cb);
    }

    /**
     * 验证银行卡的持卡人之前发送验证码
     */
    public static void sendVailCardCode(Context context, String userToken, String realName, String idCard, String bankNo, String bankCardNo, String phone, OkHttpModelCallBack<SendCodeResponse> cb) {
        // Keys here are camelCase. bindCardVailCode sends the same card details under lowercase
        // keys, so the two maps cannot be built by one shared helper without renaming keys.
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        params.put("bankNo", bankNo);
        params.put("bankCardNo", bankCardNo);
        params.put("mobileNo", phone);
        OkHttpWork.getInstance().post(context, ApiUrls.vailCardSendCodeUrl, params, cb);
    }
    /**
     * 验证绑卡接口
     */
    public static void bindCardVailCode(Context context, String mobileToken, String userToken, String realName, String idCard, String bankNo, String bankCardNo, String phone, String code, OkHttpModelCallBack<AddCardResultModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("mobileToken",mobileToken);
        params.put("userToken", userToken);
        // These keys are lowercase, and the phone number goes under mobiletelno rather than the
        // mobileNo used elsewhere; keep each spelling exactly as written.
        params.put("realname", realName);
        params.put("identityno", idCard);
        params.put("bankno", bankNo);
        params.put("bankcardno", bankCardNo);
        params.put("mobiletelno", phone);
        params.put("phoneCode", code);
        OkHttpWork.getInstance().post(context, ApiUrls.bindCardVailCodeUrl, params, cb);
    }
    /**
     * 获取银行卡列表
     */
    public static void getBankList(Context context, OkHttpModelCallBack<BankModel> cb) {
        // Sends nothing but the partnerId that buildParams adds.
        Map<String, Object> params = buildParams();
        OkHttpWork.getInstance().post(context, ApiUrls.bankListUrl, params, cb);
    }

    /**
     * 设置交易密码 发送验证码
     */
    public static void sendTranPwdCode(Activity activity, String userToken, String phone, OkHttpModelCallBack<SendCodeResponse> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("mobileNo", phone);
        OkHttpWork.getInstance().post(activity, ApiUrls.setTranPwdSendCodeUrl, params, cb);
    }

    /**
     * 设置交易密码 验证验证码
     */
    public static void setTranPwdByMobile(Activity activity, String userToken, String code,String mobileToken, String tranPwd, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("phoneCode", code);
        params.put("mobileToken", mobileToken);
        // The DES-encrypted password goes under the key aesTranPwd, the same key used by
        // saveUserInfoAndPwd, setTranPwd and setTranPwdByValiToken.
        params.put("aesTranPwd", DesUtil.encrypt(tranPwd, "DES_KEY_PLACEHOLDER"));
        OkHttpWork.getInstance().post(activity, ApiUrls.setTranPwdValiCodeUrl, params, cb);
    }

    /**
     * 保存用户信息及交易密码
     */
    public static void saveUserInfoAndPwd(Context context, String userToken, String realName, String idCard, String tranPwd, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        params.put("aesTranPwd", DesUtil.encrypt(tranPwd, "DES_KEY_PLACEHOLDER"));
        OkHttpWork.getInstance().post(context, ApiUrls.saveUserInfoAndPwdUrl, params, cb);
    }

    /**
     * 验证银行卡信息
     */
    public static void verifyBankInfo(Context context, String userToken, String cardNo, OkHttpModelCallBack<CardInfoModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("bankCardNo", cardNo);
        OkHttpWork.getInstance().post(context, ApiUrls.vailBankInfoUrl, params, cb);
    }

    /**
     * 设置交易密码
     */
    public static void setTranPwd(Context context, String tranPwd, String userToken, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("aesTranPwd", DesUtil.encrypt(tranPwd, "DES_KEY_PLACEHOLDER"));
        OkHttpWork.getInstance().post(context, ApiUrls.setTranPwdUrl, params, cb);
    }

    /**
     * 设置交易密码MB
     */
    public static void setTranPwdByValiToken(Activity activity, String userToken, String nullValiToken, String tranPwd, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        // nullValiToken is passed through unchecked as valiToken, so a null argument becomes a
        // null map value.
        params.put("valiToken", nullValiToken);
        params.put("aesTranPwd", DesUtil.encrypt(tranPwd, "DES_KEY_PLACEHOLDER"));
        OkHttpWork.getInstance().post(activity, ApiUrls.setTranPwdByMobileUrl, params, cb);
    }


    /**
     * 重置交易密码发送验证码
     */
    public static void sendResetTranPwdCode(Context context, String userToken, String realName, String idCard, String phone, OkHttpModelCallBack<SendCodeResponse> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        params.put("mobileNo", phone);
        OkHttpWork.getInstance().post(context, ApiUrls.resetTranPwdSendCodeUrl, params, cb);
    }

    /**
     * 找回支付密码 发送验证码
     */
    public static void sendFindTranPwdCode(Activity activity, String userToken, String mobiles, OkHttpModelCallBack<SendCodeResponse> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("mobileNo", mobiles);
        OkHttpWork.getInstance().post(activity, ApiUrls.findTranPwdSendCodeUrl, params, cb);
    }

    /**
     * 验证用户身份信息找回支付密码
     */
    public static void findTranPwdByUserInfo(Activity activity, String userToken, String realName, String idCard, OkHttpModelCallBack<FindTranPwdModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("realName", realName);
        params.put("identityNo", idCard);
        OkHttpWork.getInstance().post(activity, ApiUrls.findTranPwdByUserInfoUrl, params, cb);
    }

    /**
     * 验证修改/重置支付密码的验证码
     */
    public static void verifyUTranPwdCode(Activity activity, String userToken, String MobileToken, String code, OkHttpModelCallBack<FindTranPwdModel> cb) {
        // Sends the same three keys as verifyFindTranPwdCode; only the target address,
        // findUTranPwdValiCodeUrl, differs.
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("mobileToken", MobileToken);
        params.put("phoneCode", code);
        OkHttpWork.getInstance().post(activity, ApiUrls.findUTranPwdValiCodeUrl, params, cb);
    }

    /**
     * 验证找回支付密码的验证码
     */
    public static void verifyFindTranPwdCode(Activity activity, String userToken, String MobileToken, String code, OkHttpModelCallBack<FindTranPwdModel> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        params.put("mobileToken", MobileToken);
        params.put("phoneCode", code);
        OkHttpWork.getInstance().post(activity, ApiUrls.findTranPwdValiCodeUrl, params, cb);
    }

    /**
     * 请求快捷回单验证码
     */
    public static void requestJdpaySign(Context context, String userToken, String mfOrderNo, String cardNo, String tradeId, OkHttpModelCallBack<SendCodeResponse> cb) {
        Map<String, Object> params = buildParams();
        params.put("userToken", userToken);
        // paytype is the fixed string "5" under a lowercase key. pay, by contrast, sends an int
        // under payType.
        params.put("paytype", String.valueOf(5));
        params.put("mfOrderNo", mfOrderNo);
        params.put("bankCardNo", cardNo);
        // Example: a tradeId of null or "" leaves trade_id out entirely, while "T1" adds it.
        if (tradeId != null && tradeId.length() > 0) {
            params.put("trade_id", tradeId);
        }
        OkHttpWork.getInstance().post(context, ApiUrls.jdpaySignUrl, params, cb);
    }

    /**
     * 创建订单，payAccountType 与 isFreeze 为负数时不传
     */
    public static void createOrder(Context context, int payAccountType, int recAccountType, String custUid, String receiveUid, int amount, String custOrderNo,
                                   String orderName, String sign, int isFreeze, String divideDetail, String divide, OkHttpModelCallBack<CreateOrderModel> cb) {
        Map<String, Object> params = buildParams();
        // Example: payAccountType -1 omits the key, but 0 is sent; isFreeze follows the same rule
        // below. recAccountType and amount are always sent, whatever their sign.
        if (payAccountType >= 0)
            params.put("payAccountType", payAccountType);
        params.put("recAccountType", recAccountType);
        params.put("custUid", custUid);
        params.put("receiveUid", receiveUid);
        params.put("amount", amount);
        params.put("custOrderNo", custOrderNo);
        params.put("orderName", orderName);
        params.put("sign", sign);
        if (isFreeze >= 0)
            params.put("isFreeze", isFreeze);
        params.put("divideDetail", divideDetail);
        params.put("divide", divide);
        OkHttpWork.getInstance().post(context, ApiUrls.createOrderUrl, params, cb);
    }

    /**
     * Returns a new map on every call, so no two requests share a map. A caller that puts
     * partnerId again overwrites the JrmfClient value.
     */
    private static Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("partnerId", JrmfClient.getPartnerid());
        return params;
    }

    /**
     * Collects device details from DeviceInfo and DeviceUUIDUtil and sends them in one upload. No
     * callback is passed, so the caller never learns whether it succeeded.
     */
    public static void init(Context activity) {
        String deviceIMEI = DeviceInfo.getDeviceImei(activity);
        String deviceType = DeviceInfo.getDeviceType();
        String sysVersion = DeviceInfo.getSysVersion(activity);
        String appName = DeviceInfo.getAppName(activity);
        String LatLongString = DeviceInfo.getLocation(activity);
        // partnerId here comes from DeviceInfo, not from JrmfClient as it does in buildParams.
        String partnerId = DeviceInfo.getPartnerId();
        String custUid = DeviceInfo.getCustUid(activity);
        String deviceuuid = new DeviceUUIDUtil(activity).getDeviceUUID();

        Map<String, Object> params = new HashMap<>();
        params.put("deviceIMEI", deviceIMEI);
        params.put("deviceType", deviceType);
        params.put("sysVersion", sysVersion);
        // sdkVersion and sdkName are literals, not values read from the library itself.
        params.put("sdkVersion", "1.6.0");
        params.put("appName", appName);
        params.put("location", LatLongString);
        params.put("partnerId", partnerId);
        params.put("custUid", custUid);
        params.put("deviceuuid", deviceuuid);
        params.put("sdkName", "支付SDk");
        // Posts to a fixed absolute address instead of one built from ApiUrls.baseUrl, so the base
        // URL set in JrmfClient has no effect on it.
        OkHttpWork.getInstance().uploadConent("https://collector.example/api/v1/mobileDate/collectData.shtml", params);
    }
}

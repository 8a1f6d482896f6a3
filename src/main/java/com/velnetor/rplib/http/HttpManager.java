/*
 * Request builders for the red-packet server. Every method starts from buildParams, which puts the
 * partner id and the user id, then adds its own fields and posts them through the shared
 * OkHttpWork instance to a fixed URL, passing the callback straight on. Passwords are never put
 * into params as typed: setTranPwd and payEnvelope first run them through DesUtil.encrypt with a
 * fixed key. SendGroupEnvelopesActivity passes itself as the context and later calls
 * OkHttpWork.cancel with itself.
 */
package com.velnetor.rplib.http;

import android.content.Context;

import com.velnetor.rplib.api.ApiUrls;
import com.velnetor.rplib.http.model.BankCardAuthModel;
import com.velnetor.rplib.http.model.BankListModel;
import com.velnetor.rplib.http.model.BaseModel;
import com.velnetor.rplib.http.model.BindCardModel;
import com.velnetor.rplib.http.model.GrabDetailResponse;
import com.velnetor.rplib.http.model.OpenRpModel;
import com.velnetor.rplib.http.model.RpPayInfoModel;
import com.velnetor.rplib.http.model.SendCodeModel;
import com.velnetor.rplib.http.model.WalletInfoModel;
import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.tools.utils.DesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包接口
 */
public class HttpManager {

    /**
     * 获取用户钱包信息（余额、是否设置支付密码）
     */
    public static void getRedInfo(Context context, String userId, OkHttpModelCallBack<WalletInfoModel> cb) {
        // Only the partner id and the user id are sent.
        Map<String, Object> params = buildParams(userId);
        OkHttpWork.getInstance().post(context, ApiUrls.getRedInfoUrl, params, cb);
    }

    /**
     * 设置交易密码
     */
    public static void setTranPwd(Context context, String userId, String tranPwd, OkHttpModelCallBack<BaseModel> cb) {
        Map<String, Object> params = buildParams(userId);
        // Only the encrypted form goes into params; the plain password is not sent.
        params.put("aesTranPwd", DesUtil.encrypt(tranPwd, "DES_KEY_PLACEHOLDER"));
        OkHttpWork.getInstance().post(context, ApiUrls.setTranPwdUrl, params, cb);
    }

    /**
     * 群发红包（下单），返回支付信息
     *
     * @param amount 总金额（元）
     * @param number 红包个数
     */
    public static void sendGroupEnvelope(Context context, String userId, String userName, String userIcon, String groupId,
                                         String amount, int number, String summary, OkHttpModelCallBack<RpPayInfoModel> cb) {
        // amount is sent as the string the caller gives (SendGroupEnvelopesActivity formats it
        // first), and number is sent as an Integer.
        Map<String, Object> params = buildParams(userId);
        params.put("userName", userName);
        params.put("userIcon", userIcon);
        params.put("groupId", groupId);
        params.put("amount", amount);
        params.put("number", number);
        params.put("summary", summary);
        OkHttpWork.getInstance().post(context, ApiUrls.groupSendUrl, params, cb);
    }

    /**
     * 零钱支付红包
     */
    public static void payEnvelope(Context context, String userId, String envelopeId, String tokenId, String tranPwd, OkHttpModelCallBack<BaseModel> cb) {
        // envelopeId and token_id come from the order that sendGroupEnvelope placed. The password
        // goes under tranpassword, encrypted the same way as in setTranPwd.
        Map<String, Object> params = buildParams(userId);
        params.put("envelopeId", envelopeId);
        params.put("token_id", tokenId);
        params.put("tranpassword", DesUtil.encrypt(tranPwd, "DES_KEY_PLACEHOLDER"));
        OkHttpWork.getInstance().post(context, ApiUrls.redEnvelopePayUrl, params, cb);
    }

    /**
     * 群红包首页（红包状态）
     */
    public static void groupGrabIndex(Context context, String userId, String envelopeId, OkHttpModelCallBack<OpenRpModel> cb) {
        // Reads a packet's status without grabbing it; openGroupRp calls this before it shows the
        // open dialog.
        Map<String, Object> params = buildParams(userId);
        params.put("envelopeId", envelopeId);
        OkHttpWork.getInstance().post(context, ApiUrls.groupGrabIndexUrl, params, cb);
    }

    /**
     * 抢群红包
     */
    public static void groupGrab(Context context, String userId, String userName, String userIcon, String envelopeId, OkHttpModelCallBack<OpenRpModel> cb) {
        // Unlike groupGrabIndex, this also sends the grabber's name and icon along with the packet
        // id.
        Map<String, Object> params = buildParams(userId);
        params.put("userName", userName);
        params.put("userIcon", userIcon);
        params.put("envelopeId", envelopeId);
        OkHttpWork.getInstance().post(context, ApiUrls.groupGrabUrl, params, cb);
    }

    /**
     * 校验银行卡号，返回银行和实名信息
     */
    public static void queryBankCardInfo(Context context, String userId, String thirdToken, String bankCardNo, OkHttpModelCallBack<BankCardAuthModel> cb) {
        // thirdToken and the card number are passed through unchanged.
        Map<String, Object> params = buildParams(userId);
        params.put("thirdToken", thirdToken);
        params.put("bankCardNo", bankCardNo);
        OkHttpWork.getInstance().post(context, ApiUrls.vailBankInfoUrl, params, cb);
    }

    /**
     * 验证银行卡并发送短信验证码
     */
    public static void sendBindCardCode(Context context, String userId, String thirdToken, String realName, String identityNo,
                                        String bankNo, String bankCardNo, String mobileNo, OkHttpModelCallBack<SendCodeModel> cb) {
        // This call must come before bindBankCard, because the SendCodeModel it returns carries
        // the mobileToken that bindBankCard takes.
        Map<String, Object> params = buildParams(userId);
        params.put("thirdToken", thirdToken);
        params.put("realName", realName);
        params.put("identityNo", identityNo);
        params.put("bankNo", bankNo);
        params.put("bankCardNo", bankCardNo);
        params.put("mobileNo", mobileNo);
        OkHttpWork.getInstance().post(context, ApiUrls.vailCardSendCodeUrl, params, cb);
    }

    /**
     * 校验短信验证码并绑卡
     */
    public static void bindBankCard(Context context, String userId, String thirdToken, String mobileToken, String realName, String identityNo,
                                    String bankNo, String bankCardNo, String mobileNo, String phoneCode, OkHttpModelCallBack<BindCardModel> cb) {
        // Sends every field of sendBindCardCode again, plus mobileToken and the SMS code
        // phoneCode.
        Map<String, Object> params = buildParams(userId);
        params.put("thirdToken", thirdToken);
        params.put("mobileToken", mobileToken);
        params.put("realName", realName);
        params.put("identityNo", identityNo);
        params.put("bankNo", bankNo);
        params.put("bankCardNo", bankCardNo);
        params.put("mobileNo", mobileNo);
        params.put("phoneCode", phoneCode);
        OkHttpWork.getInstance().post(context, ApiUrls.bindCardVailCodeUrl, params, cb);
    }

    /**
     * 支持的银行列表
     */
    public static void getBankList(Context context, OkHttpModelCallBack<BankListModel> cb) {
        // No user is involved here; buildParams still adds userid, but with an empty value.
        Map<String, Object> params = buildParams("");
        OkHttpWork.getInstance().post(context, ApiUrls.bankListUrl, params, cb);
    }

    /**
     * 收到的红包记录，page 从 1 开始
     */
    public static void receiveHistory(Context context, String userId, int page, OkHttpModelCallBack<GrabDetailResponse> cb) {
        Map<String, Object> params = buildParams(userId);
        // Pages start at 1, and page is sent as an Integer.
        params.put("page", page);
        OkHttpWork.getInstance().post(context, ApiUrls.receiveHistoryUrl, params, cb);
    }

    /**
     * Returns a new HashMap on each call, so one request's fields never leak into another.
     * partnerId is read from JrmfClient every time this is called.
     */
    private static Map<String, Object> buildParams(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("partnerId", JrmfClient.getPartnerid());
        params.put("userid", userId);
        return params;
    }
}

/*
 * Routes wallet, balance-payment and red-envelope actions to the wallet SDK clients, filling in
 * the logged-in user's id, token, name and avatar where needed. Payment and envelope sending are
 * started for a result. The caller's Activity therefore gets the outcome in onActivityResult under
 * the request code it passed.
 */
package com.zj.hlj.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.velnetor.rplib.JrmfRpClient;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.velnetor.tools.JrmfClient;
import com.velnetor.walletlib.JrmfWalletClient;
import com.velnetor.walletpaylib.JrmfWalletPayClient;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.jrmf.JrmfToPayBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

/**
 * 
 * <br/><b>类名称</b>：  JrmfUtil.java
 * <br/><b>类描述</b>：  金融魔方（钱包、余额支付、红包）SDK 的入口
 */
public class JrmfUtil {

	/**
	 * SDK 的服务器地址和商户号由 JrmfClient 读取，这里只记录一下
	 */
	public static void init(Context context) {
		// Only logs the SDK's base URL and partner id; nothing is configured here.
		Log.i("JrmfUtil", "钱包SDK服务器：" + JrmfClient.getBaseUrl() + "，商户号：" + JrmfClient.getPartnerid());
	}

	/**
	 * 打开钱包，以登录用户的 token 作为第三方凭证
	 */
	public static void intentWallet(Activity activity, Auser auser) {
		// The user's wkId serves as the wallet account id, and the token is handed over as the
		// third-party credential.
		JrmfWalletClient.intentWallet(activity, auser.getWkId(), auser.getToken(), auser.getName(), auser.getPicUrl());
	}

	/**
	 * 按服务器下好的订单跳转余额支付，支付结果在 onActivityResult 的 order_state_code 中
	 */
	public static void walletPay1(Context context, JrmfToPayBean bean, int requestCode) {
		// context must be an Activity. The payer is the logged-in user's wkId. Every other value,
		// including the amount in fen, comes from the server-created order in bean.
		JrmfWalletPayClient.walletPayWithAccountType((Activity) context, bean.getPayAccountType(), bean.getRecAccountType(),
				BaseApplication.getAuser().getWkId(), bean.getReceivedId(), bean.getFenMoney(), bean.getOrderNum(),
				bean.getGoodsName(), bean.getSign(), bean.getIsFreeze(), bean.getDivideDetail(), bean.getDivide(), requestCode);
	}

	/**
	 * 拆红包（圈子、直播、资讯里的红包都是群红包）
	 * @param isGroup 是否群红包
	 */
	public static void openRp(FragmentActivity activity, boolean isGroup, String userId, String userName, String userIcon,
							  String envelopeId, GrabRpCallBack callBack) {
		// Envelopes are opened as group envelopes, and callBack is passed straight through to the
		// SDK.
		JrmfRpClient.openGroupRp(activity, userId, userName, userIcon, envelopeId, callBack);
	}

	/**
	 * 发群红包，结果由 JrmfRpClient.getEnvelopeInfo(data) 在 onActivityResult 中取得
	 * @param groupId 群（或直播、资讯红包类型）标识
	 * @param number  群人数
	 */
	public static void sendGroupEnvelopeForResult(Context context, String groupId, String userId, int number,
												  String userName, String userIcon, int requestCode) {
		// context must be an Activity, because the result comes back to it.
		JrmfRpClient.sendGroupEnvelopeForResult((Activity) context, groupId, userId, number, userName, userIcon, requestCode);
	}
}

/*
 * Callback for login and user-info requests, carrying a success flag and a message.
 */
package com.zj.hlj.util;

/**
 * 登录、获取用户信息的结果回调
 */
public interface LoginCallBack {
	void onGetResult(Boolean isSuccess, String msg);
}

/*
 * Builds the signed header sent with every request: the build serial fills both device-id fields,
 * plus a millisecond timestamp, a user id, and the stored session token or a fixed fallback, all
 * covered by an MD5 signature.
 */
package com.zj.hlj.http.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.manager.SharedPreferencesManager;
import com.zj.hlj.util.MD5Util;

public class SetHead {
	public static HeadBean getHeadBean(Context context , String code){
		HeadBean headBean = new HeadBean();
		headBean.setCode(code);
		headBean.setCategory("android");
		String SERIAL = Build.SERIAL;
		headBean.setImei(SERIAL);
		headBean.setImsi(SERIAL);
		headBean.setVersion("1.9.5");
		headBean.setPhonetype("");
		String timestamp = System.currentTimeMillis() + "";
		headBean.setTimestamp(timestamp);
		String userName = "";
		// The logged-in user id is used first, then a non-empty temporary id, and otherwise the
		// user name stays empty.
		if (BaseApplication.getHasLogin()&& BaseApplication.getAuser() != null) {
			userName = BaseApplication.getAuser().getWkId();
		} else if (!TextUtils.isEmpty(BaseApplication.getTemporaryWkid())) {
			userName = BaseApplication.getTemporaryWkid();
		}
		String token = new SharedPreferencesManager(context).getToken();
		if(!TextUtils.isEmpty(token)){
			headBean.setSessionkey(token);
		}else{
			headBean.setSessionkey("sessionkeyforandroid");
		}
		// The hash input is user name, salt, serial (read back via getImsi), platform tag, session
		// key and timestamp, in that order, so the session key must already be set.
		headBean.setSig(MD5Util.md5(userName + "YOUR_SIG_SALT" + headBean.getImsi() + "android" + headBean.getSessionkey() + timestamp));
		headBean.setUsername(userName);
		return headBean;
	}
}

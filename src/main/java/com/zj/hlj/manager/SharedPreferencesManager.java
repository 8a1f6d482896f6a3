/*
 * Buffers login-related values set through chained setters and writes them to the private
 * "userInfo" preferences file only when commit() runs, while every getter reads straight from the
 * file and never from the buffered fields. Callers therefore need setX(...).commit(); a getter
 * called before commit still returns the previously stored value, or "" or -1 when nothing was
 * stored. commit skips null strings and an autoLogin of -1, so values never set keep their stored
 * copies. The hxLogin flag is stored under a key equal to the wkid itself, giving each account its
 * own flag.
 */
package com.zj.hlj.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** SharePreference管理类 */
public class SharedPreferencesManager {
	private SharedPreferences mSharedPreferences;
	private Context mContext;

	// 共享文件名
	private final String FILE_NAME = "userInfo";
	// Key
	private final String KEY_USERNAME = "name";
	private final String KEY_PASSWORD = "pwd";
	private final String KEY_AUTOLOGIN = "auto";


	private final String KEY_UID = "uid";
	public static final String MY_SERVER_LOGIN_TYPE = "myServer";
	private final String KEY_LOGINTYPE = "type";
	private final String KEY_LOGIN_TYPE = "type";
	// Value
	private String name = null;
	private String pwd = null;
	private boolean hxLogin = false;
	private String wkid = "";
	private String token = "";
	/** -1：未设置 */
	private int autoLogin = -1;

	private String uid = null;
	// 默认使用自有服务器登录
	private String loginType = MY_SERVER_LOGIN_TYPE;
	
	public SharedPreferencesManager(Context context) {
		mSharedPreferences = context
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 清空 */
	public void clear() {
		// Removes every key in the file, including the per-wkid hxLogin flags, but leaves the
		// buffered fields as they are, so a later commit writes those buffered values back.
		mSharedPreferences.edit().clear().commit();
	}

	/** 清空自动登陆信息 */
	public void clearAutoLogin() {
		mSharedPreferences.edit().remove(KEY_AUTOLOGIN).commit();
		// Uses the literal "token" key, the same one commit and getToken use.
		mSharedPreferences.edit().remove("token").commit();
	}

	public void commit() {
		// All writes go through one editor and land in a single synchronous commit at the end.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// String null代表没设置 不更改
		if (name != null) {
			editor.putString(KEY_USERNAME, name);
		}

		if (pwd != null) {
			editor.putString(KEY_PASSWORD, pwd);
		}

		if (autoLogin != -1) {
			editor.putInt(KEY_AUTOLOGIN, autoLogin);
		}


		if (uid != null) {
			editor.putString(KEY_UID, uid);
		}

		// token starts as "" rather than null, so every commit writes it; without setToken the
		// stored token becomes "".
		if (token != null) {
			editor.putString("token", token);
		}

		if (loginType != null){
			editor.putString(KEY_LOGIN_TYPE,loginType);
		}
		
		// The flag is stored under the wkid value as the key, which is the key isHxLogin reads;
		// nothing is written while wkid is empty.
		if(!TextUtils.isEmpty(wkid)) {
			editor.putBoolean(wkid, hxLogin);
		}
		editor.commit();
	}




	/**
	 * 获取 token
	 */
	public String getToken() {
		return mSharedPreferences.getString("token", "");
	}

	/**
	 * Setters only buffer the value and return this for chaining; nothing is persisted until
	 * commit.
	 */
	public SharedPreferencesManager setToken(String token) {
		this.token = token;
		return this;
	}

	/**
	 * 获取用户号
	 */
	public String getUserName() {
		return mSharedPreferences.getString(KEY_USERNAME, "");
	}

	public SharedPreferencesManager setUserName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * 获取 wkid
	 */
	public String getWkid() {
		return mSharedPreferences.getString("wkid", "");
	}

	public SharedPreferencesManager setWkid(String wkid) {
		this.wkid = wkid;
		return this;
	}

	/** 
	 * 获取用户密码
	 */
	public String getPassword() {
		return mSharedPreferences.getString(KEY_PASSWORD, "");
	}

	public SharedPreferencesManager setPassword(String pwd) {
		this.pwd = pwd;
		return this;
	}
	
	
	public boolean isHxLogin(String wkid) {
		// Returns false for a wkid whose flag was never committed.
		return mSharedPreferences.getBoolean(wkid, false);
	}

	public SharedPreferencesManager setHxLogin(String wkid, boolean hxLogin) {
		this.hxLogin = hxLogin;
		this.wkid = wkid;
		return this;
	}

	public int getAutoLogin() {
		// -1 means nothing is stored, the same sentinel commit uses to skip writing.
		return mSharedPreferences.getInt(KEY_AUTOLOGIN, -1);
	}

	public SharedPreferencesManager setAutoLogin(int autoLogin) {
		this.autoLogin = autoLogin;
		return this;
	}



	public String getUid() {
		return mSharedPreferences.getString(KEY_UID, "");
	}

	public SharedPreferencesManager setUid(String uid) {
		this.uid = uid;
		return this;
	}

	public String getLoginType() {
		return mSharedPreferences.getString(KEY_LOGIN_TYPE, "");
	}

	public SharedPreferencesManager setLoginType(String loginType) {
		this.loginType = loginType;
		return this;
	}
}

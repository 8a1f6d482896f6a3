/*
 * A lazily created singleton that implements IQTHttpRequest by passing each call straight to a
 * static AsyncHttpUtil method, with no state or logic of its own. Callers get it through
 * getInstance and use the AsyncHttpControl where a method returns one.
 */
package com.zj.hlj.http.imp;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.IQTHttpRequest;
import com.zj.hlj.util.AsyncHttpUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class IQTHttpRequestImp implements IQTHttpRequest {

	private static IQTHttpRequest qtImp;

	private IQTHttpRequestImp() {
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot both see null and build
	 * separate instances. The first call creates the instance and later calls return that same
	 * one.
	 */
	public static synchronized IQTHttpRequest getInstance() {
		if (qtImp == null) {
			qtImp = new IQTHttpRequestImp();
		}
		return qtImp;
	}

	@Override
	public void requestData(Context context, String unique,
			IApiCallBack callBack) {
		AsyncHttpUtil.requestFunction(context, unique, callBack);
	}

	@Override
	public AsyncHttpControl requestData(Context context, String unique,
			Map<String, Object> data, IApiCallBack callBack) {
		return AsyncHttpUtil.requestFunction(context, unique, data, callBack);
	}

	@Override
	public AsyncHttpControl sendImg(String unique, File file, IApiCallBack callBack) {
		return AsyncHttpUtil.sendFile(unique, file, callBack);
	}

	/**
	 * This overload and sendImgs both end in the same AsyncHttpUtil.sendFiles call.
	 */
	@Override
	public AsyncHttpControl sendDynamic(Context context, String unique,
			List<File> files, IApiCallBack callBack) {
		return AsyncHttpUtil.sendFiles(context, unique, files, callBack);
	}

	@Override
	public AsyncHttpControl sendDynamic(Context context, String unique,
			Map<String, String> data, List<File> files, IApiCallBack callBack) {
		// The argument order changes here: data goes to AsyncHttpUtil before unique, not after it.
		return AsyncHttpUtil.sendDynamic(context, data, unique, files, callBack);
	}

	@Override
	public AsyncHttpControl sendImgs(Context context, String unique, List<File> files, IApiCallBack callBack) {
		return AsyncHttpUtil.sendFiles(context, unique, files, callBack);
	}

}

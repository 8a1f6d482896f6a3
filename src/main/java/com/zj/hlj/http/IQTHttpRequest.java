/*
 * Declares the sending operations the API classes rely on: a plain URL request, a request with a
 * key-value body, a form upload with files, and uploads of one image or several. Every method
 * except the first returns an AsyncHttpControl, and results come back through IApiCallBack.
 */
package com.zj.hlj.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IQTHttpRequest {

	void requestData(Context context, String url, IApiCallBack proxy);

	AsyncHttpControl requestData(Context context, String url,
			Map<String, Object> requestData, IApiCallBack proxy);

	AsyncHttpControl sendDynamic(Context context, String url,
			Map<String, String> params, List<File> getfiles, IApiCallBack proxy);

	AsyncHttpControl sendDynamic(Context context, String url,
			List<File> filelist, IApiCallBack proxy);

	AsyncHttpControl sendImg(String url, File file, IApiCallBack proxy);
	
	AsyncHttpControl sendImgs(Context context, String url,
			List<File> filelist, IApiCallBack proxy);
}

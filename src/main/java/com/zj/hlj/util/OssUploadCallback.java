/*
 * Callback for image uploads, receiving the uploaded links and a status code.
 */
package com.zj.hlj.util;

import java.util.List;

/**
 * 图片上传结果：errcode 为 200(HttpURLConnection.HTTP_OK) 时成功，ossFilePath 为上传后的地址
 */
public interface OssUploadCallback {
	void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode);
}

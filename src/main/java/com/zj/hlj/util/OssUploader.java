/*
 * Uploads local image files in one request through AsyncHttpUtil.sendFiles. It turns the JSON
 * reply into OssImgBean entries holding each image's link and thumbnail link, then reports them
 * through OssUploadCallback.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.base.android.utils.IApiCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传：把文件以多图上传接口 POST 到应用服务器，返回每张图的访问地址和缩略图地址
 */
public class OssUploader {

	/**
	 * One uploaded image: its full-size link and its thumbnail link.
	 */
	public static class OssImgBean {
		private String imgLink;
		private String thumbnailLink;

		public String getImgLink() {
			return imgLink;
		}

		public void setImgLink(String imgLink) {
			this.imgLink = imgLink;
		}

		public String getThumbnailLink() {
			return thumbnailLink;
		}

		public void setThumbnailLink(String thumbnailLink) {
			this.thumbnailLink = thumbnailLink;
		}
	}

	/**
	 * 服务器返回 {errorcode:"00", response:{item:[{imgLink, thumbnailLink}]}}，顺序与上传的文件一致
	 */
	public void putObjectFromLocalFile(Context context, List<File> files, final OssUploadCallback callback) {
		AsyncHttpUtil.sendFiles(context, UrlUtil.getImgsUrl(context), files, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject jsonObj, int returnCode) {
				List<OssImgBean> list = new ArrayList<OssImgBean>();
				// A transport failure (-1), a missing body or an errorcode other than "00" reports
				// an empty list with the raw returnCode, so callers must check the code rather
				// than the list.
				if (returnCode == -1 || jsonObj == null || !"00".equals(jsonObj.optString("errorcode"))) {
					callback.onGetResult(list, returnCode);
					return;
				}
				JSONObject response = jsonObj.optJSONObject("response");
				JSONArray items = response != null ? response.optJSONArray("item") : null;
				// A missing response or item array gives an empty list that is still reported as
				// success.
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject item = items.optJSONObject(i);
					OssImgBean bean = new OssImgBean();
					bean.setImgLink(item.optString("imgLink"));
					bean.setThumbnailLink(item.optString("thumbnailLink"));
					list.add(bean);
				}
				// Success always reports 200, whatever returnCode was received.
				callback.onGetResult(list, HttpURLConnection.HTTP_OK);
			}
		});
	}
}

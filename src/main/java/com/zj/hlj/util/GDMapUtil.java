package com.zj.hlj.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 调起高德地图导航
 */
public class GDMapUtil {

	/**
	 * 打开高德地图导航到 lat,lon（poiname 可为空）；未安装高德地图时 startActivity 抛出异常
	 */
	public static void goToNaviActivity(Context context, String sourceApplication, String packageName, String poiname,
			String lat, String lon, String dev, String style) {
		StringBuffer uri = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
		// poiname is appended only when non-empty. The other values are appended as given, so a
		// null becomes the text "null".
		if (!TextUtils.isEmpty(poiname)) {
			uri.append("&poiname=").append(poiname);
		}
		uri.append("&lat=").append(lat).append("&lon=").append(lon).append("&dev=").append(dev).append("&style=").append(style);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
		// Setting the package means only that app can handle the intent.
		intent.setPackage(packageName);
		context.startActivity(intent);
	}
}

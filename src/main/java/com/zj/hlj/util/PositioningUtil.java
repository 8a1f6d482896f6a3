/*
 * Runs a single AMap location fix with address lookup as soon as it is constructed, and reports it
 * through PosCallback. The client is destroyed inside the listener before the callback runs, so
 * each instance yields one result. A null location is reported with error code -1.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 创建即开始一次定位，结果连同错误码（0为成功）交给 PosCallback
 */
public class PositioningUtil {
	private AMapLocationClient locationClient;

	public PositioningUtil(Context context, final PosCallback callback) {
		locationClient = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				locationClient.onDestroy();
				callback.onGetPosResult(location != null ? location.getErrorCode() : -1, location);
			}
		});
		locationClient.startLocation();
	}
}

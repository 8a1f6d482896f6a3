/*
 * Performs one-shot AMap location fixes through a single static client. init must run first,
 * because it creates and configures that client. Each getCurrentLocation call then installs a new
 * listener and starts locating. It stops after the first callback and reports either the location
 * or null.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位：先 init，再 getCurrentLocation；定位失败时回调 null
 */
public class GDLocationUtil {
	private static AMapLocationClient locationClient;

	public interface MyLocationListener {
		void result(AMapLocation location);
	}

	public static void init(Context context) {
		locationClient = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		locationClient.setLocationOption(option);
	}

	public static void getCurrentLocation(final MyLocationListener listener) {
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// Stopping here ends the request after one result.
				locationClient.stopLocation();
				// A non-zero error code counts as failure, the same as a null location.
				if (location != null && location.getErrorCode() == 0) {
					listener.result(location);
				} else {
					listener.result(null);
				}
			}
		});
		locationClient.startLocation();
	}
}

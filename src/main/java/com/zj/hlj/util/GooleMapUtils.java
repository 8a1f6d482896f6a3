/*
 * Runs a one-shot AMap location request for a map screen and reports the result through
 * GetGooleMapListener. The shared instance keeps one client. Each init destroys the previous
 * client and builds a new one with once-location and address lookup. It then attaches the listener
 * and starts locating at once, so calling init is also the request.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 地图页的定位：定位一次，回调 “纬度,经度”、定位信息和是否成功
 */
public class GooleMapUtils {
	private static GooleMapUtils instence;
	private AMapLocationClient locationClient;

	public interface GetGooleMapListener {
		void onMapListener(String location, AMapLocation loctionInfo, boolean isSuccess);
	}

	public static GooleMapUtils getInstence() {
		if (instence == null) {
			instence = new GooleMapUtils();
		}
		return instence;
	}

	public void init(Context context, final GetGooleMapListener listener) {
		if (locationClient != null) {
			// Releases the earlier client so only one is active.
			locationClient.onDestroy();
		}
		locationClient = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				locationClient.stopLocation();
				if (location != null && location.getErrorCode() == 0) {
					// On success the first value is "latitude,longitude", such as "30.5,114.3".
					listener.onMapListener(location.getLatitude() + "," + location.getLongitude(), location, true);
				} else {
					// On failure the raw location is still passed along with an empty string; it
					// may be null or carry its error code.
					listener.onMapListener("", location, false);
				}
			}
		});
		locationClient.startLocation();
	}
}

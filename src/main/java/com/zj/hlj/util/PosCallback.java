/*
 * Callback that receives a result code with an AMap location.
 */
package com.zj.hlj.util;

import com.amap.api.location.AMapLocation;

/**
 * 地理坐标的回调
 */
public interface PosCallback {
	public void onGetPosResult(int code, AMapLocation aMapLocation);
}

package com.base.android.utils;

import org.json.JSONObject;

/**
 * 接口请求结果的回调
 */
public interface IApiCallBack {
    /**
     * @param protoclName protocol名称
     * @param jsonObj 接口回调json
     * @param returnCode 接口回调code
     */
    public void onGetResult(String protoclName, JSONObject jsonObj, int returnCode);
}

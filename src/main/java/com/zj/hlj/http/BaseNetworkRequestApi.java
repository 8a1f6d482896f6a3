/*
 * Shares one IQTHttpRequest instance that the request-building API classes below inherit and use.
 */
package com.zj.hlj.http;

import com.zj.hlj.http.imp.IQTHttpRequestImp;

public class BaseNetworkRequestApi {
	public static IQTHttpRequest httpRequest = IQTHttpRequestImp.getInstance();

}

/*
 * Builds the requests for locations and areas. These cover changing a user's area, choosing,
 * setting as default and deleting areas, listing areas by city and coordinates, the province,
 * city, area, street and community lists, and keyword search. Most methods get a HeadBean from
 * SetHead with a fixed action name and fill a content map. They wrap both through getRequestData
 * and post the result through the inherited httpRequest to one of three UrlUtil addresses: getUrl,
 * getApplyType or getApply. getProvince and getCity instead call the overload of requestData that
 * takes no body. None of the methods return an AsyncHttpControl.
 */
package com.zj.hlj.http.location;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class LocationApi extends BaseNetworkRequestApi {

	/**
	 * Builds the two-key envelope {"head", "content"} that every request with a body in this class
	 * sends. The content map is stored by reference.
	 */
	private static Map getRequestData(HeadBean headBean, Map content){
		
		Map data = new HashMap();
		data.put("head", headBean);
		data.put("content", content);
		return data;
	}
	/**
	 * 修改用户地区
	 *
	 * @param ct      Context
	 * @param wkId    用户id
	 * @param deptId  地区id
	 * @param handler IApiCallBack
	 */
	public static void editDept(Context ct, String wkId, String deptId, IApiCallBack handler) {
		// Here deptId sits one level down, in a nested map under parameter3, while wkId stays at
		// the top level: content = {wkId, parameter3: {deptId}}.
		HeadBean headBean = SetHead.getHeadBean(ct, "editPersonalData");
		Map content = new HashMap();
		content.put("wkId", wkId);
		Map parameter3 = new HashMap();
		parameter3.put("deptId",deptId);
		content.put("parameter3",parameter3);
		Map data = getRequestData(headBean, content);
		// Only this method posts to UrlUtil.getUrl. The other methods that send a body use
		// getApplyType or getApply.
		String url = UrlUtil.getUrl(ct);
		httpRequest.requestData(ct, url, data, handler);
	}


	/**
	 * The int array is put into the map as it is under the key id, so its serialisation is left to
	 * the request layer. This method shares the DeptChoices head and the getApplyType address with
	 * deptDefault and setPlace.
	 */
	public static void deptChoices(Context ct, String wkId, int[] id, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "DeptChoices");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("id", id);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApplyType(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * Uses the same head and address as deptChoices but sends defaultId in place of id.
	 */
	public static void deptDefault(Context ct, String wkId, String defaultId, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "DeptChoices");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("defaultId", defaultId);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApplyType(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * deptId is a String array here and is sent whole under the deptId key.
	 */
	public static void DelUsrDept(Context ct, String wkId, String[] deptId, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "DelUsrDept");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("deptId", deptId);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApplyType(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * lng and lat are boxed Doubles, so either can be null. Both go into the map unchecked,
	 * because HashMap accepts null values.
	 */
	public static void GetDeptList(Context ct, String city, Double lng, Double lat, int page,String search_keywords, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "GetDeptList");
		Map content = new HashMap();
		content.put("lng", lng);
		content.put("page", page);
		content.put("city", city);
		content.put("lat", lat);
		content.put("search_keywords", search_keywords);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApplyType(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * Uses the City head with the getApplyType address, while the list methods that follow use
	 * getApply.
	 */
	public static void getCityList(Context ct, String city, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "City");
		Map content = new HashMap();
		content.put("city", city);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApplyType(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * This method and the three list methods after it each send one name under its own key
	 * (province, city, area, street), with a matching head, to getApply.
	 */
	public static void getCitysList(Context ct, String province, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "CitysList");
		Map content = new HashMap();
		content.put("province", province);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	public static void getAreasList(Context ct, String city, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "AreasList");
		Map content = new HashMap();
		content.put("city", city);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	public static void getStreetsList(Context ct, String area, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "StreetsList");
		Map content = new HashMap();
		content.put("area", area);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	public static void getCommunitysList(Context ct, String street, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "CommunitysList");
		Map content = new HashMap();
		content.put("street", street);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * Sends both the community name and its id, plus a page number, under the DeptInfosList head.
	 */
	public static void getDeptInfosList(Context ct, String community,String communityId, int page, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "DeptInfosList");
		Map content = new HashMap();
		content.put("community", community);
		content.put("communityId", communityId);
		content.put("page", page);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * Unlike deptChoices, id is a single String here and a type int is added. The request also
	 * goes to getApply instead of getApplyType.
	 */
	public static void setDeptChoices(Context ct, String wkId, String id, int type, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "DeptChoices");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("id", id);
		content.put("type", type);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * Has the same content shape as deptDefault plus type, but uses the SelectDefault head and the
	 * getApply address.
	 */
	public static void setSelectDefault(Context ct, String wkId, String defaultId, int type, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "SelectDefault");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("defaultId", defaultId);
		content.put("type", type);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	/**
	 * The content key is spelled Keyword, with a capital K, matching the parameter name.
	 */
	public static void searchDept(Context ct, String Keyword, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "Search");
		Map content = new HashMap();
		content.put("Keyword", Keyword);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApply(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
	public static void getProvince(Context ct, IApiCallBack handler) {

		// No head or content is built here. The overload used sends only the URL and returns the
		// result through the callback.
		httpRequest.requestData(ct,UrlUtil.getProvinceUrl(ct), handler);
	}

	public static void getCity(Context ct,String parent, IApiCallBack handler) {

		// parent goes to UrlUtil.getCityUrl, so it is carried in the address and not in a request
		// body.
		httpRequest.requestData(ct,UrlUtil.getCityUrl(ct,parent), handler);
	}
	/**
	 * Uses the same head, address and content keys as deptChoices, except that id is a single
	 * String instead of an int array.
	 */
	public static void setPlace(Context ct, String wkId, String id, IApiCallBack handler) {
		HeadBean headBean = SetHead.getHeadBean(ct, "DeptChoices");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("id", id);
		Map data = getRequestData(headBean, content);
		String url = UrlUtil.getApplyType(ct);
		httpRequest.requestData(ct, url, data, handler);
	}
}

/*
 * Creates, lists, sets as default, deletes and edits delivery addresses. Every method posts to
 * UrlUtil.myPlace, so the head operation code from SetHead alone tells the operations apart. The
 * content always carries wkId. Operations on a single address also carry its id, and create and
 * edit also carry the consignee, phone, area and address fields. getRequestData is public here, so
 * other classes can reuse the same head/content wrapping.
 */
package com.zj.hlj.http.myplace;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class MyPlaceApi extends BaseNetworkRequestApi {

    /**
     * Wraps the head and content under "head" and "content" in a new map.
     */
    public static Map getRequestData(HeadBean headBean, Map content){
        Map map = new HashMap();
        map.put("head" , headBean);
        map.put("content" , content);
        return map;
    }

    /**
     * 保存地址
     * @param context
     */
    public static void SavePlace(Context context,String wkId,String consignee,String phoneNum,String area,String address, IApiCallBack proxy){
        // Creating sends no id, while EditPlace sends these same four fields plus the id of the
        // address being changed.
        HeadBean headBean= SetHead.getHeadBean(context,"DeliveryAddressCreate");
        Map content=new HashMap();
        content.put("wkId", wkId);
        content.put("consignee", consignee);
        content.put("phoneNum", phoneNum);
        content.put("area", area);
        content.put("address", address);
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.myPlace(context);
        httpRequest.requestData(context,url,requestMap,proxy);

    }

    /**
     * 获取我的地址
     */
    public static void GetPlaceList(Context context, String wkId, IApiCallBack proxy){
        // Listing needs only the user's wkId.
        HeadBean headBean=SetHead.getHeadBean(context,"GetDeliveryAddressList");
        Map content=new HashMap();
        content.put("wkId",wkId);
        Map requestMap=getRequestData(headBean,content);
        String url=UrlUtil.myPlace(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 设置默认地址
     *
     * @param context
     */
    public static void SetPlaceDefault(Context context, String wkId, String id,IApiCallBack proxy) {
        // Setting the default and deleting send the same content {wkId, id} and differ only in the
        // head code.
        HeadBean headBean = SetHead.getHeadBean(context, "DeliveryAddressSetDefault");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("id", id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.myPlace(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 删除
     * @param context
     */
    public static void DeletePlace(Context context,String wkId ,String id ,IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "DelAddress");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("id", id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.myPlace(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 编辑地址
     *
     * @param context
     */
    public static void EditPlace(Context context, String wkId , String id,String consignee,String phoneNum,String area,String address, IApiCallBack proxy) {
        // All four address fields are put without null checks, so any null argument is sent as a
        // null value.
        HeadBean headBean = SetHead.getHeadBean(context, "DeliveryAddressUpdate");
        Map content = new HashMap();
        content.put("wkId", wkId);
        content.put("id",id);
        content.put("consignee", consignee);
        content.put("phoneNum", phoneNum);
        content.put("area", area);
        content.put("address",address);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.myPlace(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


}

/*
 * Sends supermarket requests. Each method builds a HeadBean labelled "market" and a content map
 * whose "action" key names the operation, then hands both to the inherited httpRequest.requestData
 * together with UrlUtil.getUrl. The actions are listing goods by supplier, listing suppliers by
 * tag ids, fetching goods detail, reading the cart, updating a cart line, deleting cart items and
 * placing an order. Every method returns void and drops the value requestData gives back, so
 * results and errors reach the caller only through the IApiCallBack.
 */
package com.zj.hlj.http.supermarket;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupermarketApi extends BaseNetworkRequestApi {
	/**
	 * Public here, so other classes can build the same head/content envelope; content is stored by
	 * reference, so later changes to it still show in the request.
	 */
	public static Map getRequestData(HeadBean headBean, Map<String,Object> content) {
		Map requestMap = new HashMap();		
		requestMap.put("head", headBean);
		requestMap.put("content", content);
		return requestMap;
		
	}

    /****
     * 获取对应供应商的商品列表
     * @param context
     * @param org_id 供应商Id
     * @param proxy
     */
    public static void GetListByOrgId(Context context,int org_id,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "market");
        Map<String,Object> content = new HashMap<String,Object>();
        content.put("action", "get_goods");
        // org_id goes in as an autoboxed Integer; the code checks no range.
        content.put("org_id", org_id);
        Map requestMap = SupermarketApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    /****
     * 获取对应供应商列表
     * @param context
     * @param item 用户标签Id
     * @param proxy
     */
    public static void GetOrgIdByDeptId(Context context,String[] item,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "market");
        Map<String,Object> content = new HashMap<String,Object>();
        content.put("action", "get_suppliers");
        // The String array is put in as given; how it is encoded is left to requestData.
        content.put("item", item);
        Map requestMap = SupermarketApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    /****
     * 根据商品id获取商品详情
     * @param context
     * @param id
     * @param proxy
     */
    public static void GetDetailById(Context context,int id,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "market");
        Map<String,Object> content = new HashMap<String,Object>();
        content.put("action", "get_goods_detail");
        // The goods id is sent under "id" here, while UpdateToCart sends it under "goods_id".
        content.put("id", id);
        Map requestMap = SupermarketApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    /****
     * 获取购物车列表
     * @param context
     * @param proxy
     */
    public static void GetCartList(Context context,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "market");
        Map<String,Object> content = new HashMap<String,Object>();
        // Only the action is sent; no content field says which cart is read.
        content.put("action", "get_cart");
        Map requestMap = SupermarketApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    /****
     * 更新商品购物车
     * @param context
     * @param goods_id
     * @param quantity
     * @param proxy
     */
    public static void UpdateToCart(Context context,int goods_id,int quantity,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "market");
        Map<String,Object> content = new HashMap<String,Object>();
        content.put("action", "update_to_cart");
        // goods_id and quantity pass through unchanged, so zero or negative values reach the
        // request as they are.
        content.put("goods_id", goods_id);
        content.put("quantity", quantity);
        Map requestMap = SupermarketApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    /****
     * 删除购物车物品
     * @param context
     * @param proxy
     */
    public static void DeleteCartItem(Context context,List item,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "market");
        Map<String,Object> content = new HashMap<String,Object>();
        content.put("action", "del_cartitem");
        // The raw List is stored as given; its element type is not checked here.
        content.put("item", item);
        Map requestMap = SupermarketApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    /****
     * 创建订单
     * @param context
     * @param item
     * @param pay_method 支付方式
     * @param proxy
     */
    public static void CreateOrders(Context context,int[] item,int pay_method,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "market");
        Map<String,Object> content = new HashMap<String,Object>();
        content.put("action", "add_order");
        // item is an int array and pay_method an int, and both are put in exactly as passed.
        content.put("item", item);
        content.put("pay_method", pay_method);
        Map requestMap = SupermarketApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

}

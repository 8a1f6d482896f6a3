/*
 * Builds group-related request bodies and passes them to the inherited httpRequest client. Each
 * public static method gets a HeadBean from SetHead for a fixed head code and fills a fresh
 * content map with its arguments, usually adding an "action" string that names the operation. It
 * then wraps head and content through getRequestData and sends them to a URL from UrlUtil. Group
 * operations share the "GroupAction" code and the getUrl endpoint. The background list and the
 * three finance calls use their own head codes, and the finance calls go to getGroupAccountsUrl.
 * No state is kept between calls, and each result comes back only through the IApiCallBack.
 */
package com.zj.hlj.http.group;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupApi extends BaseNetworkRequestApi {
	
	/**
	 * Wraps the two parts into the envelope every method here sends, under the keys "head" and
	 * "content"; HashMap.put stores the content map itself, not a copy.
	 */
	private static Map getRequestData(HeadBean head,Map content){
		Map requestData = new HashMap();
		requestData.put("head", head);
		requestData.put("content", content);
		return requestData;
	}
	
	/**
	 * Sends the add_group action. maxusers, approval and isPublic go in as boxed Integers, and
	 * member goes in as the List object itself.
	 */
	public static void creatGroup(Context context, String desc, String groupId, int maxusers, int approval, int isPublic,
			String deptId,String groupName,String owner, String ownerName, List<String> member, IApiCallBack proxy) {

        // GroupAction is the head code shared by all group operations in this class; the content
        // "action" value is what tells them apart.
        HeadBean head = SetHead.getHeadBean(context,"GroupAction");

		Map<String,Object> content = new HashMap<String,Object>();
		
		content.put("desc", desc);
        content.put("groupId", groupId);
        content.put("maxusers", maxusers);
        content.put("approval", approval);
        content.put("isPublic", isPublic);
        content.put("deptId", deptId);
        content.put("groupName", groupName);
        content.put("member", member);
        content.put("action", "add_group");


		// A HashMap does not keep insertion order, so adding owner and ownerName after the action
		// key has no effect on the map's key order.
		content.put("owner",owner);
		content.put("ownerName",ownerName);

        Map requestData = getRequestData(head, content);

        // getUrl is the endpoint shared by the group actions and getBgList; only the finance
        // methods further down use a different URL.
        String url = UrlUtil.getUrl(context);

		// Any value returned by requestData is dropped here, so callers of these void methods get
		// no handle on the request and see the outcome only through proxy.
		httpRequest.requestData(context, url, requestData, proxy);
	}
	/**
	 * 
	 * @param context
	 * @param wkId 用户号
	 * @param groupName 群名称
	 * @param proxy
	 */
	public static void getGroupList(Context context,String groupName,String wkId,IApiCallBack proxy){
		// The arguments are taken in the order (groupName, wkId), so the second parameter is the
		// group name even though the javadoc lists wkId first.
		HeadBean head = SetHead.getHeadBean(context,"GroupAction");
		
		Map<String,Object> content = new HashMap<String,Object>();
		content.put("action", "getGroupsList");
		content.put("groupName", groupName);
		content.put("wkId",wkId );
		
        Map requestData = getRequestData(head, content);
        
        String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestData, proxy);
	}

	/**
	 * 获取消息的背景图
	 * @param context
	 * @param proxy
     */
	public static void getBgList(Context context,int page,IApiCallBack proxy){
		// Uses its own head code and sends no action key, only the page number.
		HeadBean head = SetHead.getHeadBean(context,"Backgrounds");

		Map<String,Object> content = new HashMap<String,Object>();

		content.put("page", page);

		Map requestData = getRequestData(head, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestData, proxy);
	}
	
	/**
	 * 解散群组
	 * @param groupId
	 */
	 public static void dissolutionGroup(Context context,String groupId,IApiCallBack proxy){
		 HeadBean head = SetHead.getHeadBean(context,"GroupAction");
			
		 Map<String,Object> content = new HashMap<String,Object>();
			
		 content.put("groupId", groupId);
		 // Only the group id goes with this action; no operator id is sent.
		 content.put("action", "dissolution_group");
			
		 Map requestData = getRequestData(head, content);
		 String url = UrlUtil.getUrl(context);

			
		 httpRequest.requestData(context, url, requestData, proxy);
	 }
	 
	 /**
	  * 更改群的名字
	  * @param groupId
	  * @param groupName
	  * @param proxy
	  */
	 public static void editGroupName(Context context,String groupId,String groupName,IApiCallBack proxy){
		 HeadBean head = SetHead.getHeadBean(context,"GroupAction");
		 
		 Map<String,Object> content = new HashMap<String,Object>();
		
		 content.put("groupId", groupId);  
		 content.put("groupName", groupName);
		 content.put("action", "edit_groupName");
		 
		 Map requestData = getRequestData(head, content); 
		 String url = UrlUtil.getUrl(context);

		 httpRequest.requestData(context, url, requestData, proxy);
	 }
	 
	 /**
	  * 群简介
	  * @param groupId
	  * @param groupDesc
	  * @param proxy
	  */
	 public static void editGroupDoc(Context context,String groupId,String groupDesc,IApiCallBack proxy){
		 HeadBean head = SetHead.getHeadBean(context,"GroupAction");
		 
		 Map<String,Object> content = new HashMap<String,Object>();
		 
		 content.put("groupId", groupId);
		 content.put("groupDesc", groupDesc);  
		 
		 content.put("action", "edit_groupdoc");
		
		 Map requestData = getRequestData(head, content);
		 String url = UrlUtil.getUrl(context);

		 httpRequest.requestData(context, url, requestData, proxy);
	 }
	 
	 
	 /**
	  * 根据群id获取群base
	  * @param groupIds
	  * @param proxy
	  */
	 public static void getGroupsByIds(Context context,String groupIds,IApiCallBack proxy){
		 // Uses the same GroupAction code as the other group operations, with get_groupsInfo as
		 // the action.
		 HeadBean head = SetHead.getHeadBean(context,"GroupAction");
		 Map<String,Object> content = new HashMap<String,Object>();
		 
		 // groupIds is a single String, so several ids have to be joined into it by the caller
		 // before the call.
		 content.put("groupIds", groupIds);
	     content.put("action", "get_groupsInfo");
	
		 Map requestData = getRequestData(head, content);
		 String url = UrlUtil.getUrl(context);

		 httpRequest.requestData(context, url, requestData, proxy);

	 }
	 
	 public static void addUserToGroup(Context context,String groupId,String[] member,IApiCallBack proxy){
		 HeadBean head = SetHead.getHeadBean(context,"GroupAction");
		
		 Map<String,Object> content = new HashMap<String,Object>();
		 
		 content.put("groupId", groupId);
		 content.put("action", "add_userToGroup");
		 // member is sent here as a String[], while creatGroup sends a List<String>.
		 content.put("member", member);
		 
		 Map requestData = getRequestData(head, content);
		 String url = UrlUtil.getUrl(context);

		 httpRequest.requestData(context, url, requestData, proxy);
	 }
	 
	 /**
	  * 设置群昵称的显示和隐藏
	  * @param context
	  * @param wkId
	  * @param groupId
	  * @param isShow
	  * @param proxy
	  */
	 public static void show_mbeName(Context context,String wkId,String groupId,int isShow,IApiCallBack proxy){
		 HeadBean head = SetHead.getHeadBean(context,"GroupAction");
			
		 Map<String,Object> content = new HashMap<String,Object>();
		 
		 content.put("wkId", wkId);
		 content.put("groupId", groupId);
		 content.put("action", "show_mbeName");
		 content.put("isShow", isShow);//0显示 1隐藏 
		 
		 Map requestData = getRequestData(head, content);
		 String url = UrlUtil.getUrl(context);

		 httpRequest.requestData(context, url, requestData, proxy);
	 }
	 /**
	  * 编辑群昵称
	  * @param context
	  * @param wkId  操作用户
	  * @param groupId  群id
	  * @param name 修改的群昵称
	  * @param admin 权限 0：成员 当isAdmin为1时为0 ； 1：管理员 ；2：群主 
	  * @param proxy
	  */
	 public static void edit_gName(Context context,String wkId,String groupId,String name,int admin,IApiCallBack proxy){
		 HeadBean head = SetHead.getHeadBean(context,"GroupAction");
			
		 Map<String,Object> content = new HashMap<String,Object>();
		 
		 content.put("groupId", groupId);
		 content.put("action", "edit_gName");
		 content.put("wkId", wkId);
		 // admin is forwarded as given, with no check against the 0, 1 or 2 values listed in the
		 // javadoc.
		 content.put("admin", admin);
		 content.put("name", name);
		 
		 Map requestData = getRequestData(head, content);
		 String url = UrlUtil.getUrl(context);

		 httpRequest.requestData(context, url, requestData, proxy);
	 }

	/**
	 * 群财务
	 *
	 */

	/**群财务增加群进账/出账记录
	 * wkId:用户账号
	 * comId：账号对应配置文件中的AppID
	 * managers:群主、或采用逗号分隔管理员
	 * type:类型 0：进账 1：出账
	 * sum:金额 单位是元
     * @param context
     * @param proxy
     */
	public static void addGroupAccount(Context context, String wkId, String comId,String subject, String managers, int type, double sum, String remarks, IApiCallBack proxy) {
		// The finance calls use their own head codes, send no action key, and go to the separate
		// getGroupAccountsUrl endpoint.
		HeadBean head = SetHead.getHeadBean(context,"GroupAccountAdd");

		Map<String,Object> content = new HashMap<String,Object>();

		content.put("wkId", wkId);
		content.put("comId", comId);
		//标题
		content.put("subject", subject);
		content.put("managers", managers);
		content.put("type", type);
		// sum is a double boxed as a Double, so a value such as 12.5 goes out as 12.5, while a
		// decimal such as 0.1 is held only as the nearest binary value.
		content.put("sum", sum);
		content.put("remarks", remarks);

		Map requestData = getRequestData(head, content);
		String url = UrlUtil.getGroupAccountsUrl(context);

		httpRequest.requestData(context, url, requestData, proxy);
	}

	/**获取群财务记录
	 * wkId:用户账号
	 * comId：账号对应配置文件中的AppID
	 * type:类型 0：进账 1：出账
	 * page：页码
     */
	public static void getGroupAccountsLists(Context context, String wkId, String comId,int type,int page, IApiCallBack proxy) {
		// Uses the same finance endpoint as addGroupAccount, but with the list head code, and
		// pages through records filtered by type.
		HeadBean head = SetHead.getHeadBean(context,"GroupAccountsLists");

		Map<String,Object> content = new HashMap<String,Object>();

		content.put("wkId", wkId);
		content.put("comId", comId);
		content.put("type",type );
		content.put("page",page);

		Map requestData = getRequestData(head, content);
		String url = UrlUtil.getGroupAccountsUrl(context);

		httpRequest.requestData(context, url, requestData, proxy);
	}

	/**获取群余额数据
	 * comId：账号对应配置文件中的AppID
     */
	public static void getGroupAccountsMoney(Context context, String comId, IApiCallBack proxy) {
		// Needs only comId; no user id is sent for the balance request.
		HeadBean head = SetHead.getHeadBean(context,"GroupAccountsBalance");

		Map<String,Object> content = new HashMap<String,Object>();

		content.put("comId", comId);

		Map requestData = getRequestData(head, content);
		String url = UrlUtil.getGroupAccountsUrl(context);

		httpRequest.requestData(context, url, requestData, proxy);
	}
}

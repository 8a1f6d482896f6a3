/*
 * Builds and sends the owners-committee requests. Each public method names an operation for
 * SetHead.getHeadBean and fills a content map with ids. getRequestData wraps the head and content
 * into a two-key envelope, which goes to the inherited httpRequest with the committee URL and the
 * caller's IApiCallBack. No method returns a value, so any result reaches the caller only through
 * that callback. Agree and refuse read wkId from BaseApplication's user, while the other calls
 * take wkId as an argument.
 */
package com.zj.hlj.http.committee;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class CommitteeApi extends BaseNetworkRequestApi {

	/**
	 * Shared envelope with the head bean under "head" and the content map under "content". Map.put
	 * stores references, so the caller's content map is sent as it is and is not copied.
	 */
	private static Map getRequestData(HeadBean headBean,
			Map content) {
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}

	public static void agreeCommittee(Context context, String objId,
			String comId, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Agree");
		Map content = new HashMap();
		// wkId comes through getAuser(), so if that returns null a NullPointerException is thrown
		// before any request is sent.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("objId", objId);
		content.put("comId", comId);

		Map requestMap = getRequestData(headBean,
				content);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	public static void refuseCommittee(Context context, String objId,
			String comId, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Refuse");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("objId", objId);
		content.put("comId", comId);

		Map requestMap = getRequestData(headBean,
				content);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	public static void joinCommittee(Context context, String wkId,
			String comId, IApiCallBack proxy) {
		
		HeadBean headBean = SetHead.getHeadBean(context, "JoinToOwnersCommittee");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("comId", comId);
		
		Map requestMap = getRequestData(headBean,
				content);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
		
	}

	public static void deleteMessage(Context context, String id, String comId,
			String wkId, int type, IApiCallBack proxy) {
		// Types 1 to 4 each pick one of the four delete operation names below. Any other value
		// leaves headBean null, and that null is put into the envelope under "head".
		HeadBean headBean = null;
		if(type == 1){
			headBean = SetHead.getHeadBean(context, "NoticeJsonDel");
		}else if(type == 2){
			headBean = SetHead.getHeadBean(context, "ConventionRuleDel");
		}else if(type == 3){
			headBean = SetHead.getHeadBean(context, "DelCongress");
		}else if(type == 4){
			headBean = SetHead.getHeadBean(context, "DelProposal");
		}
		Map content = new HashMap();
		content.put("id", id);
		content.put("comId", comId);
		content.put("wkId", wkId);
		
		Map requestMap = getRequestData(headBean,
				content);
		String url = UrlUtil.getCommitteeUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
		
	}

	public static void deleteVote(Context context, String voteId, String wkId, IApiCallBack proxy) {
		// Unlike the other calls, the delete operation is named by the "action" entry in content,
		// while the head carries the general "Vote" name.
		HeadBean headBean = SetHead.getHeadBean(context, "Vote");
		Map content = new HashMap();
		content.put("action", "voteDel");
		content.put("voteId", voteId);
		content.put("wkId", wkId);
		
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCommitteeUrl(context);
		
		httpRequest.requestData(context, url, requestMap, proxy);
	}
}

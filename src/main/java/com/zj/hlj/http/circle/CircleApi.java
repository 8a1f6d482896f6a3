/*
 * Sends the friend-circle requests: posting, feeds, details, comments, replies, praise, deletion,
 * reports, blacklists, red packets, sharing and paged lists. Each public method asks SetHead for a
 * fresh signed header with its own operation code, then fills a new content map. getRequestData
 * wraps the header and content together, and the result goes with a URL from UrlUtil to the
 * inherited httpRequest. httpRequest reports back through the callback. Most methods read the
 * current user id from BaseApplication.getAuser(), so they need a logged-in user. Only the last
 * four return the value of requestData.
 */
package com.zj.hlj.http.circle;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleSendImage;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleApi extends BaseNetworkRequestApi {
	/**
	 * Nests the header under "head" and the parameters under "content" in a new map. Callers
	 * always pass a freshly built header, because its timestamp and signature are fixed when
	 * SetHead runs.
	 */
	private static Map getRequestData(HeadBean headBean , Map content) 
	{
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}
	

	/**发布朋友圈
	 * @param mContext
	 * @param text
	 * @param files
	 * @param callBack
	 */
	public static void sendDynamic(Context mContext, String subType, String redPacketId,int power, String sign, String wkId, String text, List<NeighborCircleSendImage> files,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(mContext,"NeighborCircleCraete");
		if(text!=null){
			try {
				// The text is trimmed and then URL-encoded as UTF-8, so "hi there " is sent as
				// "hi+there". A null text is sent as null, and if encoding threw, the raw
				// untrimmed text would be kept.
				text=URLEncoder.encode(text.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		Map content = new HashMap();
		content.put("subType",subType );
		content.put("redPacketId",redPacketId);
		content.put("power",0);
		content.put("sign",sign);
		content.put("wkId",wkId);
		content.put("text",text);
		// The image objects go into the map as they are, alongside the encoded text.
		content.put("files",files);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(mContext);
		httpRequest.requestData(mContext, url, requestMap, callBack);
	}
	
	/**获取朋友圈列表
	 * @param context
	 * @param callBack
	 */
	public static void getCircleList(Context context,String GetAction,String objwkId,long OperTime,String OperType,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context,"CircleList");
		Map content = new HashMap();
		// This requires a current user, because getAuser() is dereferenced without a null check.
		// The same holds for every method below that reads the id this way.
		content.put("wkId",BaseApplication.getAuser().getWkId());
		content.put("GetAction", GetAction);
		// objwkId is added only when non-empty, so a null or empty value leaves the key out
		// instead of sending a blank.
		if(!TextUtils.isEmpty(objwkId)){
			content.put("objwkId", objwkId);
		}
			// OperTime is always sent, including a value of zero.
			content.put("OperTime", OperTime);
		content.put("OperType", OperType);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**获取朋友圈列表
	 * @param context
	 * @param callBack
	 */
	public static void getAllCircleList(Context context,String GetAction,String objwkId,long OperTime,String OperType,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleList");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("GetAction", GetAction);
		if (!TextUtils.isEmpty(objwkId)) {
			content.put("objwkId", objwkId);
		}
		content.put("OperTime", OperTime);
		content.put("OperType", OperType);
		// This builds the same content as getCircleList plus "version" set to 3, under the same
		// "CircleList" header code and endpoint.
		content.put("version", 3);

		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}

	/**获取多图文朋友圈列表
	 * @param context
	 * @param callBack
	 */
	public static void getMultiStyleCircleData(Context context,String GetAction,String objwkId,long OperTime,String OperType,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleList");
		Map content = new HashMap();
		content.put("OperType", OperType);
		content.put("GetAction", GetAction);
		content.put("wkId", BaseApplication.getAuser().getWkId());
		if (!TextUtils.isEmpty(objwkId)) {
			content.put("objwkId", objwkId);
		}
		content.put("OperTime", OperTime);
		content.put("version", 3);
		Map requestMap = getRequestData(headBean, content);
		// Same content and header code as getAllCircleList, but the request goes to a different
		// endpoint from UrlUtil. Key insertion order does not matter in a HashMap.
		String url = UrlUtil.getMultiStyleDataUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**获取朋友圈详情
	 * @param context
	 * @param wid
	 * @param callBack
	 */
	public static void getCircleDetail(Context context,String wid,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context,"CircleDetails");
		Map content = new HashMap();
		content.put("wkId",BaseApplication.getAuser().getWkId());
		// Keys are case-sensitive: this method sends "wid", while the comment, reply, praise and
		// delete methods send "wId".
		content.put("wid",wid);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**获取个人主页朋友圈信息
	 * @param context
	 * @param wkId
	 * @param objwkid
	 * @param callBack
	 */
	public static void getPersonNewDetail(Context context,String wkId,String objwkid,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context,"CircleDetails");
		Map content = new HashMap();
		// Here the viewer id comes from the caller instead of the logged-in user. Like
		// getFriendTopCircle, it sends the lowercase "objwkid" key rather than "objwkId".
		content.put("wkId",wkId);
		content.put("objwkid",objwkid);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	/**好友圈 具体首页
	 * @param context
	 * @param objwkid
	 * @param callBack
	 */
	public static void getFriendTopCircle(Context context,String objwkid,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context,"CircleDetails");
		Map content = new HashMap();
		content.put("wkId",BaseApplication.getAuser().getWkId());
		content.put("objwkid",objwkid);
		
		Map requestMap = getRequestData(headBean,content);
		// Same header code and content keys as getPersonNewDetail, with the logged-in user's id,
		// but a separate endpoint.
		String url = UrlUtil.getFriendTopCircle(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**朋友圈评论
	 * @param wId
	 * @param text
	 * @param callBack
	 */
	public static void CircleComments(Context context ,String wId, String text,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleOper");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		// The text goes out as given; only the reply methods below run it through URLEncoder.
		content.put("text", text);
		// Besides BeReplyId, type is the only content difference from the reply method: 0 here and
		// 1 there, under the same "CircleOper" header code.
		content.put("type", 0);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**朋友圈回复评论
	 * @param BeReplyId
	 * @param wId
	 * @param text
	 * @param callBack
	 */
	public static void CircleReplyComment(Context context,String BeReplyId,String wId, String text,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleOper");
		if(text!=null){
			try {
				// Encoding works as in sendDynamic: trimmed, "+" for spaces, and a null text stays
				// null.
				text=URLEncoder.encode(text.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Map content =new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		content.put("type", 1);
		content.put("text", text);
		// BeReplyId names the comment being answered and is passed through unchanged.
		content.put("BeReplyId", BeReplyId);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**朋友圈评论
	 * @param wId
	 * @param text
	 * @param callBack
	 */
	public static void topicCircleComments(Context context,String entityId, String wId, String text,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleOper");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		// This adds entityId to what CircleComments sends, with the same URL, header code and type
		// 0.
		content.put("entityId", entityId);
		content.put("text", text);
		content.put("type", 0);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**朋友圈回复评论
	 * @param BeReplyId
	 * @param wId
	 * @param text
	 * @param callBack
	 */
	public static void topicCircleReplyComment(Context context,String BeReplyId,String entityId,String wId, String text,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleOper");
		if(text!=null){
			try {
				text=URLEncoder.encode(text.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Map content =new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		// This adds entityId to what CircleReplyComment sends, keeping its encoding and type 1.
		content.put("entityId", entityId);
		content.put("type", 1);
		content.put("text", text);
		content.put("BeReplyId", BeReplyId);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**删除评论或赞
	 * @param wkId
	 * @param wId
	 * @param type
	 * @param callBack
	 */
	public static void deleteAction(Context context,String wkId , String wId,int type,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleDel");
		Map content = new HashMap();
		// Here the wkId comes from the caller. CircleDel below instead uses the logged-in user and
		// adds "did". Both share the "CircleDel" header code and pass the numeric type straight
		// through.
		content.put("wkId", wkId);
		content.put("wId", wId);
		content.put("type", type);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);

	}
	
	/**
	 * @param context
	 * 朋友圈删除一条动态
	 */
	public static void CircleDel(Context context, String wId,int type, String did, IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CircleDel");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		content.put("type", type);
		content.put("did", did);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}


	/**
	 * @param context
	 * @param wId
	 * @param callBack
	 * 朋友圈点赞
	 */
	public static void CirclePraise(Context context, String wId, IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CirclePraise");
		Map content = new HashMap();
		// A praise carries only the user id and wId; the header code "CirclePraise" separates it
		// from the other operations on the same URL.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**
	 * @param context
	 * @param wId
	 * @param callBack
	 * 朋友圈点赞
	 */
	public static void topicCirclePraise(Context context,String entityId, String wId, IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "CirclePraise");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		// Same as CirclePraise plus entityId, on the same URL and header code.
		content.put("entityId", entityId);
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**获取圈子黑名单个人或主页详情
	 * @param context
	 * @param wkId
	 * @param objId
	 * @param callBack
	 */
	public static void getBlackDetail(Context context,String wkId,String objId,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "NeighborCircle");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("objId", objId);
		// getBlackDetail and JuBaoAction share the "NeighborCircle" header code. The "action"
		// value in the content is what separates the two requests.
		content.put("action", "CircleBlackDetails");
		
		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	
	}
	
	/**  举报
	 * @param context
	 * @param wkId
	 * @param wId
	 * @param desc
	 * @param accusationType 投诉的类型
	 * @param callBack
	 */
	public static void JuBaoAction(Context context,String wkId,String wId,String desc,String accusationType,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context,"NeighborCircle");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("wId", wId);
		content.put("action", "Complaints");
		content.put("desc", desc);
		// accusationType is sent as a string, exactly as the caller supplies it.
		content.put("accusationType", accusationType);		

		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**获取屏蔽黑名单列表
	 * @param context
	 * @param wkId
	 * @param type
	 * @param callBack
	 */
	public static void getBlackList(Context context,String wkId,int type,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "GetCircleBlackList");
		Map content = new HashMap();
		content.put("wkId", wkId);
		// wkId and type are both taken from the caller, not from the logged-in user.
		content.put("type", type);

		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
		
	}
	
	/**屏蔽圈子黑名单
	 * @param context
	 * @param wkId
	 * @param objId
	 * @param opertype
	 * @param callBack
	 */
	public static void batchDelCircleBlack(Context context,String wkId,List<String> objId,int opertype,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "BatchDelCircleBlack");
		Map content = new HashMap();
		content.put("wkId", wkId);
		// The whole id list sits under one key, so any number of ids go in a single request.
		content.put("objId", objId);
		content.put("opertype", opertype);

		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**取消屏蔽
	 * @param context
	 * @param wkId
	 * @param objId
	 * @param opertype
	 * @param callBack
	 */
	public static void batchPullCircleBlack(Context context,String wkId,List<String> objId,int opertype,IApiCallBack callBack){
		HeadBean headBean = SetHead.getHeadBean(context, "BatchPullCircleBlack");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("objId", objId);
		// The content has the same shape as batchDelCircleBlack; only the header code differs.
		content.put("opertype", opertype);

		Map requestMap = getRequestData(headBean,content);
		String url = UrlUtil.getCircleUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}
	
	/**查看发红包id
	 * @param context
	 * @param wId
	 * @param isLast
	 * @param callBack
	 */
	public static void getCircleRedPack(Context context,String wId,int isLast,IApiCallBack callBack){
		// The header code is left empty, but the header is still built and signed with the session
		// key like the others.
		HeadBean headBean = SetHead.getHeadBean(context, "");
		
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("wId", wId);
		content.put("isLast", isLast);
		
		Map requestMap = getRequestData(headBean, content);
		// This uses the red-packet endpoint rather than the circle URL that most methods here
		// share.
		String url =UrlUtil.getCircleRedPackUrl(context);
		httpRequest.requestData(context, url, requestMap, callBack);
	}

	/**
	 * 获取话题分享URL
	 * @param context
	 * @param id
	 * @param callback
	 */
	public static AsyncHttpControl shareTopic(Context context, String id, IApiCallBack callback) {
		HeadBean head = SetHead.getHeadBean(context, "");
		Map content = new HashMap();
		content.put("id", id);
		
		Map requestBody = getRequestData(head, content);
		String url = UrlUtil.getTopicShareUrl(context);
		// Returns whatever requestData returns; the void methods above call it the same way but
		// discard that value.
		return httpRequest.requestData(context, url, requestBody, callback);
	}
	
	/**
	 * 获取动态详情
	 * @param context
	 * @param wid
	 * @param callback
	 */
	public static AsyncHttpControl getDynamicDetail(Context context, String wid, IApiCallBack callback) {
		// This reuses the "CirclePraise" header code against the topic detail endpoint and sends
		// the lowercase "wid" key.
		HeadBean head = SetHead.getHeadBean(context, "CirclePraise");
		Map content = new HashMap();
		content.put("wid", wid);
		
		Map requestBody = getRequestData(head, content);
		String url = UrlUtil.getTopicDetailUrl(context);
		return httpRequest.requestData(context, url, requestBody, callback);
	}
	
	/**获取动态评论列表
	 * @param wId
	 * @param pageNum
	 * @param pageSize
	 * @param callBack
	 */
	public static AsyncHttpControl getCommentList(Context context,String wId, int pageNum, int pageSize,IApiCallBack callBack){
		HeadBean head = SetHead.getHeadBean(context, "");
		Map content = new HashMap();
		content.put("wId", wId);
		// The page index key is "pageNum" here but "page" in getPraisetList. Callers cannot swap
		// the key names.
		content.put("pageNum", pageNum);
		content.put("pageSize", pageSize);
		
		Map requestBody = getRequestData(head, content);
		String url = UrlUtil.getCommentListUrl(context);
		return httpRequest.requestData(context, url, requestBody, callBack);
	}
	
	/**点赞列表
	 * @param context
	 * @param wId
	 * @param page
	 * @param pageSize
	 * @param callBack
	 */
	public static AsyncHttpControl getPraisetList(Context context,String wId, int page, int pageSize,IApiCallBack callBack){
		HeadBean head = SetHead.getHeadBean(context, "");
		Map content = new HashMap();
		content.put("wId", wId);
		// Sent as "page"; as with getCommentList, both paging numbers are passed through without
		// range checks.
		content.put("page", page);
		content.put("pageSize", pageSize);
		
		Map requestBody = getRequestData(head, content);
		String url = UrlUtil.getPraiseListUrl(context);
		return httpRequest.requestData(context, url, requestBody, callBack);
	}

}

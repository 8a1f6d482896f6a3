/*
 * Static request helpers for a live-room feature. Each call wraps a "head" and a "content" map
 * into one envelope, picks a URL from UrlUtil, and passes both to the inherited
 * httpRequest.requestData. Results reach the caller only through the IApiCallBack it supplies.
 * Most calls post to the same live base URL and differ only in the action code given to
 * SetHead.getHeadBean and in their content keys. Chat calls use the chat URL. The red-packet,
 * unread-count, notify and friend calls use their own URLs with an empty action code.
 */
package com.zj.ydy.ui.companydatail.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveApi extends BaseNetworkRequestApi{
    /**
     * Builds the body used by every call: the head bean under "head" and the call-specific
     * parameters under "content". Calls that share a URL are told apart only by the code inside
     * the head bean.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * The action code comes from the caller rather than being fixed. The same id-only request can
     * therefore be sent under any code the server accepts.
     */
    public static void startLive(Context context, int id, String code, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, code);
        Map map = new HashMap();
        map.put("id", id);
        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /**
     * Same envelope and URL as startLive, with the action code fixed to "detail".
     */
    public static void liveTopData(Context context, int id, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map map = new HashMap();
        map.put("id", id);
        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }


    /**
     * Sends the current user's wkId as nwkId. BaseApplication.getAuser() must return a user here,
     * or the getWkId call throws before any request is made.
     */
    public static void getUnReadMsgCount(Context context, String liveId, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map map = new HashMap();
        map.put("liveId", liveId);
        map.put("nwkId", BaseApplication.getAuser().getWkId());
        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.getUnReadMsgCount(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /**
     * Same shape as liveTopData; only the head code "close" differs.
     */
    public static void closeLive(Context context, int id, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, "close");
        Map map = new HashMap();
        map.put("id", id);
        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /**
     * The id arrives as a String here, while most other calls take an int. "release" is sent both
     * as the head code and as a "code" entry inside content.
     */
    public static void createLive(Context context, String id, String title, String topicImg, String startAt, String endAt, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, "release");
        Map map = new HashMap();
        map.put("id", id);
        map.put("code", "release");
        map.put("title", title);
        map.put("topicImg", topicImg);
        map.put("startAt", startAt);
        map.put("endAt", endAt);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

     /**
      * Id-only request under the head code "deleteOverLive"; the id is passed as a String.
      */
     public static void deteleLive(Context context, String id, IApiCallBack apiCallBack){
         HeadBean headBean = SetHead.getHeadBean(context, "deleteOverLive");

         Map map = new HashMap();
         map.put("id", id);

         Map reQ = getRequestData(headBean, map);
         String url = UrlUtil.liveBaseUrl(context);
         httpRequest.requestData(context, url, reQ, apiCallBack);
     }

    /*
* 相关直播列表
* */
    public static void liveAboutList(Context context, int id, int page, int rows, IApiCallBack apiCallBack) {
        // Head code is "related", but content still carries code "release". page and rows give
        // page-based paging, for example page 2 with rows 10.
        HeadBean headBean = SetHead.getHeadBean(context, "related");
        Map map = new HashMap();
        map.put("code", "release");
        map.put("id", id);
        map.put("page", page);
        map.put("rows", rows);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 1.内容列表
* */
    public static void getLiveContentList(Context context, int id, long timestamp, int rows, IApiCallBack apiCallBack) {
        // Paged by a timestamp plus a row count rather than a page number. The caller supplies the
        // timestamp that marks where the next batch starts.
        HeadBean headBean = SetHead.getHeadBean(context, "data_list");
        Map map = new HashMap();
        map.put("id", id);
        map.put("timestamp", timestamp);
        map.put("rows", rows);
        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 2.互动列表
* */
    public static void getLiveChatList(Context context, int id, long timestamp, int rows, IApiCallBack apiCallBack) {
        // Uses the same "data_list" code as getLiveContentList but posts to the chat URL. The id
        // is sent under the key "parentId" instead of "id".
        HeadBean headBean = SetHead.getHeadBean(context, "data_list");
        Map map = new HashMap();
        map.put("parentId", id);
        map.put("timestamp", timestamp);
        map.put("rows", rows);
        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveChatUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 1.发布内容/内容评论
* */
    public static void addLiveContent(Context context, String content, int contentType, int parentId, IApiCallBack apiCallBack) {
        // Posts to the live base URL; parentId ties the new entry to an existing item.
        HeadBean headBean = SetHead.getHeadBean(context, "add");
        Map map = new HashMap();
        map.put("content", content);
        map.put("contentType", contentType);
        map.put("parentId", parentId);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 2.发布内容/内容评论
* */
    public static void addLiveChat(Context context, String content, int contentType, int parentId, String redPacketId, IApiCallBack apiCallBack) {
        // Same fields as addLiveContent plus redPacketId, but posted to the chat URL instead of
        // the base URL.
        HeadBean headBean = SetHead.getHeadBean(context, "add");
        Map map = new HashMap();
        map.put("content", content);
        map.put("contentType", contentType);
        map.put("parentId", parentId);
        map.put("redPacketId", redPacketId);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveChatUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 查询直播间列表
*/
    public static void getLiveList(Context context, String idCode, int page, int rows, IApiCallBack apiCallBack) {
        // Lists live rooms by company idCode rather than by live id, paged with page and rows.
        HeadBean headBean = SetHead.getHeadBean(context, "companyliveall");

        Map map = new HashMap();
        map.put("idCode", idCode);
        map.put("page", page);
        map.put("rows", rows);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 查询分享直播间链接
* */
    public static void getLiveShare(Context context, int id, IApiCallBack apiCallBack) {
        // Id-only request under the head code "share_link".
        HeadBean headBean = SetHead.getHeadBean(context, "share_link");

        Map map = new HashMap();
        map.put("id", id);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 查询直播间浏览人员列表
* */
    public static void getLiveBrowseList(Context context, int id, IApiCallBack apiCallBack) {
        // Id-only request under the head code "reviewers".
        HeadBean headBean = SetHead.getHeadBean(context, "reviewers");

        Map map = new HashMap();
        map.put("id", id);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.liveBaseUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }


    /*
* 保存直播红包
* */
    public static void saveLiveRedPack(Context context, String liveId, String liveRedPacketId, int isAddFriends, IApiCallBack apiCallBack) {
        // isAddFriends is sent as an int flag, not a boolean; the request goes to its own
        // red-packet URL.
        HeadBean headBean = SetHead.getHeadBean(context, "");

        Map map = new HashMap();
        map.put("liveId", liveId);
        map.put("liveRedPacketId", liveRedPacketId);
        map.put("isAddFriends", isAddFriends);// 是否添加好友

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.saveRedPackUrl(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 通知服务器发送直播信息
* */
    public static void noticeServerSendMsg(Context context, String liveId, IApiCallBack apiCallBack) {
        // Carries only liveId and posts to a dedicated URL with an empty head code.
        HeadBean headBean = SetHead.getHeadBean(context, "");

        Map map = new HashMap();
        map.put("liveId", liveId);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.noticeServerSendLiveMsg(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
 * 马上加好友
 * */
    public static void beFriendAfterGetRed(Context context, String wkId, IApiCallBack apiCallBack) {
        // wkId is the other user, and fWkId is taken from the current user. As in
        // getUnReadMsgCount, a current user must be present.
        HeadBean headBean = SetHead.getHeadBean(context, "");

        Map map = new HashMap();
        map.put("wkId", wkId);
        map.put("fWkId", BaseApplication.getAuser().getWkId());

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.beFriendAfterGetRed(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }

    /*
* 该红包是否已经被领取
* */
    public static void getRedPackServer(Context context, String liveId, String liveRedPacketId, IApiCallBack apiCallBack) {
        // Sends the same liveId and liveRedPacketId pair as saveLiveRedPack, but to the getLiveRed
        // URL.
        HeadBean headBean = SetHead.getHeadBean(context, "");

        Map map = new HashMap();
        map.put("liveId", liveId);
        map.put("liveRedPacketId", liveRedPacketId);

        Map reQ = getRequestData(headBean, map);
        String url = UrlUtil.getLiveRed(context);
        httpRequest.requestData(context, url, reQ, apiCallBack);
    }



}

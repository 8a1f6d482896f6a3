/*
 * Builds request bodies for the group endpoint and sends them through the inherited httpRequest
 * client. Every method follows the same pattern: it gets a HeadBean for an operation code from
 * SetHead, fills a new content map, wraps both with getRequestData and sends the result to
 * UrlUtil.groupUrl. The head code mostly picks the operation. Where several methods share one
 * code, such as GroupsBaseInfo or MemersBaseInfo, they are told apart by an "action" value or by
 * which content keys are present. Query methods return the AsyncHttpControl from requestData,
 * while the update methods return void. Nothing is stored between calls; only GroupEditHead reads
 * global state, taking the current user from BaseApplication.
 */
package com.zj.hlj.http.group;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGroupApi extends BaseNetworkRequestApi {

    /**
     * Builds the same head/content envelope as GroupApi's private helper, but is public so other
     * code can build bodies in this shape.
     */
    public static Map getRequestData(HeadBean head, Map content) {
        Map requestData = new HashMap();
        requestData.put("head", head);
        requestData.put("content", content);
        return requestData;
    }

    /**
     * 创建群
     *
     * @param context   上下文对象
     * @param ownerId   群主 id
     * @param ownerName 群主姓名
     * @param deptId    所属部门 id
     * @param groupName 群名称
     * @param member    群成员 id
     */
    public static void GroupCreate(Context context, String ownerId, String ownerName, String deptId, String groupName, String[] member, IApiCallBack proxy) {
        // The GroupCreate head code is used only here; member is sent as a String[].
        HeadBean head = SetHead.getHeadBean(context, "GroupCreate");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("ownerId", ownerId);
        content.put("ownerName", ownerName);

        // These three settings are fixed strings that callers cannot change: every group created
        // here gets maxusers "200", with approval and isPublic both set to "1".
        content.put("maxusers", "200");
        content.put("approval", "1");
        content.put("isPublic", "1");

        content.put("deptId", deptId);
        content.put("groupName", groupName);

        content.put("member", member);


        Map requestData = getRequestData(head, content);

        // groupUrl is the one endpoint for every method in this class.
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 获取群信息
     *
     * @param context 上下文对象
     * @param groupId 群 id
     * @param proxy
     */
    public static AsyncHttpControl GroupsBaseInfo(Context context, String groupId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "GroupsBaseInfo");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("groupId", groupId);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);

        // Returns the AsyncHttpControl from requestData so the caller can keep hold of the
        // request; the void methods below drop it.
        return httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 获取全部群成员信息
     *
     * @param context
     * @param groupId
     * @param proxy
     */
    public static AsyncHttpControl AllMemersBaseInfo(Context context, String groupId, IApiCallBack proxy) {
        // Shares the MemersBaseInfo head code with MemersBaseInfo and getMemberById but sends no
        // members key, and that missing key is what marks this as the all-members request.
        HeadBean head = SetHead.getHeadBean(context, "MemersBaseInfo");

        Map<String, Object> content = new HashMap<String, Object>();

        // The key here is group_id, with an underscore, unlike the groupId key used by most other
        // requests in this class.
        content.put("group_id", groupId);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);

        return httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 获取群成员信息
     *
     * @param context
     * @param groupId
     * @param proxy
     */
    public static AsyncHttpControl MemersBaseInfo(Context context, String groupId, List<String> members, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "MemersBaseInfo");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("group_id", groupId);

        // The list of member ids is sent as the List object itself.
        content.put("members", members);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);

        return httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 获取群成员信息
     *
     * @param context
     * @param proxy
     */
    public static AsyncHttpControl getMemberById(Context context, String group_id, List<String> members, IApiCallBack proxy) {
        // Builds exactly the same head code, keys and URL as MemersBaseInfo, so the two give
        // identical requests for the same arguments.
        HeadBean head = SetHead.getHeadBean(context, "MemersBaseInfo");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("group_id", group_id);

        content.put("members", members);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);

        return httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 从服务获取群信息
     *
     * @param context
     * @param groupId 群 id
     * @param wkId    登录者id
     * @param proxy
     */
    public static AsyncHttpControl GroupsInfo(Context context, String groupId, String wkId, IApiCallBack proxy) {
        // Unlike GroupsBaseInfo, this one also sends the logged-in user's wkId along with the
        // group id.
        HeadBean head = SetHead.getHeadBean(context, "GroupsInfo");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("groupId", groupId);
        content.put("wkId", wkId);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);

        return httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 获取群列表
     *
     * @param context   上下文对象
     * @param groupName 群名称
     * @param wkId      用户号
     * @param proxy
     */

    public static AsyncHttpControl GroupsList(Context context, String groupName, String wkId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "GroupsList");

        Map<String, Object> content = new HashMap<String, Object>();
        // The GroupsList head code is the only one in this class that is sent with the action
        // search_groups.
        content.put("action", "search_groups");
        content.put("groupName", groupName);
        content.put("wkId", wkId);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);
        return httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 获取个人群列表
     *
     * @param context
     * @param proxy
     * @return
     */
    public static AsyncHttpControl personalGroupList(Context context, IApiCallBack proxy) {
        // Uses the same GroupsBaseInfo head code as the groupId lookup, so the action value
        // personal is what separates this request; no user id is sent.
        HeadBean head = SetHead.getHeadBean(context, "GroupsBaseInfo");

        Map<String, Object> content = new HashMap<String, Object>();
        content.put("action", "personal");

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);
        return httpRequest.requestData(context, url, requestData, proxy);
    }
    /**
     * 获取公开群列表
     * @param context
     * @param proxy
     * @return
     */
    public static AsyncHttpControl publicGroupList(Context context, int page, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "GroupsBaseInfo");

        Map<String, Object> content = new HashMap<String, Object>();
        // Same head code as personalGroupList, with the action public plus a page number.
        content.put("action", "public");
        content.put("page", page);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);
        return httpRequest.requestData(context, url, requestData, proxy);
    }
    /**
     * 搜索群列表
     * @param context
     * @param proxy
     * @return
     */
    public static AsyncHttpControl searchGroupList(Context context, String keyword, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "GroupsBaseInfo");

        Map<String, Object> content = new HashMap<String, Object>();
        // The action search with a keyword; compare GroupsList, which searches by group name under
        // its own head code.
        content.put("action", "search");
        content.put("keyword", keyword);

        Map requestData = getRequestData(head, content);

        String url = UrlUtil.groupUrl(context);
        return httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 向群里添加成员
     *
     * @param context 上下文对象
     * @param groupId 群号
     * @param member  成员号
     * @param wkId    操作用户
     */
    public static void UserAddToGroup(Context context, int type, String groupId, String[] member, String wkId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "UserAddToGroup");

        Map<String, Object> content = new HashMap<String, Object>();

        // type is forwarded unchanged as a boxed Integer.
        content.put("type", type);

        content.put("groupId", groupId);
        content.put("member", member);
        content.put("wkId", wkId);

        Map requestData = getRequestData(head, content);
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 从群里减少成员
     *
     * @param context
     * @param groupId 群号
     * @param member  成员号
     * @param type    权限
     * @param proxy
     */
    public static void UserReduceToGroup(Context context, String groupId, String member, int type, String wkId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "UserReduceToGroup");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("groupId", groupId);
        // member is a single String, so this request names only one member, unlike the String[] in
        // UserAddToGroup.
        content.put("member", member);
        content.put("type", type);
        content.put("wkId", wkId);

        Map requestData = getRequestData(head, content);
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 编辑群
     *
     * @param groupId 群id
     * @param wkId    用户号
     * @param value   值
     * @param type    1：群名称
     *                2：群介绍
     *                3：名片
     *                4：是否公开（旧）
     *                5:申请验证
     * @param proxy
     */
    public static void GroupEdit(Context context, String groupId, String wkId, String value, int type, IApiCallBack proxy) {
        // Maps type to a head code and a content key. For example, type 3 with value "abc" gives
        // the code GroupNameCard and content {groupId, wkId, name:"abc"}, while types 1, 2, 4 and
        // 5 all use GroupEdit with a different key.
        String code = null;
        String key = null;
        switch (type) {
            case 1:
                code = "GroupEdit";
                key = "groupName";
                break;
            case 2:
                code = "GroupEdit";
                key = "groupDesc";
                break;
            case 3:
                code = "GroupNameCard";
                key = "name";
                break;
            case 4:
                code = "GroupEdit";
                key = "isPublic";
                break;
            case 5:
                code = "GroupEdit";
                key = "approval";
                break;
        }
        // For a type outside 1 to 5, code and key are still null at this point, so getHeadBean
        // receives a null code and content.put stores value under a null key, which HashMap
        // allows.
        HeadBean head = SetHead.getHeadBean(context, code);
        Map<String, Object> content = new HashMap<String, Object>();

        content.put("groupId", groupId);
        content.put("wkId", wkId);
        // value is always a String, even for isPublic and approval; for example, type 5 with "1"
        // sends approval:"1".
        content.put(key, value);

        Map requestData = getRequestData(head, content);
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 编辑群
     *
     * @param context
     * @param groupId 群id
     * @param value   值
     * @param type    1：群名称
     *                2：群介绍
     *                3：名片
     *                4：是否公开（旧）
     *                5:申请验证
     * @param proxy
     */
    public static void NewGroupEdit(Context context, String groupId, String value, int type, IApiCallBack proxy) {
        // Uses the same type-to-key mapping as GroupEdit, but the head code is always GroupEdit,
        // even for type 3, and no wkId is sent.
        String key = null;
        switch (type) {
            case 1:
                key = "groupName";
                break;
            case 2:
                key = "groupDesc";
                break;
            case 3:
                key = "name";
                break;
            case 4:
                key = "isPublic";
                break;
            case 5:
                key = "approval";
                break;
        }
        HeadBean head = SetHead.getHeadBean(context, "GroupEdit");
        Map<String, Object> content = new HashMap<String, Object>();

        content.put("groupId", groupId);
        content.put(key, value);

        Map requestData = getRequestData(head, content);
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }


    /**
     * 修改群头像
     *
     * @param groupId 群 id
     * @param proxy
     */
    public static void GroupEditHead(Context context, String groupId, String groupHead, String groupBigHead, IApiCallBack proxy) {
        // The head variable is named headBean here, but it goes into the same envelope as in the
        // other methods.
        HeadBean headBean = SetHead.getHeadBean(context, "GroupEditHead");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("groupId", groupId);
        content.put("groupHead", groupHead);
        content.put("groupBigHead", groupBigHead);
        // Takes the operator id from the application's current user instead of a parameter, so
        // getAuser() has to return a user object when this runs.
        content.put("wkId", BaseApplication.getAuser().getWkId());

        Map requestData = getRequestData(headBean, content);
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 群显示
     *
     * @param context
     * @param showIs  0显示 1隐藏
     * @param groupId 群 id
     * @param wkId    账号
     * @param proxy
     */
    public static void GroupIsShowName(Context context, int showIs, String groupId, String wkId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "GroupIsShowName");

        Map<String, Object> content = new HashMap<String, Object>();

        // The flag is sent under the key showIs, whereas GroupApi.show_mbeName sends it as isShow
        // under a different head code.
        content.put("showIs", showIs);
        content.put("groupId", groupId);
        content.put("wkId", wkId);

        Map requestData = getRequestData(head, content);
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }

    /**
     * 解散群
     *
     * @param context
     * @param groupId 群 id
     * @param wkId    登录者
     * @param proxy
     */
    public static void GroupDissolution(Context context, String groupId, String wkId, IApiCallBack proxy) {

        // Unlike GroupApi.dissolutionGroup, this sends the logged-in user's wkId as well as the
        // group id.
        HeadBean head = SetHead.getHeadBean(context, "GroupDissolution");

        Map<String, Object> content = new HashMap<String, Object>();

        content.put("groupId", groupId);
        content.put("wkId", wkId);

        Map requestData = getRequestData(head, content);
        String url = UrlUtil.groupUrl(context);

        httpRequest.requestData(context, url, requestData, proxy);
    }
}

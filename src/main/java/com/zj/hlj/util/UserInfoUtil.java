/*
 * Resolves a user's or group member's display info by wkId: it answers at once from memory or the
 * local model and, when needed, asks the server and writes the answer back to the local model.
 * getUserInfo checks a weak-reference cache, then the local friend table, and only then starts a
 * request, returning a "陌生人" placeholder in the meantime. The fresh result reaches the caller only
 * through the callback. The wkids map marks requests in flight so that repeated calls for one wkId
 * don't start a second request before the response arrives. getUserInfoAndUpdate refreshes from
 * the server unless a request is already pending, and getGroupMenberInfoAndUpdate requests the
 * member's group show name on every call.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.chat.GroupMember;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.bean.userinfos.GroupMemberBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtil {

    /**
     * Filled by getGroupMenberInfoAndUpdate; every entry it puts into groups points at this same
     * map instance.
     */
    public static Map<String,String> users = new HashMap<>();
    public static Map<String,Map<String,String>> groups = new HashMap<>();
    /**
     * Holds the wkIds with a user-info request in flight, with the wkId as both key and value;
     * each entry is put before a request and removed in its callback on every outcome.
     */
    public static Map<String,String> wkids = new HashMap<>();

    public interface  GroupMenberInfoCallback{
        void onStart();
        void onSuccess(GroupMember friends);
        void onFail();
    }

    public interface UserInfoCallback {
        void onStart();
        void onSuccess(HXFriend friends);
        void onFail();
    }

    /**
     * 好友信息缓存
     */
    private static HashMap<String,WeakReference<HXFriend>> friendCache = new HashMap<String,WeakReference<HXFriend>>();


    /**
     * 获取好友信息,有的话显示，没有的话请求刷新
     * @param context
     * @param wkId
     * @param callBack
     * @return
     */
    public static HXFriend getUserInfo(final Context context, final String wkId, final UserInfoCallback callBack) {
        // A cache hit needs both a map entry and a referent that has not yet been collected; once
        // the HXFriend is collected, the lookup falls through to the database.
        if (friendCache.get(wkId) != null && friendCache.get(wkId).get() != null){
            return friendCache.get(wkId).get();
        }else {
            List<String> list = new ArrayList<>();
            list.add(wkId);
            List<HXFriend> friends = BaseApplication.hxSDKHelper.getModel().getFriendsByWkids(list);

            if (friends != null && friends.size() != 0) {

                // The database hit is cached weakly, so later calls skip the query only while the
                // object is still strongly reachable elsewhere.
                friendCache.put(wkId, new WeakReference<HXFriend>(friends.get(0)));
                return friends.get(0);
            } else {

                // A request for this wkId is already pending, so the placeholder is returned
                // without calling onStart or sending another request, and this caller's callback
                // is never notified.
                if (wkids.containsKey(wkId)){
                    return getDefaultFriend(wkId);
                }
                wkids.put(wkId, wkId);
                if (callBack != null){
                    callBack.onStart();
                }

                GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkId}, new IApiCallBack() {
                    @Override
                    public void onGetResult(String s, JSONObject jsonObject, int i) {
                        // The in-flight mark is cleared once the response arrives, on success or failure.
                        wkids.remove(wkId);
                        // An i of -1 is treated as a failed request; any other value goes on to
                        // parse the body.
                        if (i != -1) {
                            AusersBean ausersbean = FastJsonUtil.parseObject(jsonObject.toString(), AusersBean.class);
                            System.out.println(jsonObject.toString());
                            // Only the first item is used when count is 1 or more; a missing
                            // response or a count of 0 goes to onFail.
                            if (ausersbean.getResponse() != null && ausersbean.getResponse().getCount() >= 1) {
                                HXFriend friend = ausersbean.getResponse().getItem().get(0);
                                // Saving to the local model lets a later getUserInfo find the
                                // friend in the database after the weak entry is cleared;
                                // onSuccess runs whether the insert reports true or false.
                                boolean insertMsFriend = BaseApplication.hxSDKHelper.getModel().insertMsFriend(friend);
                                friendCache.put(wkId, new WeakReference<HXFriend>(friend));
                                System.out.println(insertMsFriend?"插入成功":"插入失败");
                                if (callBack != null){ callBack.onSuccess(friend); }
                            } else {
                                if (callBack != null) callBack.onFail();
                            }
                        } else {
                            if (callBack != null) callBack.onFail();
                        }
                    }
                });

                // Returned at once while the request runs, so real data reaches the caller only
                // through onSuccess.
                return getDefaultFriend(wkId);
            }
        }
    }

    /**
     * 获取好友信息并刷新
     * @param context
     * @param wkId
     * @param callBack
     * @return
     */
    public static HXFriend getUserInfoAndUpdate(final Context context, final String wkId, final UserInfoCallback callBack) {
        List<String> list = new ArrayList<>();
        list.add(wkId);
        // The local record is read before the in-flight check so that both exits can return it.
        List<HXFriend> friends = BaseApplication.hxSDKHelper.getModel().getFriendsByWkids(list);
        if (wkids.containsKey(wkId)){
            // With a request already pending, no new one is sent and this caller's callback is not
            // invoked.
            return friends==null||friends.size() == 0?getDefaultFriend(wkId):friends.get(0);
        }

        wkids.put(wkId, wkId);
        if (callBack != null){
            callBack.onStart();
        }

        // The in-flight mark set above is removed once the response arrives.
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkId}, new IApiCallBack() {
            @Override
            public void onGetResult(String s, JSONObject jsonObject, int i) {
                wkids.remove(wkId);
                if (i != -1) {
                    AusersBean ausersbean = FastJsonUtil.parseObject(jsonObject.toString(), AusersBean.class);
                    System.out.println(jsonObject.toString());
                    if (ausersbean.getResponse() != null && ausersbean.getResponse().getCount() >= 1) {
                        HXFriend friend = ausersbean.getResponse().getItem().get(0);
                        // Only the database is updated here; friendCache is not touched.
                        boolean insertMsFriend = BaseApplication.hxSDKHelper.getModel().insertMsFriend(friend);
                        System.out.println(insertMsFriend?"插入成功":"插入失败");
                        if (callBack != null){callBack.onSuccess(friend);}
                    } else {
                        if (callBack != null){callBack.onFail();}
                    }
                } else {
                    if (callBack != null){callBack.onFail();}
                }
            }
        });

        // Returns the local record as it was before the refresh, or the placeholder if none
        // exists.
        return friends==null||friends.size() == 0?getDefaultFriend(wkId):friends.get(0);
    }

    /**
     * 刷新群成员名称
     * @param context
     * @param wkId
     * @param GroupId
     * @param callBack
     * @return
     */
    public static GroupMember getGroupMenberInfoAndUpdate(final Context context, final String wkId, final String GroupId,final GroupMenberInfoCallback callBack) {
        GroupMember friends = BaseApplication.hxSDKHelper.getModel().getFriendListByWkIdAndGroupId(wkId,GroupId);

        // These maps are written but never checked before the request, so every call sends one.
        users.put(wkId, wkId);
        groups.put(GroupId,users);
        if (callBack != null){
            callBack.onStart();
        }

        // Needs a logged-in user, since getAuser() is dereferenced here, in the callback and in
        // getDefault.
        GetUserInfosApi.getGroupShowName(context,BaseApplication.getAuser().getWkId(),wkId,GroupId, new IApiCallBack() {
            @Override
            public void onGetResult(String s, JSONObject jsonObject, int i) {
                if (i != -1) {
                    GroupMemberBean ausersbean = FastJsonUtil.parseObject(jsonObject.toString(), GroupMemberBean.class);
                    if (ausersbean.getResponse() != null && ausersbean.isSuccess()) {
                        String showname = "";
                        try {
                            // If the response has no showname, the exception is printed and the
                            // member is stored with an empty show name.
                            showname= jsonObject.getJSONObject("response").getString("showname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GroupMember groupMember = new GroupMember();
                        groupMember.setShowName(showname);
                        groupMember.setWkId(wkId);
                        groupMember.setWkIdBelong(BaseApplication.getAuser().getWkId());
                        groupMember.setGroupId(GroupId);
                        // The member row is stored as owned by the current user's wkId, the same
                        // owner getDefault uses.
                        boolean insertMsFriend = BaseApplication.hxSDKHelper.getModel().insertMsGroupMembers(groupMember);
                        System.out.println(insertMsFriend?"插入成功":"插入失败");
                        if (callBack != null){callBack.onSuccess(groupMember);}
                    } else {
                        if (callBack != null){callBack.onFail();}
                    }
                } else {
                    if (callBack != null){callBack.onFail();}
                }
            }
        });
        // Returns the stored member, or a placeholder with an empty show name; the fresh name
        // arrives only through onSuccess.
        return friends==null?getDefault(wkId,GroupId):friends;
    }

    public static GroupMember getDefault(String wkId,String GroupId){
        GroupMember friend = new GroupMember();
        friend.setWkId(wkId);
        friend.setWkIdBelong(BaseApplication.getAuser().getWkId());
        friend.setShowName("");
        friend.setGroupId(GroupId);
        return friend;
    }

    /**
     * Placeholder used when nothing is known yet: the username is the wkId itself and the picture
     * URL is empty.
     */
    public static HXFriend getDefaultFriend(String wkId){
        HXFriend friend = new HXFriend();
        friend.setPicUrl("");
        friend.setWkId(wkId);
        friend.setUsername(wkId);
        friend.setName("陌生人");
        return friend;
    }
}

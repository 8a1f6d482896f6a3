/*
 * Keeps the logged-in user's contacts and group members in a local database by delegating each
 * operation to a single HXFriendDBHelper obtained in the constructor. Every method catches
 * SQLException, prints it, and reports failure through its return value (false or null) instead of
 * throwing. The list methods call the single-item methods in order. Reads that are scoped to the
 * current user take the wkId from BaseApplication.getAuser(), so a user must be logged in.
 */
package com.zj.hlj.hx.chatuidemo;

import android.content.Context;

import com.zj.hlj.bean.chat.GroupMember;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.hx.applib.model.DefaultHXSDKModel;
import com.zj.hlj.hx.chatuidemo.db.DbOpenHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class HljHXSDKModel extends DefaultHXSDKModel {
    /**
     * Obtained once in the constructor. If getInstance throws, the exception is only printed and
     * the field keeps its default.
     */
    private HXFriendDBHelper friendDBHelper;

    public HljHXSDKModel(Context ctx) {
        super(ctx);
        try {
            friendDBHelper = HXFriendDBHelper.getInstance(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getUseHXRoster(){
        /**
         * 是否使用环信好友关系数据
         */
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }


    /**
     * Inserts one contact at a time and stops at the first failure, returning false. Contacts
     * inserted before the failure are not undone. An empty list returns true.
     */
    public boolean saveContactList(List<HXFriend> contactList) {
        for (HXFriend hxFriend : contactList) {
            if (!addContact(hxFriend)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors saveContactList: it stops at the first failed delete and leaves the earlier deletes
     * in place. An empty list returns true.
     */
    public boolean deleteContactList(List<HXFriend> contactList) {
        for (HXFriend hxFriend : contactList) {
            if (!deleteContact(hxFriend)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the friend map of the currently logged-in user. It returns null when the query throws.
     */
    public Map<String, HXFriend> getContactList() {
        Map<String, HXFriend> userList = null;
        try {
            userList = friendDBHelper.getFriendList(BaseApplication.getAuser().getWkId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userList;
    }
    /**
     * Returns true unless deletePerson throws SQLException.
     */
    public boolean deleteContact(HXFriend tobeDeleteUser) {
        try {
            friendDBHelper.deletePerson(tobeDeleteUser);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true unless insertHXFriend throws SQLException.
     */
    public boolean addContact(HXFriend toAddUser) {
        try {
            friendDBHelper.insertHXFriend(toAddUser);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * The int returned is -1 on every path. Callers can't tell success from the value, and a
     * SQLException is only printed.
     */
    public int updateContact(HXFriend user) {
        try {
            friendDBHelper.updaHXFriendan(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * True only when the helper reports a positive count. Zero or an exception gives false.
     */
    public boolean insertMsFriend(HXFriend user) {
        boolean flag = false;
        try {
            if(friendDBHelper.insertMsFriends(user)>0)flag = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Returns null if the lookup throws SQLException.
     */
    public List<HXFriend> getFriendsByWkids(List<String> wkids) {
        List<HXFriend> userList = null;
        try {
            userList = friendDBHelper.getFriendListByWkIds(wkids);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * Same rule as insertMsFriend: true only for a positive count from the helper.
     */
    public boolean insertMsGroupMembers(GroupMember user) {
        boolean flag = false;
        try {
            if(friendDBHelper.insertMsGroupMembers(user)>0)flag = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }
    public GroupMember getFriendListByWkIdAndGroupId(String wkids,String GroupId) {
        GroupMember groupMember = null;
        try {
            groupMember = friendDBHelper.getFriendListByWkIdAndGroupId(wkids,GroupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return groupMember;
    }




    /**
     * Closes through the DbOpenHelper singleton for the inherited context, not through
     * friendDBHelper.
     */
    public void closeDB() {
        DbOpenHelper.getInstance(context).closeDB();
    }

    /**
     * Uses the package name as the process name.
     */
    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }
}

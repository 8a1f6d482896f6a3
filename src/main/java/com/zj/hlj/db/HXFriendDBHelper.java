/*
 * Stores and reads the signed-in user's contacts in the local ORMLite database, along with
 * GroupMember rows for group membership. Most queries and writes are scoped by wkIdBelong, the
 * wkId of BaseApplication.getAuser(), so an account must be signed in before these methods run.
 * Most writes replace rather than duplicate: rows for the same wkId and owner are deleted or
 * updated before a row is saved. Each friend's user info, departments and settings are saved or
 * loaded through FriendUserInfoDBHelper, UDeptDBHelper and USettingDBHelper, keyed by the friend's
 * wkId. Removing a friend only clears its isFriend flag; the row stays.
 */
package com.zj.hlj.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.chat.GroupMember;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.chat.UserInfo;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;
import com.zj.hlj.util.FriendUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class HXFriendDBHelper {

    private Context mContext;
    private Dao<HXFriend, Integer> friendDao = null;
    /**
     * This is only checked for null before deletes. The constructor builds it or throws, so on a
     * constructed helper those checks always pass.
     */
    private TableInfo<HXFriend, Integer> tableInfo;
    private DatabaseHelper dbHelper;
    private static HXFriendDBHelper db = null;

    /**
     * This DAO backs the group-member table; the friendDao above backs contacts.
     */
    private Dao<GroupMember, Integer> friendDaoByGroup = null;
    private TableInfo<GroupMember, Integer> tableInfo1;

    /**
     * The first call creates the shared instance. Later calls return that instance and ignore
     * their context argument.
     */
    public static HXFriendDBHelper getInstance(Context pContext) throws SQLException {
        if (db == null)
            db = new HXFriendDBHelper(pContext);
        return db;
    }

    public HXFriendDBHelper(Context pContext) throws SQLException {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // activity.
        mContext = pContext.getApplicationContext();
        dbHelper = DatabaseHelper.getHelper(mContext);
        friendDao = dbHelper.getClassDao(HXFriend.class);
        tableInfo = new TableInfo<>(friendDao.getConnectionSource(),
                (BaseDaoImpl) friendDao, HXFriend.class);

        friendDaoByGroup = dbHelper.getClassDao(GroupMember.class);
        tableInfo1 = new TableInfo<>(friendDaoByGroup.getConnectionSource(),
                (BaseDaoImpl) friendDaoByGroup, GroupMember.class);
    }

    public int insertHXFriend(HXFriend item) throws SQLException {
        item.setIsFriend(true);
        // The display name is the nickname if it is non-empty, else the name, else "". For
        // example, nickname "" and name "Wang" give showName "Wang".
        String name = "";
        if (TextUtils.isEmpty(item.getNickname())) {
            if (TextUtils.isEmpty(item.getName())) {
                name = "";
            } else {
                name = item.getName();
            }
        } else {
            name = item.getNickname();
        }

        item.setShowName(name);
        item.setWkIdBelong(BaseApplication.getAuser().getWkId());

        // For a person entry, username becomes the wkId and any existing row for this wkId and
        // owner is deleted. Child records are saved before the row, so the table keeps one row per
        // contact.
        if (FriendUtil.isPersion(item)) {
            item.setUsername(item.getWkId());//设置username为该用户的wkId
            FriendUtil.setUserHearder(item.getWkId(), item);
            if (tableInfo != null && getHXFriendByUserId(item.getWkId()) != null) {
                DeleteBuilder<HXFriend, Integer> deleteBuilder = friendDao
                        .deleteBuilder();
                deleteBuilder.where().eq("wkId", item.getWkId()).and()
                        .eq("wkIdBelong", BaseApplication.getAuser().getWkId());
                deleteBuilder.delete();
            }
            // Each child collection is handed to its own helper. These loops need getUserinfo and
            // getUdept to be non-null on a person entry.
            for (UserInfo userinfo : item.getUserinfo()) {
                FriendUserInfoDBHelper.getInstance(mContext).insertUserInfo(userinfo);
            }

            for (UDeptBean udept : item.getUdept()) {
                UDeptDBHelper.getInstance(mContext).insertUDeptBean(udept);
            }

            USettingDBHelper.getInstance(mContext).insertUSetting(item.getUsetting());

            return friendDao.create(item);
        } else {
            // Non-person entries are created directly, with no prior delete and no child records,
            // so repeated calls add further rows.
            return friendDao.create(item);
        }
    }

    /**
     * This replaces any row for this wkId under the current owner. Unlike insertHXFriend, it takes
     * isFriend from the in-memory contact list instead of forcing it to true.
     */
    public int insertMsFriends(HXFriend item) throws SQLException {
        if (getHXFriendByUserId(item.getWkId()) != null) {
            DeleteBuilder<HXFriend, Integer> deleteBuilder = friendDao.deleteBuilder();
            deleteBuilder.where().eq("wkId", item.getWkId()).and()
                    .eq("wkIdBelong", BaseApplication.getAuser().getWkId());
            deleteBuilder.delete();
        }
        Map<String, HXFriend> contactList = BaseApplication.getInstance().getContactList();
        // A wkId present as a key in BaseApplication's contact map counts as a friend. Any other
        // wkId is stored as a non-friend.
        if (contactList.containsKey(item.getWkId())) {
            item.setIsFriend(true);
        } else {
            item.setIsFriend(false);
        }

        String name = "";
        if (TextUtils.isEmpty(item.getNickname())) {
            if (TextUtils.isEmpty(item.getName())) {
                name = "";
            } else {
                name = item.getName();
            }
        } else {
            name = item.getNickname();
        }
        item.setShowName(name);

        item.setUsername(item.getWkId());//设置username为该用户的wkId
        item.setWkIdBelong(BaseApplication.getAuser().getWkId());

        for (UserInfo userinfo : item.getUserinfo()) {
            FriendUserInfoDBHelper.getInstance(mContext).insertUserInfo(userinfo);
        }

        for (UDeptBean udept : item.getUdept()) {
            UDeptDBHelper.getInstance(mContext).insertUDeptBean(udept);
        }

        USettingDBHelper.getInstance(mContext).insertUSetting(item.getUsetting());

        return friendDao.create(item);
    }

    /**
     * This recomputes showName and owner, then calls friendDao.update. That update matches on the
     * entity's id field, so item must carry the id of an existing row. It returns the number of
     * rows changed.
     */
    public int updaHXFriendan(HXFriend item) throws SQLException {
        item.setIsFriend(true);
        String name = "";
        if (TextUtils.isEmpty(item.getNickname())) {
            if (TextUtils.isEmpty(item.getName())) {
                name = "";
            } else {
                name = item.getName();
            }
        } else {
            name = item.getNickname();
        }
        item.setShowName(name);
        item.setWkIdBelong(BaseApplication.getAuser().getWkId());

        return friendDao.update(item);
    }

    /**
     * 删除好友
     *
     * @param friendBean
     * @throws SQLException
     */
    public void deletePerson(HXFriend friendBean) throws SQLException {
        // A null friend or a friend without a wkId is ignored rather than failing.
        if (friendBean == null || friendBean.getWkId() == null)
            return;
        // This is a soft delete: it clears isFriend for every row with this wkId under the current
        // owner. getFriendList then omits the contact, but getHXFriendByUserId still returns it.
        UpdateBuilder<HXFriend, Integer> updateBuilder = friendDao.updateBuilder();
        updateBuilder.where().eq("wkId", friendBean.getWkId()).and()
                .eq("wkIdBelong", BaseApplication.getAuser().getWkId());
        updateBuilder.updateColumnValue("isFriend", false);
        updateBuilder.update();
    }


    /**
     * 查询单个好友
     *
     * @param userId
     */
    public HXFriend getHXFriendByUserId(String userId) throws SQLException {
        QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
        builder.where().eq("wkId", userId).and()
                .eq("wkIdBelong", BaseApplication.getAuser().getWkId());
        List<HXFriend> mHXFriends = builder.query();
        // If duplicates exist, the first row the query returns wins. It returns null when there is
        // no row.
        if (mHXFriends != null && mHXFriends.size() > 0) {
            return mHXFriends.get(0);
        }
        return null;
    }

    /**
     * 查询系统内所有好友
     *
     * @return
     * @throws SQLException
     */
    public Map<String, HXFriend> getFriendList(String wkIdBelong) throws SQLException {
        QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
        // The owner comes from the argument, not the signed-in user. Only rows still flagged as
        // friends are returned.
        builder.where().eq("isFriend", true).and().eq("wkIdBelong", wkIdBelong);
        List<HXFriend> firendList = builder.query();
        for (HXFriend hxFriend : firendList) {//获取详细信息
            // Rows whose username is one of these placeholder names have no child records, so
            // their lookups are skipped.
            if ("item_new_friends".equals(hxFriend.getUsername())
                    || "item_groups".equals(hxFriend.getUsername())
                    || "item_neighbor".equals(hxFriend.getUsername())) {
            } else {
                hxFriend.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(hxFriend.getWkId()));
                hxFriend.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(hxFriend.getWkId()));
                hxFriend.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(hxFriend.getWkId()));
            }
        }
        return FriendUtil.list2Map(firendList);
    }

    /**
     * 根据wkId列表查询好友
     *
     * @param list
     * @return
     * @throws SQLException
     */
    public List<HXFriend> getFriendListByWkIds(List<String> list) throws SQLException {
        QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
        // This matches any wkId in the list, under the current owner. An empty result is returned
        // as null, not as an empty list.
        builder.where().in("wkId", list).and().eq("wkIdBelong", BaseApplication.getAuser().getWkId());
        List<HXFriend> firendList = builder.query();
        for (HXFriend hxFriend : firendList) {//获取详细信息
            hxFriend.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(hxFriend.getWkId()));
            hxFriend.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(hxFriend.getWkId()));
            hxFriend.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(hxFriend.getWkId()));

        }
        return firendList == null || firendList.size() <= 0 ? null : firendList;
    }

    /**
     * 查询群成员
     *
     * @return
     * @throws SQLException
     */
    public GroupMember getFriendListByWkIdAndGroupId(String wkId, String groupId) throws SQLException {
        QueryBuilder<GroupMember, Integer> builder = friendDaoByGroup.queryBuilder();
        // A member is identified by wkId, GroupId and owner together. The first match is returned,
        // or null.
        builder.where().eq("wkId", wkId).and().eq("GroupId", groupId).and()
                .eq("wkIdBelong", BaseApplication.getAuser().getWkId());

        List<GroupMember> firendList = builder.query();

        return firendList == null || firendList.size() <= 0 ? null : firendList.get(0);
    }

    /**
     * 添加群成员
     * @param groupMember
     * @return
     * @throws SQLException
     */
    public  int insertMsGroupMembers(GroupMember groupMember) throws SQLException {

        //判断是否已经存在
        if (getFriendListByWkIdAndGroupId(groupMember.getWkId(), groupMember.getGroupId()) != null) {
            // Any existing member row for the same wkId, group and owner is deleted first, so a
            // save replaces the row.
            DeleteBuilder<GroupMember, Integer> deleteBuilder = friendDaoByGroup.deleteBuilder();
            deleteBuilder.where().eq("wkId", groupMember.getWkId()).and().eq("GroupId", groupMember.getGroupId()).and()
                    .eq("wkIdBelong", BaseApplication.getAuser().getWkId());
            deleteBuilder.delete();

        }
        return friendDaoByGroup.create(groupMember);
    }


    /**
     * 根据 wkId查询单个好友
     *
     * @return
     * @throws SQLException
     */
    public HXFriend getFriendListByWkId(String wkId) throws SQLException {
        QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
        // This filters on wkId only, so rows of any owner can match. Child records are attached to
        // each match, and the first match is returned, or null.
        builder.where().eq("wkId", wkId);
        List<HXFriend> firendList = builder.query();
                for (HXFriend hxFriend : firendList) {//获取详细信息
                        hxFriend.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(hxFriend.getWkId()));
                        hxFriend.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(hxFriend.getWkId()));
                        hxFriend.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(hxFriend.getWkId()));
                    }
        return firendList == null || firendList.size() <= 0 ? null : firendList.get(0);
    }

    /**
     * 根据wkId查询是否数据库中是否有此好友
     *
     * @param userId
     * @throws SQLException
     */
    public boolean isFriendByWkId(String userId) throws SQLException {
        QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
        // This returns true only when at least one row for this wkId and owner still has isFriend
        // set. Soft-deleted contacts give false.
        builder.where().eq("wkId", userId).and().eq("isFriend", true).and()
                .eq("wkIdBelong", BaseApplication.getAuser().getWkId());
        List<HXFriend> mHXFriends = builder.query();
        if (mHXFriends != null && mHXFriends.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 保存好友，数据库中已有相同的好友则更新
     *
     * @param item
     * @throws SQLException
     */
    public void insertOrUpdateMsFriends(HXFriend item) throws SQLException {
        //按照对方在系统内的wkId查询
        QueryBuilder<HXFriend, Integer> builder = friendDao.queryBuilder();
        builder.where().eq("wkId", item.getWkId()).and()
                .eq("wkIdBelong", BaseApplication.getAuser().getWkId());
        List<HXFriend> mHXFriends = builder.query();
        HXFriend hxFriend = null;
        if (null != mHXFriends && mHXFriends.size() > 0) {//如果表中已经有此好友（可能有多个），保留第一条，删除其余重复记录
            hxFriend = mHXFriends.get(0);
            // Index 0 is the kept row. For example, three matches delete the rows at indexes 1 and
            // 2.
            for (int i = 0; i < mHXFriends.size(); i++) {
                if (i != 0) {
                    if (tableInfo != null) {
                        DeleteBuilder<HXFriend, Integer> deleteBuilder = friendDao
                                .deleteBuilder();
                        // Deleting by keyId removes only that duplicate, leaving the kept row.
                        deleteBuilder.where().eq("keyId", mHXFriends.get(i).getKeyId());
                        deleteBuilder.delete();
                    }
                }
            }
        }

        String name = "";
        if (TextUtils.isEmpty(item.getNickname())) {
            if (TextUtils.isEmpty(item.getName())) {
                name = "";
            } else {
                name = item.getName();
            }
        } else {
            name = item.getNickname();
        }

        item.setShowName(name);
        item.setUsername(item.getWkId());
        item.setWkIdBelong(BaseApplication.getAuser().getWkId());
        item.setIsFriend(hxFriend == null ? false : hxFriend.getIsFriend());//标记本地原来是否是好友

        if (hxFriend != null) {
            // Copying the kept row's keyId makes update overwrite that row instead of adding one.
            // With no existing row, a new row is created with isFriend false.
            item.setKeyId(hxFriend.getKeyId());
            friendDao.update(item);
        } else
            friendDao.create(item);

        // Child records are saved after either path, so they refresh on update as well as on
        // create.
        for (UserInfo userinfo : item.getUserinfo()) {
            FriendUserInfoDBHelper.getInstance(mContext).insertUserInfo(userinfo);
        }

        for (UDeptBean udept : item.getUdept()) {
            UDeptDBHelper.getInstance(mContext).insertUDeptBean(udept);
        }

        USettingDBHelper.getInstance(mContext).insertUSetting(item.getUsetting());
    }
}

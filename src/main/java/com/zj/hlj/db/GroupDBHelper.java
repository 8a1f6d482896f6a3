/*
 * Stores chat groups for the signed-in user, scoping most reads and writes by the "belong" column
 * set to the WkId from BaseApplication.getAuser(). The Dao and table info are static and are
 * filled once by the first getInstance call. insertOrUpdataGroup writes the group row and hands
 * its members to GMemberDBHelper. insertOrUpdateMyGroupList calls it for each group flagged as
 * mine, then deleteGroupNotIn drops the user's stored groups, and their members, that were absent
 * from that batch. Group reads attach member lists from GMemberDBHelper. setGroupNameCache builds
 * a display name from the members when the group name is empty.
 */
package com.zj.hlj.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.UGroup;
import com.zj.hlj.db.group.GMemberDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对接收到的群组进行过滤存储处理。
 */
public class GroupDBHelper {
    /**
     * All four fields are static and assigned only inside the first getInstance call, so every
     * instance shares the same Dao.
     */
    private static Context mContext;
    private static GroupDBHelper db = null;
    private static Dao<UGroup, Integer> groupDao;
    private static TableInfo<UGroup, Integer> tableInfo;

    /**
     * Later calls ignore the passed context and return the first instance.
     */
    public static GroupDBHelper getInstance(Context context) throws SQLException {
        if (db == null) {
            db = new GroupDBHelper();
            mContext = context.getApplicationContext();
            DatabaseHelper dbHelper = DatabaseHelper.getHelper(mContext);
            groupDao = dbHelper.getClassDao(UGroup.class);
            tableInfo = new TableInfo<>(groupDao.getConnectionSource(),
                    (BaseDaoImpl) GroupDBHelper.groupDao, UGroup.class);
        }
        return db;
    }


    /**
     * Updates only rows with this groupId that belong to the current user. Rows of other users
     * with the same groupId stay unchanged, and nothing happens if no row matches.
     */
    public void updateUGroupFace(String groupId, String groupHead, String groupBighead) throws SQLException {
        UpdateBuilder<UGroup, Integer> builder = groupDao.updateBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        builder.updateColumnValue("groupHead", groupHead);
        builder.updateColumnValue("groupBighead", groupBighead);
        builder.update();
    }

    /**
     * Same pattern as updateUGroupFace, applied to a single column. The update methods below work
     * the same way.
     */
    public void updateGroupName(String groupId, String groupName) throws SQLException {
        UpdateBuilder<UGroup, Integer> builder = groupDao.updateBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        builder.updateColumnValue("groupName", groupName);
        builder.update();
    }

    public void updateGroupDesc(String groupId, String groupDesc) throws SQLException {
        UpdateBuilder<UGroup, Integer> builder = groupDao.updateBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        builder.updateColumnValue("groupDesc", groupDesc);
        builder.update();
    }

    public void updateIsPublic(String groupId, int isPublic) throws SQLException {
        UpdateBuilder<UGroup, Integer> builder = groupDao.updateBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        builder.updateColumnValue("isPublic", isPublic);
        builder.update();
    }

    public void updateApproval(String groupId, int approval) throws SQLException {
        UpdateBuilder<UGroup, Integer> builder = groupDao.updateBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        builder.updateColumnValue("approval", approval);
        builder.update();
    }

    public void updateIsShowName(String groupId, int isShowName) throws SQLException {
        UpdateBuilder<UGroup, Integer> builder = groupDao.updateBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        builder.updateColumnValue("isShowName", isShowName);
        builder.update();
    }

    /**
     * 插入或更新Group其对应的Member
     *
     * @throws SQLException
     */
    public void insertOrUpdataGroup(UGroup uGroup) throws SQLException {
        if (uGroup != null) {
            // belong is set before the lookup and the write, so the lookup and the stored row are
            // both scoped to the current user.
            uGroup.setBelong(BaseApplication.getAuser().getWkId());
            setGroupNameCache(uGroup);
            // getGroupBasicData also deletes duplicate rows, so at most one row remains for the
            // update to target.
            UGroup group = getGroupBasicData(uGroup.getGroupId());// 从数据库获取下群组。如果群已存存,就更新。没有存在。则插入
            if (group != null) {
                // Copying the primary key makes update hit the existing row. isShowName and
                // groupCard are taken from the stored row, so the values already saved locally
                // overwrite those on the incoming object.
                uGroup.setPrimaryKey(group.getPrimaryKey());
                uGroup.setIsShowName(group.getIsShowName());
                uGroup.setGroupCard(group.getGroupCard());
                groupDao.update(uGroup);
            } else {
                groupDao.create(uGroup);
            }

            // A null or empty member list skips member storage, leaving any stored members as they
            // were.
            if (uGroup.getMember() != null && uGroup.getMember().size() > 0) {
                GMemberDBHelper gMemberDBHelper = GMemberDBHelper
                        .getInstance(mContext);
                gMemberDBHelper.insertOrUpdateGMemberList(
                        uGroup.getGroupId(), uGroup.getMember());
                Log.i("数据库内插入群成员结果", "成功");
            }
        }
    }

    /**
     * 直接从GroupDB获取基本的Group数据,不包含成员数据
     *
     * @param groupId
     * @return
     * @throws SQLException
     */
    public UGroup getGroupBasicData(String groupId) throws SQLException {
        QueryBuilder<UGroup, Integer> builder = groupDao.queryBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        List<UGroup> list = builder.query();
        if (list != null && list.size() > 0) {
            UGroup group = list.get(0);
            // 过滤重复的数据
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    continue;
                }
                if (tableInfo != null) {
                    DeleteBuilder<UGroup, Integer> deleteBuilder = groupDao
                            .deleteBuilder();
                    deleteBuilder.where()
                            .eq("primaryKey", list.get(i).getPrimaryKey());
                    deleteBuilder.delete();
                }
            }
            return group;
        }
        return null;
    }

    /**
     * 保存我的群并删除本地多余的群，返回不属于我的群
     *
     * @param uGroups
     * @return
     * @throws SQLException
     */
    public List<UGroup> insertOrUpdateMyGroupList(List<UGroup> uGroups) throws SQLException {
        List<UGroup> otherGroups = new ArrayList<>();
        if (uGroups != null) {
            List<String> groupIds = new ArrayList<>();
            for (UGroup bean : uGroups) {
                // Groups not flagged as mine are returned to the caller without being saved.
                // Because their ids are not added to groupIds, a stored copy of such a group is
                // removed by deleteGroupNotIn.
                if (!bean.isMyGroup()) {
                    otherGroups.add(bean);
                    continue;
                }
                groupIds.add(bean.getGroupId());
                insertOrUpdataGroup(bean);
            }
            // This also runs for an empty list, where groupIds is empty and all of the current
            // user's groups are deleted. A null list skips deletion entirely.
            deleteGroupNotIn(groupIds);
        }
        return otherGroups;
    }

    /**
     * 删除当前用户下groupId不在groupIds内的群及其成员
     *
     * @throws SQLException
     */
    private int deleteGroupNotIn(List<String> groupIds)
            throws SQLException {
        // Members are removed with the same id list before the group rows are deleted.
        GMemberDBHelper.getInstance(mContext).deleteGMemberNotInGroupId(groupIds);
        int i = 0;
        if (tableInfo != null) {
            DeleteBuilder<UGroup, Integer> builder = groupDao.deleteBuilder();
            // The empty-list case is handled separately with a plain belong filter, which deletes
            // every group of the current user.
            if (groupIds != null && groupIds.size() > 0) {
                builder.where().eq("belong", BaseApplication.getAuser().getWkId()).and()
                        .notIn("groupId", groupIds);
            } else {
                builder.where().eq("belong", BaseApplication.getAuser().getWkId());
            }
            i = builder.delete();
        }
        return i;
    }

    /**
     * 根据groupId 删除表内数据
     *
     * @throws SQLException
     */
    public int deleteGroupByGroupId(String groupId) throws SQLException {
        // Unlike deleteGroupByGroupIdAndAuser, the group delete here has no belong filter, so it
        // removes rows with this groupId for every user.
        GMemberDBHelper.getInstance(mContext).deleteGMemberByGroupId(groupId);
        int i = 0;
        if (tableInfo != null) {
            DeleteBuilder<UGroup, Integer> builder = groupDao.deleteBuilder();
            builder.where().eq("groupId", groupId);
            i = builder.delete();
        }
        return i;
    }

    /**
     * 根据groupId和Belong 删除表内数据
     *
     * @throws SQLException
     */
    public int deleteGroupByGroupIdAndAuser(String groupId) throws SQLException {
        GMemberDBHelper.getInstance(mContext).deleteGMemberByGroupIdAndAuser(groupId);
        int i = 0;
        if (tableInfo != null) {
            DeleteBuilder<UGroup, Integer> builder = groupDao.deleteBuilder();
            builder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().eq("groupId", groupId);
            i = builder.delete();
        }
        return i;
    }

    /**
     * 根据WkId获取我的群
     *
     * @return
     * @throws SQLException
     */
    public List<UGroup> getGroupsByWkId()
            throws SQLException {
        QueryBuilder<UGroup, Integer> builder = groupDao.queryBuilder();
        // Sorting on timeStamp descending puts the newest groups first. Each group then costs one
        // extra member query.
        builder.orderBy("timeStamp", false);
        builder.where().eq("belong", BaseApplication.getAuser().getWkId());
        List<UGroup> list = builder.query();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setMember(
                    GMemberDBHelper.getInstance(mContext).getGMemberList(
                            list.get(i).getGroupId()));
        }
        return list;
    }

    /**
     * 根据WkId获取tag为0或1的群
     *
     * @return
     * @throws SQLException
     */
    public List<UGroup> getMyGroups() throws SQLException {
        QueryBuilder<UGroup, Integer> builder = groupDao.queryBuilder();
       List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        builder.orderBy("timeStamp", false);
        // Only groups whose tag is 0 or 1 are returned, in the same newest-first order with
        // members attached.
        builder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().in("tag",list);
        List<UGroup> data = builder.query();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setMember(
                    GMemberDBHelper.getInstance(mContext).getGMemberList(
                            data.get(i).getGroupId()));
        }
        return data;
    }

    /**
     * 根据groupid查询群数据
     *
     * @param groupId
     * @return
     * @throws SQLException
     */
    public UGroup getGroup(String groupId)
            throws SQLException {
        QueryBuilder<UGroup, Integer> builder = groupDao.queryBuilder();
        builder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
        List<UGroup> list = builder.query();
        if (list != null && list.size() > 0) {
            UGroup group = list.get(0);
            // Members are loaded by groupId alone, after the group row itself was matched on both
            // groupId and belong.
            group.setMember(GMemberDBHelper.getInstance(mContext)
                    .getGMemberList(groupId));
            return group;
        }
        return null;
    }

    /**
     * 设置群名默认缓存
     *
     * @param uGroup
     */
    public static void setGroupNameCache(UGroup uGroup) {
        // The cache is built only when groupName is exactly the empty string and the member list
        // is non-null. A null name is skipped.
        if ("".equals(uGroup.getGroupName()) && uGroup.getMember() != null) {
            // 群名由成员名按id的字符串顺序用“、”拼接，好友优先显示昵称
            String group_name = "";
            // Ids are compared as strings, so id 10 sorts before id 9 ("10" < "9"). The sort
            // reorders the group's own member list in place, and that reordered list is what
            // insertOrUpdataGroup later passes to member storage.
            Collections.sort(uGroup.getMember(), new Comparator<GMember>() {
                @Override
                public int compare(GMember o1, GMember o2) {
                    String one = String.valueOf(o1.getId());
                    String two = String.valueOf(o2.getId());
                    return one.compareTo(two);
                }
            });
            for (int i = 0; i < uGroup.getMember().size(); i++) {
                GMember gMember = uGroup.getMember().get(i);
                String name = gMember.getName();
                String nickName = gMember.getNickname();
                // Contacts are looked up by the member's WkId. Only contacts get their nickname,
                // and a null or empty nickname falls back to the name. Non-contacts always use the
                // name.
                if (BaseApplication.getInstance().getContactList().containsKey(gMember.getWkId())) {
                    name = (nickName == null || "".equals(nickName)) ? name : nickName;
                }

                // The separator goes after every name except the last, so members A, B and C give
                // "A、B、C" and a single member gives just its name. An empty member list sets the
                // cache to "".
                if (i == uGroup.getMember().size() - 1) {
                    group_name = group_name + name;
                } else {
                    group_name = group_name + name + "、";
                }
            }
            uGroup.setGroupNameCache(group_name);
        }
    }
}

/*
 * Keeps UserInfo rows in the local database through an ORMLite Dao obtained from DatabaseHelper
 * with the application context, and offers insert, lookup, update and delete calls on it.
 * insertUserInfo first calls getUserInfoById and removes any rows with the same "id" column before
 * creating the new row, so "id" acts as a replace key. deletePerson instead deletes by the Dao id
 * taken from getKeyId. Single-row lookups return the first matching row or null.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.chat.UserInfo;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 描述：选择已收藏的群成员的帮助类
 */
public class FriendUserInfoDBHelper {
    /**
     * Holds the application context rather than the caller's, so the cached instance does not keep
     * a short-lived context alive.
     */
    private Context mContext;
    /**
     * Shared instance, created by the first getInstance call and returned unchanged afterwards.
     */
    private static FriendUserInfoDBHelper db = null;
    private DatabaseHelper dbHelper;
    private Dao<UserInfo, Integer> friendUserInfoDao;
    private TableInfo<UserInfo, Integer> tableInfo;

    /**
     * Later calls ignore the passed context and return the first instance.
     */
    public static FriendUserInfoDBHelper getInstance(Context context) throws SQLException{
        if(db == null)
            db = new FriendUserInfoDBHelper(context);
        return db;
    }
    public FriendUserInfoDBHelper(Context context) throws SQLException {
        this.mContext = context.getApplicationContext();
        dbHelper = DatabaseHelper.getHelper(mContext);
        friendUserInfoDao = dbHelper.getClassDao(UserInfo.class);
        this.tableInfo = new TableInfo<UserInfo, Integer>(this.friendUserInfoDao.getConnectionSource(),
                (BaseDaoImpl) this.friendUserInfoDao, UserInfo.class);
    }


    /**
     * 插入一个好友的收藏信息，已存在相同id的记录时先删除
     * @param userInfo
     * @return
     * @throws SQLException
     */
    public int insertUserInfo(UserInfo userInfo) throws SQLException{
        // The check matches rows on the "id" column, and the delete then removes every row with
        // that id, not only the first one found. So after create at most one row carries this id,
        // unless another writer interleaves.
        if(null != getUserInfoById(userInfo.getId())){
            DeleteBuilder<UserInfo, Integer> builder = friendUserInfoDao
                    .deleteBuilder();
            builder.where().eq("id", userInfo.getId());
            builder.delete();
        }
        return friendUserInfoDao.create(userInfo);
    }

    /**
     * 根据id查询用户信息
     * @param id
     * @return
     * @throws SQLException
     */
    public UserInfo getUserInfoById(int id) throws SQLException{
        QueryBuilder<UserInfo, Integer> builder = friendUserInfoDao.queryBuilder();
        builder.where().eq("id", id);
        List<UserInfo> list = builder.query();
        // If several rows share the id, only the first one the query returns is used.
        if (list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    /**
     * 更新用户信息
     * @return
     * @throws SQLException
     */
    public int updateUserInfo(UserInfo userInfo) throws SQLException{
        return friendUserInfoDao.update(userInfo);
    }
    /**
     * 根据主键id删除TO用户信息
     * @param userInfo
     * @return
     * @throws SQLException
     */
    public int deletePerson(UserInfo userInfo) throws SQLException {
        // deleteById matches the Dao's id field against getKeyId(), which is a different value
        // from the "id" column used by the lookups above.
        return friendUserInfoDao.deleteById(userInfo.getKeyId());
    }

    public int deleteFriendUserInfo(HXFriend hxFriend) throws SQLException {
        // Returns -1 when the friend or its user list is null or empty, so callers can tell
        // "nothing given" apart from 0 rows deleted. Otherwise Dao.delete removes the listed rows
        // and returns how many were deleted.
        if(hxFriend != null && hxFriend.getUserinfo() != null && hxFriend.getUserinfo().size()!= 0){
            return friendUserInfoDao.delete(hxFriend.getUserinfo());
        }
        return -1;
    }

    /**
     * 获取所有已收藏的群成员的信息
     *
     * @return
     */
    public List<UserInfo> getAllUserInfoList() throws SQLException {
        return friendUserInfoDao.queryForAll();
    }

    /**
     * 根据parent查询用户信息列表
     *
     * @param friendHxId
     * @return
     * @throws SQLException
     */
    public List<UserInfo> getUserInfoByFriendKeyParent(String friendHxId)
            throws SQLException {
        QueryBuilder<UserInfo, Integer> builder = friendUserInfoDao
                .queryBuilder();
        // The returned list comes straight from the query and may be empty.
        builder.where().eq("parent", friendHxId);
        List<UserInfo> list = builder.query();
        return list;
    }

    /**
     * 根据好友keyId和被收藏用户的id点查询一条数据
     *
     * @param friendKeyid
     * @param id
     * @return
     * @throws SQLException
     */
    public UserInfo getUserInfoByFriendKeyIdAndId(int friendKeyid, int id)
            throws SQLException {
        QueryBuilder<UserInfo, Integer> builder = friendUserInfoDao
                .queryBuilder();
        // Both columns must match. As with getUserInfoById, only the first matching row is
        // returned.
        builder.where().eq("friendKeyId", friendKeyid).and().eq("id", id);
        List<UserInfo> list = builder.query();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

}

/*
 * Stores a user's service record (UsrSocialServe) in an ORMLite table, one row per wkId in
 * practice. Insert clears every row for the bean's wkId before creating the new one, and lookup
 * and delete also go by wkId. One shared instance holds the dao, which the first getInstance call
 * sets, so getInstance must run before the other methods.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.UsrSocialServe;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 我的服务信息管理类
 *
 *
 */
public class UsrSocialServeDBHelper {
    private static UsrSocialServeDBHelper db = null;
    private static DatabaseHelper dbHelper;
    private static Context mContext;
    private static Dao<UsrSocialServe, Integer> userDao;
    private static TableInfo<UsrSocialServe, Integer> tableInfo;

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static UsrSocialServeDBHelper getInstance(Context context)
            throws SQLException {
        if (db == null) {
            db = new UsrSocialServeDBHelper();
            mContext = context.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(UsrSocialServe.class);
            tableInfo = new TableInfo<UsrSocialServe, Integer>(
                    userDao.getConnectionSource(),
                    (BaseDaoImpl<UsrSocialServe, Integer>) userDao,
                    UsrSocialServe.class);
        }
        return db;
    }

    /**
     * 插入前先删除该wkId的旧数据，只保留最新的
     *
     * @param bean
     * @return
     * @throws SQLException
     */
    public int insertUsrSocialServe(UsrSocialServe bean) throws SQLException {
        // Deletes without a prior lookup; when no row has this wkId, the delete simply removes
        // nothing.
        if (bean != null) {
            DeleteBuilder<UsrSocialServe, Integer> builder = userDao.deleteBuilder();
            builder.where().eq("wkId", bean.getWkId());
            builder.delete();
        }
        return userDao.create(bean);
    }


    /**
     * Returns the number of rows removed, 0 when the wkId has none.
     */
    public int deleteUsrSocialServe(String wkId) throws SQLException {
        DeleteBuilder<UsrSocialServe, Integer> builder = userDao.deleteBuilder();
        builder.where().eq("wkId", wkId);
        return builder.delete();
    }


    /**
     * @param wkId 用户wkId
     * @return UsrSocialServe
     * @throws SQLException
     */
    public UsrSocialServe getUsrSocialServeByWkId(String wkId)
            throws SQLException {
        QueryBuilder<UsrSocialServe, Integer> builder = userDao
                .queryBuilder();
        builder.where().eq("wkId", wkId);
        List<UsrSocialServe> list = builder.query();
        // null when nothing matches; with several rows, the first one is returned.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}

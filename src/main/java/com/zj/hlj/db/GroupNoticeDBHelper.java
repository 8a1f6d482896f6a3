/*
 * Stores group chat notices as GroupChatNoticeBean rows through an ORMLite Dao. A single shared
 * instance builds the Dao from DatabaseHelper with the application context on the first
 * getInstance call.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.chat.GroupChatNoticeBean;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;

public class GroupNoticeDBHelper {
    private static GroupNoticeDBHelper db = null;
    private static Context mContext;
    private static DatabaseHelper dbHelper;
    private static Dao<GroupChatNoticeBean, Integer> userDao;
    private static TableInfo<GroupChatNoticeBean, Integer> tableInfo;

    public static GroupNoticeDBHelper getInstance(Context context)
            throws SQLException {
        // Later calls skip initialisation and ignore the passed context.
        if (db == null) {
            db = new GroupNoticeDBHelper();
            mContext = context.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(GroupChatNoticeBean.class);
            tableInfo = new TableInfo<>(userDao.getConnectionSource(),
                    (BaseDaoImpl) GroupNoticeDBHelper.userDao,
                    GroupChatNoticeBean.class);
        }
        return db;
    }

    /**
     * 存储群通知
     *
     * @param notice
     * @throws SQLException
     */
    public int insertNoticeBean(GroupChatNoticeBean notice)
            throws SQLException {
        // Inserts without looking for an existing notice, and returns the row count reported by
        // Dao.create.
        return userDao.create(notice);
    }
}

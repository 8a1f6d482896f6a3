/*
 * Keeps wallet notices in the local ORMLite database, scoped to the wkId of the user from
 * BaseApplication.getAuser(). getInstance sets up the static DAO and table info once, and every
 * other method depends on it. Notices are inserted one at a time, listed oldest first, counted
 * while unread, marked read all at once, or deleted for that user.
 */
package com.zj.hlj.db.wallet;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.wallet.WalletNoticeBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WalletDBHelper {

    private static WalletDBHelper db = null;
    private static Context mContext;
    private static DatabaseHelper dbHelper;

    private static Dao<WalletNoticeBean, Integer> userDao;
    private static TableInfo<WalletNoticeBean, Integer> tableInfo;

    /**
     * The first call creates the instance and caches the application context, the DAO and the
     * table info. Any later call returns that same instance whatever ctx it is given.
     */
    public static WalletDBHelper getInstance(Context ctx) throws SQLException {
        if (db == null) {
            db = new WalletDBHelper();
            mContext = ctx.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(WalletNoticeBean.class);
            tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl<WalletNoticeBean, Integer>) userDao, WalletNoticeBean.class);
        }
        return db;
    }


    /**
     * Returns the number of rows created, as reported by ORMLite.
     */
    public int insertWallet(WalletNoticeBean user) throws SQLException {
        return userDao.create(user);

    }

    /**
     * Returns an empty list when no user is logged in. Otherwise it returns that user's rows
     * sorted by ascending send_time.
     */
    public List<WalletNoticeBean> getListByWkId() throws SQLException {
        List<WalletNoticeBean> list = new ArrayList<>();
        if (BaseApplication.getAuser() != null) {
            QueryBuilder<WalletNoticeBean, Integer> queryBuilder;
            queryBuilder = userDao.queryBuilder();
            queryBuilder.where()
                    .eq("wkId", BaseApplication.getAuser().getWkId());
            queryBuilder.orderBy("send_time", true);
            List<WalletNoticeBean> response = queryBuilder.query();
            list.addAll(response);
        }
        return list;
    }

    /**
     * Counts rows with unRead equal to 1 by loading them and taking the list size. A null DAO or
     * any exception, such as having no logged-in user, gives 0.
     */
    public int getAllUnreadCount() throws SQLException {
        int count = 0;

        try {
            if(userDao != null){
                QueryBuilder<WalletNoticeBean, Integer> queryBuilder;
                queryBuilder = userDao.queryBuilder();
                queryBuilder.where()
                        .eq("unRead",1)
                        .and()
                        .eq("wkId", BaseApplication.getAuser().getWkId());
                List<WalletNoticeBean> response = queryBuilder.query();
                if(response != null){
                    count = response.size();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Clears unRead for all of the current user's rows in one update. Unlike the list query, this
     * does not check for a missing user.
     */
    public void updateAllRead() throws SQLException {
        UpdateBuilder<WalletNoticeBean, Integer>  updateBuilder = userDao.updateBuilder();
        updateBuilder.updateColumnValue("unRead",0);
        updateBuilder.where().eq("wkId", BaseApplication.getAuser().getWkId());
        updateBuilder.update();
    }

    /**
     * Skipped until getInstance has built tableInfo. Deletes only the rows whose wkId matches the
     * current user.
     */
    public void deleteListByWkId() throws SQLException {
        if(tableInfo != null){
            DeleteBuilder<WalletNoticeBean, Integer>  deleteBuilder = userDao.deleteBuilder();
            deleteBuilder.where().eq("wkId", BaseApplication.getAuser().getWkId());
            deleteBuilder.delete();
        }
    }

}

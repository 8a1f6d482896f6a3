/*
 * Keeps MyPlaceItemBean records in the local ORMLite database through a static singleton whose DAO
 * is created on the first getInstance call. insertPlace replaces any row with the same id, and
 * deletePlace removes by id. The two readers restrict results to the signed-in user's wkid from
 * BaseApplication.getAuser().
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.place.MyPlaceItemBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class MyPlaceDBHelper {
    private static DatabaseHelper dbHelper;
    private static TableInfo<MyPlaceItemBean, Integer> tableInfo;
    private static Dao<MyPlaceItemBean, Integer> userDao = null;
    private static Context mContext;
    private static MyPlaceDBHelper db = null;

    /**
     * Static state is set only on the first call. Later calls reuse it and ignore their context.
     */
    public static MyPlaceDBHelper getInstance(Context pContext) throws SQLException {
        if (db == null) {
            db = new MyPlaceDBHelper();
            mContext = pContext.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(MyPlaceItemBean.class);
            tableInfo = new TableInfo<>(userDao.getConnectionSource(),
                    (BaseDaoImpl) userDao, MyPlaceItemBean.class);
        }
        return db;
    }

    public int insertPlace(MyPlaceItemBean pDate) throws SQLException {
        // Deleting rows with the same id before creating makes repeated saves of a place leave a
        // single row. The create count is returned.
        if (tableInfo != null) {
            DeleteBuilder<MyPlaceItemBean, Integer> deleteBuilder = userDao
                    .deleteBuilder();
            deleteBuilder.where().eq("id", pDate.getId());
            deleteBuilder.delete();
        }

        return userDao.create(pDate);
    }

    public int deletePlace(MyPlaceItemBean pDate) throws SQLException {
        int status = 0;
        // This returns the number of rows removed. It is 0 when no row had that id or the table
        // info was missing.
        if (tableInfo != null) {
            DeleteBuilder<MyPlaceItemBean, Integer> deleteBuilder = userDao
                    .deleteBuilder();
            deleteBuilder.where().eq("id", pDate.getId());
            status = deleteBuilder.delete();
        }

        return status;
    }

    public MyPlaceItemBean getPlace(String Id) throws SQLException {
        QueryBuilder<MyPlaceItemBean, Integer> builder = userDao
                .queryBuilder();
        // This matches the id only among the current user's places. It returns the first match or
        // null.
        builder.where().eq("Id", Id).and()
                .eq("wkid", BaseApplication.getAuser().getWkId());

        List<MyPlaceItemBean> registerList = builder.query();
        return (registerList != null && registerList.size() > 0) ? registerList.get(0) : null;
    }

    public List<MyPlaceItemBean> getListByWkId() throws SQLException {
        QueryBuilder<MyPlaceItemBean, Integer> builder = userDao
                .queryBuilder();
        // This returns every place stored for the current user, as ORMLite's query result.
        builder.where().eq("wkId", BaseApplication.getAuser().getWkId());

        return builder.query();
    }
}

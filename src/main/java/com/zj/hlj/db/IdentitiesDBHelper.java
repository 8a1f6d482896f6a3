/*
 * Keeps a user's Identities records in the local ORMLite database as a static singleton whose DAO
 * is set up on the first getInstance call. insertAll replaces a user's whole set: it deletes every
 * row for the wkId, then inserts each item. insert itself replaces any row with the same id.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.Identities;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IdentitiesDBHelper {
    private static DatabaseHelper dbHelper;
    private static TableInfo<Identities, Integer> tableInfo;
    private static Dao<Identities, Integer> userDao = null;
    private static Context mContext;
    private static IdentitiesDBHelper db = null;

    /**
     * All static state is set only on the first call. Later calls return the same helper and
     * ignore their context.
     */
    public static IdentitiesDBHelper getInstance(Context pContext) throws SQLException {
        if (db == null) {
            db = new IdentitiesDBHelper();
            mContext = pContext.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(Identities.class);
            tableInfo = new TableInfo<>(userDao.getConnectionSource(),
                    (BaseDaoImpl) userDao, Identities.class);
        }
        return db;
    }

    /**
     * 插入集合，先删除后插入
     * @param identities
     * @param wkId
     * @throws SQLException
     */
    public void insertAll(List<Identities> identities, String wkId) throws SQLException {
        // The delete runs even when the new list is null or empty, so such a call clears the
        // user's identities.
        deleteAllByWkId(wkId);
        if(identities!=null && identities.size()>0){
            for (Identities identities1 : identities) {
                insert(identities1);
            }
        }
    }

    public int insert(Identities pDate) throws SQLException {
        // A null record returns -1 and nothing is deleted or written.
        if (pDate == null)
            return -1;
        // Deleting by id first makes insert a replace: saving a record twice leaves one row.
        if (tableInfo != null) {
            DeleteBuilder<Identities, Integer> deleteBuilder = userDao
                    .deleteBuilder();
            deleteBuilder.where().eq("id", pDate.getId());
            deleteBuilder.delete();
        }

        return userDao.create(pDate);
    }
    public int deleteAllByWkId(String wkId) throws SQLException {
        if (tableInfo != null) {
            DeleteBuilder<Identities, Integer> deleteBuilder = userDao
                    .deleteBuilder();
            deleteBuilder.where().eq("wkId", wkId);
            // This returns the number of rows deleted, or -1 if the table info is missing.
            return  deleteBuilder.delete();
        }
        return -1;
    }

    /*
        根据wkId查询身份信息
     */
    public List<Identities> queryAllByWkId(String id) throws SQLException {
        QueryBuilder<Identities, Integer> builder = userDao
                .queryBuilder();
        builder.where().eq("wkId", id);
        // The result is always a new, modifiable list, empty when the user has no rows.
        List<Identities> queryResult = new ArrayList<>();
        queryResult.addAll(builder.query());
        return queryResult;
    }
}

/*
 * Stores NeighborCirclePraise records through an ORMLite DAO held in static fields that
 * getInstance sets up on its first call, so getInstance must run before any other method.
 * Inserting replaces an existing record with the same zId and wId. The read flag can be set to 1
 * for one record or for all of them, and records can be looked up or deleted by wId or by id.
 */
package com.zj.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class PraiseDBHelper {

    /**
     * Shared instance. The DAO fields are static as well and are initialized only once.
     */
    private static PraiseDBHelper db = null;

    private static Context mContext;
    private static DatabaseHelper dbHelper;
    private static Dao<NeighborCirclePraise, Integer> userDao;
    private static TableInfo<NeighborCirclePraise, Integer> tableInfo;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static PraiseDBHelper getInstance(Context context) throws SQLException {
        if (db == null) {
            db = new PraiseDBHelper();
            mContext = context.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(NeighborCirclePraise.class);
            tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl) userDao, NeighborCirclePraise.class);
        }
        return db;
    }

    public int insertPraise(NeighborCirclePraise group)
            throws SQLException {
        // Rows with the same zId and wId are deleted before create, so reinserting a praise
        // replaces the earlier record instead of adding a second one.
        if (tableInfo != null) {
            DeleteBuilder<NeighborCirclePraise, Integer> deleteBuilder = userDao.deleteBuilder();
            deleteBuilder.where().eq("zId", group.getZId())
                    .and().eq("wId", group.getWId());
            deleteBuilder.delete();
        }
        return userDao.create(group);
    }

    /**
     * Delegates each element to insertPraise, so duplicates within the list leave one stored
     * record.
     */
    public void insertPraiseList(List<NeighborCirclePraise> groupList)
            throws SQLException {
        for (NeighborCirclePraise group : groupList
                ) {
            insertPraise(group);
        }
    }

    public List<NeighborCirclePraise> getGroups()
            throws SQLException {
        // Returns every record in the table, with no filter or ordering.
        List<NeighborCirclePraise> users = userDao.queryForAll();
        return users;
    }

    /**
     * 根据动态id获取点赞数据
     */
    public List<NeighborCirclePraise> getGroup(String dynamicId)
            throws SQLException {
        QueryBuilder<NeighborCirclePraise, Integer> queryBuilder = userDao.queryBuilder();
        // Filters on wId, the same column that deleteByDynamicId uses.
        queryBuilder.where().eq("wId", dynamicId);

        List<NeighborCirclePraise> list = queryBuilder.query();

        return list;
    }

    /**
     * 更新所有数据至已读
     */
    public void updateUnReadList() throws SQLException {
        // There is no where clause, so read becomes 1 on every record in the table.
        UpdateBuilder<NeighborCirclePraise, Integer> updateBuilder = userDao.updateBuilder();
        updateBuilder.updateColumnValue("read", 1);
        updateBuilder.update();
    }

    /**
     * 根据id更新未读数据至已读
     */
    public void updateUnReadById(String id) throws SQLException {
        UpdateBuilder<NeighborCirclePraise, Integer> updateBuilder = userDao.updateBuilder();
        // Matches on the id column; an id with no record updates nothing.
        updateBuilder.where().eq("id", id);
        updateBuilder.updateColumnValue("read", 1);
        updateBuilder.update();
    }

    /**
     * 根据动态id删除数据
     */
    public void deleteByDynamicId(String dynamicId) throws SQLException {
        //1.创建删除构建器
        DeleteBuilder<NeighborCirclePraise, Integer> deleteBuilder = userDao.deleteBuilder();
        //2.注入，与query类似
        deleteBuilder.where().eq("wId", dynamicId);
        //3.执行删除操作
        deleteBuilder.delete();
    }

    /**
     * 根据点赞id删除数据
     */
    public void deleteById(String id) throws SQLException {
        //1.创建删除构建器
        DeleteBuilder<NeighborCirclePraise, Integer> deleteBuilder = userDao.deleteBuilder();
        //2.注入，与query类似
        deleteBuilder.where().eq("id", id);
        //3.执行删除操作
        deleteBuilder.delete();
    }
}

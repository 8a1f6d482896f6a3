/*
 * Caches index feed items per user in the local ORMLite database and keeps at most 50 rows for the
 * signed-in user. Each insert first flattens the item's area array into a single areaStr column.
 * After writing, it calls deleteData, which removes that user's rows beyond the first 50 returned
 * by an unordered query. Reads and deletes are scoped by wkid to BaseApplication.getAuser(), so an
 * account must be signed in.
 */
package com.zj.hlj.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IndexItemBeanDBHelper {

    private static DatabaseHelper dbHelper;
    private static TableInfo<IndexItemBean, Integer> tableInfo;
    private static Dao<IndexItemBean, Integer> dateDao;
    private static Context mContext;
    private static IndexItemBeanDBHelper db = null;

    /**
     * The singleton's static DAO is created once. Later calls ignore their context argument.
     */
    public static IndexItemBeanDBHelper getInstance(Context pContext) throws SQLException {
        if (db == null) {
            db = new IndexItemBeanDBHelper();
            mContext = pContext.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            dateDao = dbHelper.getClassDao(IndexItemBean.class);
            tableInfo = new TableInfo<>(dateDao.getConnectionSource(),
                    (BaseDaoImpl) dateDao, IndexItemBean.class);
        }
        return db;
    }

    /**
     * 单个数据插入数据库
     *
     * @param bean
     * @throws SQLException
     */
    public void insertData(IndexItemBean bean) throws SQLException {
        Log.i("IndexItemBeanDBHelper", "单项插入开始");

        // The areas are joined with "、". For example, ["A", "B", "C"] gives "A、B、C". A null or
        // empty array leaves areaStr as the bean already had it.
        if (bean.getArea() != null && bean.getArea().length > 0) {
            String areaStr = "";
            for (int j = 0; j < bean.getArea().length; j++) {
                if (j == 0) {
                    areaStr = bean.getArea()[j];
                } else {
                    areaStr = areaStr + "、" + bean.getArea()[j];
                }
            }
            bean.setAreaStr(areaStr);
        }
        // Unlike insertListData, this path does not set wkid. The bean must already carry the
        // current user's wkid to be seen by deleteData and getAllData.
        dateDao.create(bean);
        Log.i("IndexItemBeanDBHelper", bean.getId() + "数据存储成功");

        deleteData();//超过50，删除
    }

    /**
     * 列表数据插入数据库
     *
     * @param list
     * @throws SQLException
     */
    public void insertListData(List<IndexItemBean> list) throws SQLException {
        if (tableInfo != null) {
            // This needs a non-null list. Each item is stamped with the current user's wkid before
            // it is created.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getArea() != null && list.get(i).getArea().length > 0) {
                    String areaStr = "";
                    for (int j = 0; j < list.get(i).getArea().length; j++) {
                        if (j == 0) {
                            areaStr = list.get(i).getArea()[j];
                        } else {
                            areaStr = areaStr + "、" + list.get(i).getArea()[j];
                        }
                    }
                    list.get(i).setAreaStr(areaStr);
                }

                list.get(i).setWkid(BaseApplication.getAuser().getWkId());
                dateDao.create(list.get(i));
            }
            // The trim runs once after the whole batch, so the table can briefly hold more than 50
            // rows for the user.
            deleteData();//超过50，删除
        }
    }

    /*
      删除当前用户的全部数据
     */
    public void deleteAllData() throws SQLException {
        DeleteBuilder<IndexItemBean, Integer> deleteBuilder = dateDao
                .deleteBuilder();

        deleteBuilder.where().eq("wkid", BaseApplication.getAuser().getWkId());

        deleteBuilder.delete();
    }

    /**
     * 批量删除本地发表多余的数据（每个用户只能有50条本地历史数据）
     *
     * @throws SQLException
     */
    public void deleteData() throws SQLException {
        //条件查询
        QueryBuilder<IndexItemBean, Integer> builder = dateDao.queryBuilder();
        builder.where().eq("wkid", BaseApplication.getAuser().getWkId());

        // The query sets no ordering, so which 50 rows survive depends on the order the database
        // returns them in. For example, with 53 rows, indexes 50 to 52 are deleted.
        List<IndexItemBean> SessionList = builder.query();

        if (SessionList != null && SessionList.size() > 50) {
            Log.i("IndexItemBeanDBHelper", "当前用户：" + BaseApplication.getAuser().getWkId() + "本地数据已超过50条，需要进行删除");
            for (int i = 50; i < SessionList.size(); i++) {
                DeleteBuilder<IndexItemBean, Integer> deleteBuilder = dateDao
                        .deleteBuilder();
                // Each extra row is deleted by its id, restricted to the current user.
                deleteBuilder.where().eq("id", SessionList.get(i).getId()).and().eq("wkid", BaseApplication.getAuser().getWkId());

                deleteBuilder.delete();
                Log.i("IndexItemBeanDBHelper", "为当前用户：" + BaseApplication.getAuser().getWkId() + "删除多余数据：" + SessionList.get(i).getId() + "成功");
            }
        }
    }

    /**
     * 从数据库加载数据
     *
     * @throws SQLException
     */
    public List<IndexItemBean> getAllData() throws SQLException {
        // This always returns a new list, empty when the user has no cached items.
        List<IndexItemBean> indexItemBeans = new ArrayList<>();

        QueryBuilder<IndexItemBean, Integer> builder = dateDao.queryBuilder();
        builder.where().eq("wkid", BaseApplication.getAuser().getWkId());

        //把符合条件的数据存到集合中
        if (builder.query() != null && builder.query().size() > 0) {
            indexItemBeans.addAll(builder.query());
        }
        return indexItemBeans;
    }
}

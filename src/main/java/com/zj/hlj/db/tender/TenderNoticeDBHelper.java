/*
 * Stores tender notices in the local ORMLite database and reads them back for the wkId of the user
 * from BaseApplication.getAuser(). getInstance must run first, because it fills the static DAO and
 * table info that every other method uses. Reading the list also turns each row's stored JSON
 * company string into company beans.
 */
package com.zj.hlj.db.tender;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.tender.TenderNoticeBean;
import com.zj.hlj.bean.tender.TenderNoticeCompanyBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TenderNoticeDBHelper {

    /**
     * Shared static state, set on the first getInstance call and never reset afterwards.
     */
    private static TenderNoticeDBHelper db = null;
    private static Context mContext;
    private static DatabaseHelper dbHelper;
    private static Dao<TenderNoticeBean, Integer> dateDao;
    private static TableInfo<TenderNoticeBean, Integer> tableInfo;

    /**
     * Builds the helper only on the first call; later calls ignore ctx and return the same
     * instance. The cast expects getClassDao to return a BaseDaoImpl.
     */
    public static TenderNoticeDBHelper getInstance(Context ctx) throws SQLException {
        if (db == null) {
            db = new TenderNoticeDBHelper();
            mContext = ctx.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            dateDao = dbHelper.getClassDao(TenderNoticeBean.class);
            tableInfo = new TableInfo<>(dateDao.getConnectionSource(), (BaseDaoImpl<TenderNoticeBean, Integer>) dateDao, TenderNoticeBean.class);
        }
        return db;
    }


    /**
     * Inserts one row and returns the row count that ORMLite reports.
     */
    public int insertWallet(TenderNoticeBean user) throws SQLException {
        return dateDao.create(user);

    }

    /**
     * With no logged-in user the query is skipped and an empty list is returned. Rows come ordered
     * by send_time ascending, so the oldest comes first.
     */
    public List<TenderNoticeBean> getListByWkId() throws SQLException {
        List<TenderNoticeBean> list = new ArrayList<>();
        if (BaseApplication.getAuser() != null) {
            QueryBuilder<TenderNoticeBean, Integer> queryBuilder;
            queryBuilder = dateDao.queryBuilder();
            queryBuilder.where()
                    .eq("wkId", BaseApplication.getAuser().getWkId());
            queryBuilder.orderBy("send_time", true);
            List<TenderNoticeBean> response = queryBuilder.query();
            list.addAll(response);
        }
        if(list.size() > 0){
            String companyListJson;
            // Each row with a non-empty JSON string gets its parsed company list. If the string
            // fails to parse, the error is printed and that row keeps no parsed list, so one bad
            // row does not fail the read.
            for(int i = 0;i < list.size();i++){
                if(!TextUtils.isEmpty(list.get(i).getCompanyListJsonStr())){
                    Log.i("TenderNoticeDBHelper","存在列表数据");
                    companyListJson = list.get(i).getCompanyListJsonStr();
                    Gson gson = new Gson();
                    try {
                        List<TenderNoticeCompanyBean> company_list = gson.fromJson(companyListJson, new TypeToken<List<TenderNoticeCompanyBean>>() {}.getType());
                        Log.i("TenderNoticeDBHelper","字符串数据解析成功");
                        list.get(i).setRelated_company_item(company_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return list;
    }

    /**
     * Loads every matching row and returns how many there are; for example, three unread rows for
     * this wkId give 3. If the DAO is missing, or any error occurs (including having no logged-in
     * user), the result is 0.
     */
    public int getAllUnreadCount() throws SQLException {
        int count = 0;

        try {
            if(dateDao != null){
                QueryBuilder<TenderNoticeBean, Integer> queryBuilder;
                queryBuilder = dateDao.queryBuilder();
                queryBuilder.where()
                        .eq("unRead",1)
                        .and()
                        .eq("wkId", BaseApplication.getAuser().getWkId());
                List<TenderNoticeBean> response = queryBuilder.query();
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
     * Sets unRead to 0 on every row of the current user, which brings getAllUnreadCount down to 0.
     * A logged-in user is required.
     */
    public void updateAllRead() throws SQLException {
        UpdateBuilder<TenderNoticeBean, Integer>  updateBuilder = dateDao.updateBuilder();
        updateBuilder.updateColumnValue("unRead",0);
        updateBuilder.where().eq("wkId", BaseApplication.getAuser().getWkId());
        updateBuilder.update();
    }

    /**
     * tableInfo is non-null only after getInstance has run. Only the current user's rows are
     * deleted.
     */
    public void deleteListByWkId() throws SQLException {
        if(tableInfo != null){
            DeleteBuilder<TenderNoticeBean, Integer>  deleteBuilder = dateDao.deleteBuilder();
            deleteBuilder.where().eq("wkId", BaseApplication.getAuser().getWkId());
            deleteBuilder.delete();
        }
    }

}

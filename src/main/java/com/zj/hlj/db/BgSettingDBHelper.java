/*
 * Keeps per-user background settings in an ORMLite table keyed by wkId. It uses the same lazily
 * built static singleton as the other DB helpers, so getInstance must run before any query. Insert
 * replaces a user's rows, and the two lookups return either every matching row or just the first.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.chat.BackgroudSettingBean;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class BgSettingDBHelper {
	private static BgSettingDBHelper db = null;
	private static Context mContext;
	private static DatabaseHelper dbHelper;
	private static Dao<BackgroudSettingBean, Integer> userDao;
	private static TableInfo<BackgroudSettingBean, Integer> tableInfo;
	
	/**
	 * Later calls reuse the first context and DAO.
	 */
	public static BgSettingDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new BgSettingDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(BackgroudSettingBean.class);
			tableInfo = new TableInfo<BackgroudSettingBean, Integer>(userDao.getConnectionSource(), (BaseDaoImpl<BackgroudSettingBean, Integer>)userDao, BackgroudSettingBean.class);
		}
		return db;
	}

	public int insertUSetting(BackgroudSettingBean user) throws SQLException{
		// Existing rows for this wkId are deleted first, so one insert leaves a single row. A null
		// bean skips the delete.
		if(user != null && getUSettingById(user.getWkId()) != null){
			DeleteBuilder<BackgroudSettingBean,Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("wkId",user.getWkId());
			deleteBuilder.delete();
		}
		return userDao.create(user);
	}

	/**
	 * Returns all rows for the wkId; the list may be empty.
	 */
	public List<BackgroudSettingBean> getUSettingByWkId(String wkID) throws SQLException {
		QueryBuilder <BackgroudSettingBean,Integer> build = userDao.queryBuilder();
		build.where().eq("wkId", wkID);//条件表达式
		List<BackgroudSettingBean> backgroudSettingBeans = build.query();
		return backgroudSettingBeans;
	}
	
	public BackgroudSettingBean getUSettingById(String wkID) throws SQLException {
		QueryBuilder <BackgroudSettingBean,Integer> build = userDao.queryBuilder();
		build.where().eq("wkId", wkID);//条件表达式
		List<BackgroudSettingBean> list = build.query();//查询
		// Returns the first match, or null when there is none.
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}
}

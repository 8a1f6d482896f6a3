/*
 * Keeps notices in a second table for the logged-in user through ORMLite, with the same static
 * singleton setup as HomeNoticeDBHelper. Its insert replaces by comId rather than by id, so each
 * insert leaves one row for that comId. Reads and clears are limited to the current user's wkId
 * and sorted newest first by "time".
 */
package com.zj.hlj.db.notice;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.committee.HomeNoticeBean2;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class HomeNoticeDBHelper2 {
	private static HomeNoticeDBHelper2 db = null;
	private static Context mContext;
	private static DatabaseHelper dbHelper;
	private static Dao<HomeNoticeBean2, Integer> userDao;
	private static TableInfo<HomeNoticeBean2, Integer> tableInfo;

	public static HomeNoticeDBHelper2 getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new HomeNoticeDBHelper2();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(HomeNoticeBean2.class);
			tableInfo = new TableInfo<HomeNoticeBean2, Integer>(userDao.getConnectionSource(),
					(BaseDaoImpl<HomeNoticeBean2, Integer>) userDao, HomeNoticeBean2.class);
		}
		return db;
	}



	/**
	 * The delete by comId runs across all wkId values before the new row is tagged with the
	 * current user and created.
	 */
	public int insertNotice(HomeNoticeBean2 group) throws SQLException {
		if(tableInfo!=null){
			DeleteBuilder<HomeNoticeBean2,Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("comId",group.getComId());
			deleteBuilder.delete();
		}
		group.setWkId(BaseApplication.getAuser().getWkId());
		return userDao.create(group);
	}

	public int delteNotice(String comId) throws SQLException {
		DeleteBuilder<HomeNoticeBean2,Integer> deleteBuilder = userDao.deleteBuilder();
		deleteBuilder.where().eq("comId", comId).and().eq("wkId",BaseApplication.getAuser().getWkId());
		return deleteBuilder.delete();
	}




	public List<HomeNoticeBean2> getNoticeList() throws SQLException {
		QueryBuilder<HomeNoticeBean2, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.orderBy("time",false);
		queryBuilder.where().eq("wkId",BaseApplication.getAuser().getWkId());
		List<HomeNoticeBean2> list = queryBuilder.query();
		return list;
	}

	/**
	 * Returns the first row of the newest-first query, or null when the user has no notices.
	 */
	public HomeNoticeBean2 getNewNotice() throws SQLException {
		QueryBuilder<HomeNoticeBean2, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.orderBy("time",false);
		queryBuilder.where().eq("wkId",BaseApplication.getAuser().getWkId());
		List<HomeNoticeBean2> list = queryBuilder.query();
		if(list!=null&&list.size()>0){
			return list.get(0);
		}
		return null;
	}

	/**
	 * Removes only the current user's notices and leaves other users' rows in place.
	 */
	public void clearList() throws SQLException {
		DeleteBuilder<HomeNoticeBean2,Integer> deleteBuilder = userDao.deleteBuilder();
		deleteBuilder.where().eq("wkId",BaseApplication.getAuser().getWkId());
		deleteBuilder.delete();
	}

}

/*
 * Stores home notices per logged-in user in a local table through ORMLite, with each row's wkId
 * set to the current user when it is inserted. All state sits in static fields that the first
 * getInstance call fills, and every other method uses that DAO. An unread column of 0 counts as
 * unread, and updateAllRead sets it to 1. Lists are read newest first by "time".
 */
package com.zj.hlj.db.notice;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.committee.HomeNoticeBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class HomeNoticeDBHelper {
	private static HomeNoticeDBHelper db = null;
	private static Context mContext;
	private static DatabaseHelper dbHelper;
	private static Dao<HomeNoticeBean, Integer> userDao;
	private static TableInfo<HomeNoticeBean, Integer> tableInfo;

	/**
	 * Only the first call's context is used; later calls return the existing instance without
	 * using theirs.
	 */
	public static HomeNoticeDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new HomeNoticeDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(HomeNoticeBean.class);
			tableInfo = new TableInfo<HomeNoticeBean, Integer>(userDao.getConnectionSource(),
					(BaseDaoImpl<HomeNoticeBean, Integer>) userDao, HomeNoticeBean.class);
		}
		return db;
	}

	/**
	 * Deletes any row with the same id first, whatever its wkId, so inserting a notice again
	 * replaces it rather than duplicating it. Returns the row count that create reports.
	 */
	public int insertNotice(HomeNoticeBean group) throws SQLException {
		if(tableInfo!=null){
			DeleteBuilder<HomeNoticeBean,Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id",group.getId());
			deleteBuilder.delete();
		}
		group.setWkId(BaseApplication.getAuser().getWkId());
		return userDao.create(group);
	}

	public int delteNotice(String comId) throws SQLException {
		DeleteBuilder<HomeNoticeBean,Integer> deleteBuilder = userDao.deleteBuilder();
		deleteBuilder.where().eq("comId", comId).and().eq("wkId",BaseApplication.getAuser().getWkId());
		return deleteBuilder.delete();
	}

	/**
	 * Counts unread notices for one comId. The filter uses comId only, not wkId.
	 */
	public int getUnreadCount(String comId) throws SQLException {
		QueryBuilder<HomeNoticeBean, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.where().eq("unread", 0).and().eq("comId", comId);
		List<HomeNoticeBean> list = queryBuilder.query();
		if (list != null) {
			return list.size();
		}
		return 0;

	}


	/**
	 * Counts the current user's unread notices across every comId. Any exception, including a
	 * missing user, is printed and gives 0.
	 */
	public int getUnreadCount1() throws SQLException {
		int count = 0;
		try {
			if (userDao != null) {
				QueryBuilder<HomeNoticeBean, Integer> queryBuilder = userDao.queryBuilder();
				queryBuilder.where().eq("unread", 0).and().eq("wkId", BaseApplication.getAuser().getWkId());
				List<HomeNoticeBean> list = queryBuilder.query();
				if (list != null) {
					count = list.size();
				}
			}
		}catch(Exception e){
			e.printStackTrace();

		}
		return count;


	}



	/**
	 * Marks every notice with this comId as read, whatever its wkId.
	 */
	public void updateAllRead(String comId) throws SQLException {
		UpdateBuilder<HomeNoticeBean, Integer> uBuilder = userDao.updateBuilder();
		uBuilder.updateColumnValue("unread", "1");
		uBuilder.where().eq("comId", comId);
		uBuilder.update();

	}


	public List<HomeNoticeBean> getNoticeList(String comId) throws SQLException {
		QueryBuilder<HomeNoticeBean, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.orderBy("time",false);
		queryBuilder.where().eq("wkId",BaseApplication.getAuser().getWkId()).and().eq("comId", comId);
		List<HomeNoticeBean> list = queryBuilder.query();
		return list;
	}

	/**
	 * Sorts by time, newest first, and takes the first row, so this is the user's latest notice;
	 * it returns null when the user has none.
	 */
	public HomeNoticeBean getNewNotice() throws SQLException {
		QueryBuilder<HomeNoticeBean, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.orderBy("time",false);
		queryBuilder.where().eq("wkId",BaseApplication.getAuser().getWkId());
		List<HomeNoticeBean> list = queryBuilder.query();
		if(list!=null&&list.size()>0){
			return list.get(0);
		}
		return null;
	}

	public void clearList() throws SQLException {
		DeleteBuilder<HomeNoticeBean,Integer> deleteBuilder = userDao.deleteBuilder();
		deleteBuilder.where().eq("wkId",BaseApplication.getAuser().getWkId());
		deleteBuilder.delete();
	}

}

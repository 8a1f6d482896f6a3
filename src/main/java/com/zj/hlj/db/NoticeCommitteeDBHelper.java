/*
 * Stores committee notices in a local ORMLite table, scoped to the logged-in user. getInstance
 * builds one shared dao on its first call. Every other method filters or stamps rows with the
 * current user's wkId, taken from BaseApplication. Notices are inserted under that id, counted
 * while their unread column is 0, and marked read in bulk by setting it to 1. They are listed
 * newest first, and answered by setting flag to 1 (agree) or 2 (refruse). getInstance must run
 * before any other method, since they all use the static dao it sets.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.committee.notice.NoticeOfCommitteeBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class NoticeCommitteeDBHelper {
	private static NoticeCommitteeDBHelper db = null;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<NoticeOfCommitteeBean, Integer> userDao;
	private static TableInfo<NoticeOfCommitteeBean, Integer> tableInfo;

	/**
	 * Only the first call's context is used, reduced to the application context so the shared
	 * instance does not keep an activity. Later calls return the same object whatever context they
	 * pass.
	 */
	public static NoticeCommitteeDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new NoticeCommitteeDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(NoticeOfCommitteeBean.class);
			tableInfo = new TableInfo<NoticeOfCommitteeBean, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl<NoticeOfCommitteeBean, Integer>) userDao,
					NoticeOfCommitteeBean.class);
		}
		return db;
	}

	public int insertNotice(NoticeOfCommitteeBean group) throws SQLException {
		// Overwrites any user id already on the bean, so the row belongs to whoever is logged in
		// now.
		group.setUserId(BaseApplication.getAuser().getWkId());
		return userDao.create(group);
	}

	public int getUnreadCount1() throws SQLException {
		QueryBuilder<NoticeOfCommitteeBean, Integer> builder = userDao
				.queryBuilder();
		// Loads the matching rows and counts them in memory; with three unread rows for this user
		// the result is 3.
		builder.where().eq("unread", 0).and().eq("userId", BaseApplication.getAuser().getWkId());
		List<NoticeOfCommitteeBean> resultList = builder.query();
		return resultList != null ? resultList.size() : 0;
	}

	public void updateAllRead() throws SQLException {
		UpdateBuilder<NoticeOfCommitteeBean, Integer> builder = userDao
				.updateBuilder();
		// Marks every notice of the current user as read, not only the ones on screen.
		builder.updateColumnValue("unread", 1);
		builder.where().eq("userId", BaseApplication.getAuser().getWkId());
		builder.update();
	}

	public List<NoticeOfCommitteeBean> getNoticeList() throws SQLException {
		QueryBuilder<NoticeOfCommitteeBean, Integer> builder = userDao
				.queryBuilder();
		// Descending order on time, so the newest notice comes first.
		builder.orderBy("time", false);
		builder.where().eq("userId", BaseApplication.getAuser().getWkId());
		
		List<NoticeOfCommitteeBean> resultList = builder.query();
		return resultList;
	}

	public void agree(Integer primk) throws SQLException {
		UpdateBuilder<NoticeOfCommitteeBean, Integer> builder = userDao
				.updateBuilder();
		// The userId condition limits the change to a row of the current user even if the key
		// belongs to another account's notice.
		builder.where().eq("primaryKey", primk).and().eq("userId", BaseApplication.getAuser().getWkId());
		builder.updateColumnValue("flag", 1);
		builder.update();
	}

	public void refruse(Integer primk) throws SQLException {
		UpdateBuilder<NoticeOfCommitteeBean, Integer> builder = userDao
				.updateBuilder();
		// Same match as agree; only the stored flag value differs (2 instead of 1).
		builder.where().eq("primaryKey", primk).and().eq("userId", BaseApplication.getAuser().getWkId());
		builder.updateColumnValue("flag", 2);
		builder.update();
	}

	/**
	 * 清空当前用户的通知
	 * @throws SQLException
	 */
	public void clearList() throws SQLException{
		DeleteBuilder<NoticeOfCommitteeBean, Integer> db=userDao.deleteBuilder();
		// Removes only the current user's notices; other users' rows stay.
		db.where().eq("userId", BaseApplication.getAuser().getWkId());
		db.delete();
	}

}

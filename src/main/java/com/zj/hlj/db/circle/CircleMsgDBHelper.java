/*
 * Keeps neighbor-circle notification messages in a local ORMLite table, each tagged with the
 * signed-in user's wkId as localId. getInstance must be called first to fill the static DAO that
 * the other methods use; the stored TableInfo is not read. Messages are read newest first by time,
 * either in pages or singly. They are marked read or deleted through flag columns, and rows are
 * removed only by deleteCirlce and clearAllItem.
 */
package com.zj.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.circle.NeighborCircleMsgBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CircleMsgDBHelper {

	private static Dao<NeighborCircleMsgBean, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static CircleMsgDBHelper db = null;
	private static Context mContext;

	@SuppressWarnings("unused")
	private static TableInfo<NeighborCircleMsgBean, Integer> tableInfo;

	public static CircleMsgDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new CircleMsgDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(NeighborCircleMsgBean.class);
			tableInfo = new TableInfo<NeighborCircleMsgBean, Integer>(userDao.getConnectionSource(), (BaseDaoImpl<NeighborCircleMsgBean, Integer>) userDao, NeighborCircleMsgBean.class);
		}
		return db;
	}

	/**
	 * 以当前用户ID为本地ID，插入数据.
	 *
	 * @param group
	 *            通知消息
	 */
	public int insertMsg(NeighborCircleMsgBean group) throws SQLException {
		// Overwrites any existing localId on the message so that the user-scoped queries below
		// find it.
		group.setLocalId(BaseApplication.getAuser().getWkId());
		return userDao.create(group);
	}

	/**
	 * 根据分页查询数据
	 *
	 * @param pageNum	要查找的页数
	 */
	public List<NeighborCircleMsgBean> getCircleListByFy(int pageNum) throws SQLException {
		int pageSize = 15;
		QueryBuilder<NeighborCircleMsgBean, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.where().eq("localId", BaseApplication.getAuser().getWkId());
		queryBuilder.orderBy("time", false);
		// Pages are 1-based and 15 rows long: page 1 starts at offset 0 and page 3 at offset 30,
		// so pageNum is expected to be 1 or more.
		int firstResult = (pageNum - 1) * pageSize;
		queryBuilder.offset((long) firstResult);
		queryBuilder.limit((long) pageSize);
		List<NeighborCircleMsgBean> list = queryBuilder.query();
		return list;
	}

	/**
	 * 获取通知最新的一条信息
	 */
	public NeighborCircleMsgBean getCircleNew() throws SQLException {
		QueryBuilder<NeighborCircleMsgBean, Integer> queryBuilder = userDao.queryBuilder();
		queryBuilder.where().eq("localId", BaseApplication.getAuser().getWkId());
		queryBuilder.orderBy("time", false);
		queryBuilder.limit(1L);
		List<NeighborCircleMsgBean> list = queryBuilder.query();
		// Returns null when the current user has no messages.
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public void deleteCirlce(String primaryKey) throws SQLException {
		DeleteBuilder<NeighborCircleMsgBean, Integer> deleteBuilder = userDao.deleteBuilder();
		// Deletes by primaryKey alone, without the localId filter.
		deleteBuilder.where().eq("primaryKey", primaryKey);
		deleteBuilder.delete();
	}

	public void updateReadCount(int primaryKey) throws SQLException {
		UpdateBuilder<NeighborCircleMsgBean, Integer> deleteBuilder = userDao.updateBuilder();
		// Marks one message read by its primaryKey; the read column is what getUnreadCount counts.
		deleteBuilder.where().eq("primaryKey", primaryKey);
		deleteBuilder.updateColumnValue("read", 1);
		deleteBuilder.update();
	}

	/**
	 * 将某条朋友圈的通知标记为已删除
	 * @param id	朋友圈Id
     */
	public void updateDeleteMsg(String id) throws SQLException {
		UpdateBuilder<NeighborCircleMsgBean, Integer> updateBuilder = userDao.updateBuilder();
		// Sets deleteType to 1 on each of the current user's messages about the given post. The
		// rows stay in the table and still appear in getCircleListByFy pages, which do not filter
		// on deleteType.
		updateBuilder.where().eq("contentId", id).and().eq("localId", BaseApplication.getAuser().getWkId());
		updateBuilder.updateColumnValue("deleteType", 1);
		updateBuilder.update();
	}

	public void updateAllReadCount() throws SQLException {
		UpdateBuilder<NeighborCircleMsgBean, Integer> deleteBuilder = userDao.updateBuilder();
		// Marks all of the current user's messages read, which brings getUnreadCount to 0.
		deleteBuilder.where().eq("localId", BaseApplication.getAuser().getWkId());
		deleteBuilder.updateColumnValue("read", 1);
		deleteBuilder.update();
	}

	public int getUnreadCount() throws SQLException {
		List<NeighborCircleMsgBean> list = null;
		try {
			QueryBuilder<NeighborCircleMsgBean, Integer> queryBuilder = userDao.queryBuilder();
			// Counts by loading every unread row and taking the list size; any exception is
			// printed and yields 0.
			queryBuilder.where().eq("read", 0).and().eq("localId", BaseApplication.getAuser().getWkId());
			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list != null ? list.size() : 0;
	}

	/**
	 * 删除当前用户所有的朋友圈信息
     */
	public void clearAllItem() throws SQLException {
		// Removes only the current user's messages; this local db shadows the static instance
		// field.
		DeleteBuilder<NeighborCircleMsgBean, Integer> db = userDao.deleteBuilder();
		db.where().eq("localId", BaseApplication.getAuser().getWkId());
		db.delete();
	}

}

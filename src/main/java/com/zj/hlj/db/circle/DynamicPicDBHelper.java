/*
 * Stores the picture and content entries of circle posts in a local ORMLite table, linked to their
 * post by wId. getInstance must run first to fill the static DAO. CircleDBHelper writes entries
 * through insertPicList when a post is saved or its id is updated, and reads them back with
 * getGroup.
 */
package com.zj.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class DynamicPicDBHelper {

	private static Dao<NeighborCircleContent, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static DynamicPicDBHelper db = null;
	private static Context mContext;
	private static TableInfo<NeighborCircleContent, Integer> tableInfo;

	public static DynamicPicDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new DynamicPicDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(NeighborCircleContent.class);
			tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl<NeighborCircleContent, Integer>) userDao, NeighborCircleContent.class);
		}
		return db;
	}

	/**
	 * 插入图片内容，先删除相同ID的旧记录.
	 */
	public int insertPic(NeighborCircleContent group) throws SQLException {
		// Deletes any row with the same id before create, so repeating the insert for one entry
		// leaves a single row.
		if (tableInfo != null) {
			DeleteBuilder<NeighborCircleContent, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id", group.getId());
			deleteBuilder.delete();
		}
		return userDao.create(group);
	}

	public void insertPicList(List<NeighborCircleContent> list) throws SQLException {
		// Inserts entries in list order; an empty list writes nothing, and a null list throws
		// NullPointerException.
		for (NeighborCircleContent group : list) {
			insertPic(group);
		}

	}

	public List<NeighborCircleContent> getGroups() throws SQLException {
		List<NeighborCircleContent> list = userDao.queryForAll();
		return list;

	}

	public List<NeighborCircleContent> getGroup(String id) throws SQLException {
		QueryBuilder<NeighborCircleContent, Integer> build = userDao.queryBuilder();
		// Returns the entries whose wId equals the post id; no ordering is set, so they come back
		// in the order the database yields.
		build.where().eq("wId", id);
		List<NeighborCircleContent> list = build.query();
		return list;
	}

	public void deleteByDynamicId(String wId) throws SQLException {
		DeleteBuilder<NeighborCircleContent, Integer> deleteBuilder = userDao.deleteBuilder();
		// Removes every entry belonging to one post.
		deleteBuilder.where().eq("wId", wId);
		deleteBuilder.delete();
	}

	public void deleteById(String id) throws SQLException {
		DeleteBuilder<NeighborCircleContent, Integer> deleteBuilder = userDao.deleteBuilder();
		// Removes a single entry by its own id.
		deleteBuilder.where().eq("id", id);
		deleteBuilder.delete();
	}

}

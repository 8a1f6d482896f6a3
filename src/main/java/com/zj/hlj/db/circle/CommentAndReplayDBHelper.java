/*
 * Stores comments and replies for circle posts in a local ORMLite table, linked to their post by
 * the wId column. getInstance must run first to fill the static DAO; CircleDBHelper calls
 * insertCommentAndReplayList when it saves a post and getCommentAndReplay when it loads one.
 */
package com.zj.hlj.db.circle;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CommentAndReplayDBHelper {

	private static Dao<NeighborCircleCom, Integer> userDao;
	private static DatabaseHelper dbHelper;
	private static CommentAndReplayDBHelper db = null;
	private static Context mContext;
	private static TableInfo<NeighborCircleCom, Integer> tableInfo;

	public static CommentAndReplayDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new CommentAndReplayDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(NeighborCircleCom.class);
			tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl<NeighborCircleCom, Integer>) userDao, NeighborCircleCom.class);
		}
		return db;
	}

	/**
	 * 插入评论，先删除相同ID的旧记录.
	 */
	public int insertCommentAndReplay(NeighborCircleCom group) throws SQLException {
		// tableInfo is set in getInstance, so the old row with the same id is deleted before
		// create and one row per comment id remains.
		if (tableInfo != null) {
			DeleteBuilder<NeighborCircleCom, Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("id", group.getId());
			deleteBuilder.delete();
		}
		return userDao.create(group);
	}

	public void insertCommentAndReplayList(List<NeighborCircleCom> list) throws SQLException {
		// Sends each element through the replace-by-id insert; a null list throws
		// NullPointerException.
		for (NeighborCircleCom group : list) {
			insertCommentAndReplay(group);
		}

	}

	public List<NeighborCircleCom> getGroups() throws SQLException {
		List<NeighborCircleCom> list = userDao.queryForAll();
		return list;

	}

	public List<NeighborCircleCom> getCommentAndReplay(String id) throws SQLException {
		QueryBuilder<NeighborCircleCom, Integer> build = userDao.queryBuilder();
		build.where().eq("wId", id);
		// Returns the post's comments in ascending createTime order.
		build.orderBy("createTime", true);
		List<NeighborCircleCom> list = build.query();
		return list;
	}

	public void updateUnReadList() throws SQLException {
		UpdateBuilder<NeighborCircleCom, Integer> deleteBuilder = userDao.updateBuilder();
		deleteBuilder.updateColumnValue("read", 1);
	}

	public void updateUnReadById(String id) throws SQLException {
		UpdateBuilder<NeighborCircleCom, Integer> deleteBuilder = userDao.updateBuilder();
		deleteBuilder.where().eq("id", id);
		deleteBuilder.updateColumnValue("read", 1);
	}

	public void deleteByDynamicId(String wId) throws SQLException {
		DeleteBuilder<NeighborCircleCom, Integer> deleteBuilder = userDao.deleteBuilder();
		// Removes all comments attached to one post, matched by wId.
		deleteBuilder.where().eq("wId", wId);
		deleteBuilder.delete();
	}

	public void deleteById(String id) throws SQLException {
		DeleteBuilder<NeighborCircleCom, Integer> deleteBuilder = userDao.deleteBuilder();
		// Removes a single comment by its own id.
		deleteBuilder.where().eq("id", id);
		deleteBuilder.delete();
	}

}

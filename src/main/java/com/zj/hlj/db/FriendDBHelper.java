/*
 * Wraps the ORMLite DAO for FriendBean rows. A single instance comes from getInstance, and the
 * constructor takes the DAO from the shared DatabaseHelper. Insert, update, delete and list pass
 * straight through to the DAO. The two lookups query one column and return the first match or
 * null. Unlike the contact message and conversation helpers, no method filters by the owning
 * account.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 好友表
 * 
 */
public class FriendDBHelper {
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private static FriendDBHelper db = null;
	private Context mContext;
	private DatabaseHelper dbHelper;
	private Dao<FriendBean, Integer> friendDao;
	private TableInfo<FriendBean, Integer> tableInfo;
	/**
	 * 获取数据库活动类的实例
	 * 
	 * @param context
	 * @return
	 * @throws SQLException
	 */
	public static FriendDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new FriendDBHelper(context);
		}
		return db;
	}

	/**
	 * 通过Dao操作数据库
	 * 
	 * @param context
	 *            上下文对象
	 * @throws SQLException
	 *             数据库操作异常
	 */
	public FriendDBHelper(Context context) throws SQLException {
		// Keeps the application context so the instance does not hold an Activity.
		this.mContext = context.getApplicationContext();
		dbHelper = DatabaseHelper.getHelper(mContext);
		friendDao = dbHelper.getClassDao(FriendBean.class);
		tableInfo = new TableInfo<FriendBean, Integer>(friendDao.getConnectionSource(), (BaseDaoImpl<FriendBean, Integer>) friendDao, FriendBean.class);
	}
	
	/**
	 * 插入对象
	 * 
	 * @param person
	 * @return
	 * @throws SQLException
	 */
	public int insertFriendBean(FriendBean person) throws SQLException {
		// Returns the row count reported by Dao.create.
		return friendDao.create(person);
	}

	/**
	 * 更新对象
	 * 
	 * @param person
	 * @return
	 * @throws SQLException
	 */
	public int updateFriendBean(FriendBean person) throws SQLException {
		// Dao.update matches the row by the bean's id field.
		return friendDao.update(person);
	}

	/**
	 * 删除对象
	 * 
	 * @param person
	 * @return
	 * @throws SQLException
	 */
	public int deletePerson(FriendBean person) throws SQLException {
		// Deletes by the key from getKeyId; the bean's other fields play no part.
		return friendDao.deleteById(person.getKeyId());
	}
	/**
	 * 获取所有好友
	 * 
	 * @return FriendBean对象的集合
	 * @throws SQLException
	 *             查询异常
	 */
	public List<FriendBean> getAllFriendBeanList() throws SQLException {
		// Returns every friend row in the table, whichever account stored it.
		return friendDao.queryForAll();
	}

	/**
	 * 根据wkId查找好友
	 * 
	 * @param wkId
	 * @return
	 * @throws SQLException
	 */
	public FriendBean getFriendBeanById(String wkId) throws SQLException {
		QueryBuilder<FriendBean, Integer> build = friendDao.queryBuilder();
		// Matches the wkId column and returns the first row, or null when there is none.
		build.where().eq("wkId", wkId);
		List<FriendBean> friend = build.query();
		if ((friend != null) && (friend.size() > 0)) {
			return friend.get(0);
		}
		return null;
	}
	
	/**
	 * 根据userId查找好友
	 * 
	 * @param userId
	 * @return
	 * @throws SQLException
	 */
	public FriendBean getFriendBeanByUserId(String userId) throws SQLException {
		QueryBuilder<FriendBean, Integer> build = friendDao.queryBuilder();
		// The userId argument is compared with the id column.
		build.where().eq("id", userId);
		List<FriendBean> friend = build.query();
		if ((friend != null) && (friend.size() > 0)) {
			return friend.get(0);
		}
		return null;
	}
}

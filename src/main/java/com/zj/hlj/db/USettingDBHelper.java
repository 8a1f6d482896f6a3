/*
 * Keeps per-user settings (USetting) in an ORMLite table behind one shared instance, keyed in
 * practice by wkId. Inserting first deletes any row with the same wkId, so each user keeps a
 * single latest row. Deletion and lookup also go by wkId. The static updateUSetting uses the dao
 * that getInstance sets, so getInstance must run first.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.setting.USetting;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
* 设置配置文件Facade
*
*
*/
public class USettingDBHelper {
	private static USettingDBHelper db = null;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<USetting, Integer> userDao;
	private static TableInfo<USetting, Integer> tableInfo;

	public static USettingDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new USettingDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(USetting.class);
			tableInfo = new TableInfo<USetting, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl<USetting, Integer>) userDao,
					USetting.class);
		}
		return db;
	}

	/**
	 * 插入时如果表中已有数据，则只保留最新的
	 * @param user
	 * @return
	 * @throws SQLException
	 */
	public int insertUSetting(USetting user) throws SQLException {
		//查询表
		if(user!=null){
			// Looks the wkId up first and deletes only when a row exists; a null bean skips both
			// steps and goes straight to create.
			USetting selectUser=getUSettingById(user.getWkId());
			if(selectUser!=null){
				DeleteBuilder<USetting, Integer> builder = userDao.deleteBuilder();
				builder.where().eq("wkId", user.getWkId());
				builder.delete();
			}
		}
	
		return userDao.create(user);
	}

	public static int updateUSetting(USetting configBean)
			throws SQLException {
		// Matches by the bean's id rather than by wkId.
		return userDao.update(configBean);
	}
	
	public int deleteUSetting(USetting configBean)throws SQLException {
		// -1 signals that no bean was passed; otherwise the count of deleted rows is returned.
		if(configBean==null){
			return -1;
		}
		DeleteBuilder<USetting, Integer> builder = userDao.deleteBuilder();
		builder.where().eq("wkId", configBean.getWkId());
		return builder.delete();
	}
	
	/**
	 * 
	 * @param wkid    用户wkId
	 * @return List<USetting>
	 * @throws SQLException
	 */
	public List<USetting> getUSettingByWkId(String wkid)
			throws SQLException {
		QueryBuilder<USetting, Integer> builder = userDao
				.queryBuilder();
		builder.where().eq("wkId", wkid);
		List<USetting> list = builder.query();
		// Returns every row for the wkId, unlike getUSettingById, which gives only the first.
		return list ;
	}


	/**
	 *通过wkId查询，wkId唯一
	 * @param wkId
	 * @return
	 * @throws SQLException
	 */
	public USetting getUSettingById(String wkId)
			throws SQLException {
		QueryBuilder<USetting, Integer> builder = userDao
				.queryBuilder();
		builder.where().eq("wkId", wkId);
		List<USetting> list = builder.query();
		// null when this wkId has no row.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}

/*
 * Wraps the ORMLite dao for SettingConfigBean rows in a lazily created shared instance.
 * getInstance fills the static dao, and the static insert, update and delete methods use it
 * directly, so they work only after getInstance has run once. Reads return all rows or the first
 * row whose userId matches.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
* 设置配置文件Facade
*
*
*/
public class SettingConfigDBHelper {
	private static SettingConfigDBHelper db = null;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<SettingConfigBean, Integer> personDao;
	private static TableInfo<SettingConfigBean, Integer> tableInfo;

	/**
	 * The first call builds the dao from the application context; later calls ignore their
	 * argument and return the same instance.
	 */
	public static SettingConfigDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new SettingConfigDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			personDao = dbHelper.getClassDao(SettingConfigBean.class);
			tableInfo = new TableInfo<SettingConfigBean, Integer>(
					personDao.getConnectionSource(),
					(BaseDaoImpl<SettingConfigBean, Integer>) personDao,
					SettingConfigBean.class);
		}
		return db;
	}

	public static int insertSettingConfigBean(SettingConfigBean configBean)
			throws SQLException {
		return personDao.create(configBean);
	}

	public static int updateSettingConfigBean(SettingConfigBean configBean)
			throws SQLException {
		return personDao.update(configBean);
	}

	public static int deletePerson(SettingConfigBean configBean) throws SQLException {
		// Deletes by the bean's id alone, so the bean's other fields play no part.
		return personDao.deleteById(configBean.getId());
	}

	public List<SettingConfigBean> getAllSettingConfigBeanList()
			throws SQLException {
		return personDao.queryForAll();
	}

	public SettingConfigBean getSettingConfigBeanByUserId(String userid)
			throws SQLException {
		QueryBuilder<SettingConfigBean, Integer> builder = personDao
				.queryBuilder();
		builder.where().eq("userId", userid);
		List<SettingConfigBean> list = builder.query();
		// Returns null both when nothing matches and when the query yields no list; with several
		// matches only the first is returned.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}

/*
 * Singleton ORMLite SQLite helper whose database name, version and entity class list come from the
 * application's ConfigRead. getHelper loads that config into static fields before asking
 * OpenHelperManager for the instance, because the constructor reads the name and version at that
 * moment. onCreate builds one table per listed class, onUpgrade hands schema changes to
 * DbUpdateControler, and getClassDao returns DAOs only for listed classes. exitDb closes the
 * database and drops the cached helper so the next getHelper starts over.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zj.hlj.config.ConfigRead;
import com.zj.hlj.db.DbUpdateControler;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static DatabaseHelper dataHelper = null;// 定义帮助实列
	private static ConfigRead config;
	private static String DATABASE_NAME = "qtspp_dtat";// 数据库名
	public static int DATABASE_VERSION = 1;// 数据库版本
	private static List<Class<?>> list;
	private static Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The context is stored on every call, even when the helper already exists, and it is the one
	 * exitDb later uses.
	 */
	public static DatabaseHelper getHelper(Context mContext) {
		context = mContext;
		if (dataHelper == null) {
			config = BaseApplication.getConfig();
			init();
			dataHelper = OpenHelperManager.getHelper(mContext,
					DatabaseHelper.class);
		}
		return dataHelper;
	}

	/**
	 * A non-empty configured name and a non-zero configured version replace the defaults; a
	 * missing class list becomes an empty list, and onCreate then creates no tables.
	 */
	private static void init() {
		if (!"".equals(config.getDatabaseName())) {
			DATABASE_NAME = config.getDatabaseName();
		}
		if (0 !=config.getDatabaseVersion()) {
			DATABASE_VERSION = config.getDatabaseVersion();
		}
		if(null != config.getDatabaseClass()){
			list = config.getDatabaseClass();
		}else {
			list = new ArrayList<Class<?>>();
		}
	}
	
	/*
	 * 关闭当前数据库并释放帮助实例
	 */
	public static void exitDb() {
		if (dataHelper != null) {
			// Clears the helper held by OpenHelperManager before the writable database is closed.
			OpenHelperManager.setHelper(null);
			SQLiteDatabase dbase = dataHelper.getWritableDatabase();
			dbase.close();
			dataHelper = OpenHelperManager.getHelper(context,
					DatabaseHelper.class);
			// Clearing the DAO cache drops DAOs bound to the closed database, and nulling
			// dataHelper makes the next getHelper reload config and build a fresh helper.
			DaoManager.clearDaoCache();
			dataHelper = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// 创建表
		try {
			// Tables are created in list order; a SQLException ends the loop at the failing class,
			// and the classes after it get no table.
			for (Class<?> clazz : list) {
				TableUtils.createTable(connectionSource, clazz);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// 更新表结构
		DbUpdateControler.doUpdateDb(database, connectionSource,oldVersion, newVersion);
	}

	/**
	 * 获取相对应表名的Dao对象
	 */
	public <T> Dao<T, Integer> getClassDao(Class className) throws SQLException {
		// Classes not registered in the config list get null rather than a DAO, so callers must
		// check the result.
		if(null != list && list.contains(className)){
			return getDao(className);
		}else {
			return null;
		}
	}

}

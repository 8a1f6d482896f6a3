/*
 * Keeps users' department records (UDeptBean) in a local ORMLite table behind one shared instance.
 * Inserting replaces any row with the same id, so each id holds only the latest record. Rows are
 * also read and deleted by wkId, either for the logged-in user or as a friend's list of records.
 * getInstance must be called before updateUDeptBean, which is static and uses the dao that
 * getInstance sets.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
* 用户部门信息Facade
*/
public class UDeptDBHelper {
	private static UDeptDBHelper db = null;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<UDeptBean, Integer> userDao;
	private static TableInfo<UDeptBean, Integer> tableInfo;

	public static UDeptDBHelper getInstance(Context context)
			throws SQLException {
		if (db == null) {
			db = new UDeptDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(UDeptBean.class);
			tableInfo = new TableInfo<UDeptBean, Integer>(
					userDao.getConnectionSource(),
					(BaseDaoImpl<UDeptBean, Integer>) userDao,
					UDeptBean.class);
		}
		return db;
	}

	/**
	 * 插入时如果表中已有数据，则只保留最新的
	 * @param user
	 * @return
	 * @throws SQLException
	 */
	public int insertUDeptBean(UDeptBean user) throws SQLException {
		//查询表
		UDeptBean selectUser=getUDeptBeanById(user.getId());
		// Deletes the old row and creates a fresh one instead of updating, so the stored row
		// becomes exactly the new bean.
		if(selectUser!=null){
			DeleteBuilder<UDeptBean, Integer> builder = userDao.deleteBuilder();
			builder.where().eq("id", user.getId());
			builder.delete();
		}
		return userDao.create(user);
	}

	/**
	 * Updates the row matching the bean's id and returns how many rows changed.
	 */
	public static int updateUDeptBean(UDeptBean configBean)
			throws SQLException {
		return userDao.update(configBean);
	}
	/***
	 * 删除好友的部门信息
	 * @throws SQLException 
	 */
	public int deleteFriendUDept(HXFriend hx)throws SQLException{
		// Returns -1 without touching the table when there is no friend or its department list is
		// missing or empty. Otherwise it deletes those exact beans and returns how many rows went.
		return hx==null || hx.getUdept()==null || hx.getUdept().size()==0?-1:userDao.delete(hx.getUdept());
	}
	
	/**
	 * 删除当前用户的部门信息
	 * @return
	 * @throws SQLException
	 */
	public int deleteAuserUDept()throws SQLException{
		DeleteBuilder<UDeptBean, Integer> builder = userDao.deleteBuilder();
		// The logged-in user's wkId from BaseApplication selects the rows to delete.
		builder.where().eq("wkId", BaseApplication.getAuser().getWkId());
		return builder.delete();
	}
	
	/**
	 * 
	 * @param wkid    用户wkId
	 * @return List<UDeptBean>
	 * @throws SQLException
	 */
	public List<UDeptBean> getUDeptBeanByWkId(String wkid)
			throws SQLException {
		QueryBuilder<UDeptBean, Integer> builder = userDao
				.queryBuilder();
		builder.where().eq("wkId", wkid);
		List<UDeptBean> list = builder.query();
		// May hold several departments for one wkId.
		return list ;
	}

	public List<UDeptBean> getAllUDeptList()
			throws SQLException {
		return userDao.queryForAll();
	}

	/**
	 * 根据id查询
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public UDeptBean getUDeptBeanById(int id)
			throws SQLException {
		QueryBuilder<UDeptBean, Integer> builder = userDao
				.queryBuilder();
		builder.where().eq("id", id);
		List<UDeptBean> list = builder.query();
		// null when no row has this id.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
}

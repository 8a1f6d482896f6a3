/*
 * Stores and loads the signed-in user record with ORMLite and spreads its parts over other
 * helpers: friends go to FriendUserInfoDBHelper, departments to UDeptDBHelper and settings to
 * USettingDBHelper, each looked up by the user's wkId. getInstance must run first, because it
 * fills the static DAO that every other method reads, including the static updateAuser. Provider
 * and relationship lists are flattened to JSON strings on insert and rebuilt only by
 * getAuserByMobile.
 */
package com.zj.hlj.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.chat.UserInfo;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.enterprise.Relationship4ComUsers;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class AuserDBHelper {
	private static AuserDBHelper db = null;
	private static Context mContext;
	private static DatabaseHelper dbHelper;
	private static Dao<Auser, Integer> userDao;
	private static TableInfo<Auser, Integer> tableInfo;
	
	/**
	 * The first call binds the application context and builds the DAO and table info. Later calls
	 * return the same instance and ignore their argument.
	 */
	public static AuserDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new AuserDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			userDao = dbHelper.getClassDao(Auser.class);
			tableInfo = new TableInfo<Auser, Integer>(userDao.getConnectionSource(), 
					(BaseDaoImpl<Auser, Integer>)userDao, Auser.class);
		}
		return db;
	}

	public int insertAuser(Auser user) throws SQLException{
		// The delete runs only when some user row is already stored. It then removes rows with the
		// new user's wkId, so saving the same user again replaces that record instead of
		// duplicating it.
		if(tableInfo != null && getAuser() != null){
			DeleteBuilder<Auser,Integer> deleteBuilder = userDao.deleteBuilder();
			deleteBuilder.where().eq("wkId",user.getWkId());
			deleteBuilder.delete();
		}

		//对朋友列表进行保存
		for (UserInfo userinfo:user.getUserinfo()) {
			// Friends are saved one by one through FriendUserInfoDBHelper before the user row
			// itself is created.
			FriendUserInfoDBHelper.getInstance(mContext).insertUserInfo(userinfo);
		}
		//对组织结构进行保存
		UDeptDBHelper.getInstance(mContext).deleteAuserUDept();
		// Departments are removed through deleteAuserUDept just above and then re-inserted from
		// the current list.
		for(UDeptBean udept:user.getUdept()){
			UDeptDBHelper.getInstance(mContext).insertUDeptBean(udept);
		}
		//保存用户设置内容
		USettingDBHelper.getInstance(mContext).insertUSetting(user.getUsetting());

		try{
			// fastjson serialises the lists into string columns. A failure is only printed,
			// leaving those strings as they were, and the row is still created.
			user.setProviderListStr(JSON.toJSONString(user.getProviderList()));
			user.setRelationship4ComUsersStr(JSON.toJSONString(user.getRelationship4ComUsers()));
		}catch (Exception ex){
			ex.printStackTrace();
		}

		// Returns the row count reported by ORMLite's create.
		return userDao.create(user);
	}

	/**
	 * Static, but it uses userDao, so getInstance must have been called first. Returns the number
	 * of rows updated.
	 */
	public static int updateAuser(Auser configBean) throws SQLException {
		return userDao.update(configBean);
	}

	public Auser getAuser() throws SQLException {
		// Takes the first stored row, so the table is treated as holding one user. Returns null
		// when the table is empty.
		List<Auser> users = userDao.queryForAll();
		Auser auser = (users != null && users.size() > 0) ? users.get(0) : null;
		if (auser != null){
			// Re-attaches friends, departments and settings by wkId. Provider and relationship
			// lists are not rebuilt here.
			auser.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(auser.getWkId()));
			auser.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(auser.getWkId()));
			auser.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(auser.getWkId()));
		}
		return auser;
	}
	
	public Auser getAuserByMobile(String mobile) throws SQLException{
		QueryBuilder <Auser,Integer> build = userDao.queryBuilder();
		// Looks the user up by mobile number; if several rows match, the first is used.
		build.where().eq("mobile", mobile);//条件表达式
		List<Auser> users = build.query();//查询
		Auser auser =  (users != null && users.size() > 0) ? users.get(0) : null;
		if (auser != null){
			auser.setUserinfo(FriendUserInfoDBHelper.getInstance(mContext).getUserInfoByFriendKeyParent(auser.getWkId()));
			auser.setUdept(UDeptDBHelper.getInstance(mContext).getUDeptBeanByWkId(auser.getWkId()));
			auser.setUsetting(USettingDBHelper.getInstance(mContext).getUSettingById(auser.getWkId()));

			try{
				// Empty strings skip parsing and leave the lists untouched. Gson's TypeToken
				// supplies the generic element type.
				if(!TextUtils.isEmpty(auser.getProviderListStr())) {
					List<ProviderList> listPro = new Gson().fromJson(auser.getProviderListStr(),
							new TypeToken<List<ProviderList>>() {
							}.getType());
					auser.setProviderList(listPro);
				}
				if(!TextUtils.isEmpty(auser.getRelationship4ComUsersStr())) {
					List<Relationship4ComUsers> listR = new Gson().fromJson(auser.getRelationship4ComUsersStr(),
							new TypeToken<List<Relationship4ComUsers>>() {
							}.getType());
					auser.setRelationship4ComUsers(listR);
				}
			}catch (Exception ex){
				// A parse error is printed, and the user is still returned with whatever was set
				// before it.
				ex.printStackTrace();
			}
		}

		return auser;
	}
	
	public Boolean isExist(String wkId) throws SQLException{
		QueryBuilder <Auser,Integer> build = userDao.queryBuilder();
		build.where().eq("wkId", wkId);//条件表达式
		List<Auser> users = build.query();//查询
		// True when at least one row has this wkId.
		return (users != null && users.size() > 0);
	}
}

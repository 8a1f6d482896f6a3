/*
 * Keeps the current user's copy of group member rows in a local database table through ORMLite,
 * with every row tagged in its "belong" column with the logged-in user's wkId. Reads and most
 * deletes filter on that tag, so each user's member lists stay apart. Writes go through
 * insertOrUpdateGMember, which looks the row up by group and member wkId and then updates or
 * creates it. insertOrUpdateGMemberList adds a sync step: after upserting a group's members, it
 * deletes that group's rows whose wkId was not in the list. A member's attached friend record is
 * also saved through HXFriendDBHelper.
 */
package com.zj.hlj.db.group;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.GMember;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GMemberDBHelper {

	private static GMemberDBHelper db;
	private static Context mContext;

	/**
	 * Creates the shared instance on first use. The context argument is not stored here, so later
	 * calls simply return the same object.
	 */
	public static GMemberDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			synchronized (GMemberDBHelper.class) {
				db = new GMemberDBHelper();

			}
		}
		return db;
	}

	/**
	 * Static, so it is built once per process and shared by every call to getTableInfo.
	 */
	private static TableInfo<GMember, Integer> tableInfo;

	/**
	 * Resolves the helper from the application context on each call instead of caching the DAO, so
	 * this works from any caller without holding an Activity context.
	 */
	private Dao<GMember, Integer> getDao() throws SQLException {
		DatabaseHelper helper =
				DatabaseHelper.getHelper(BaseApplication.getInstance().getApplicationContext());
		Dao<GMember, Integer> userDao = helper.getClassDao(GMember.class);
		return userDao;
	}

	/**
	 * Built lazily from the DAO's connection source. It either returns a non-null value or throws,
	 * so the callers' null checks only pass when this call succeeds.
	 */
	private TableInfo<GMember, Integer> getTableInfo() throws SQLException {
		if (tableInfo == null) {
			tableInfo = new TableInfo<GMember, Integer>(getDao().getConnectionSource(),
					(BaseDaoImpl<GMember, Integer>) getDao(), GMember.class);
			return tableInfo;
		} else {
			return tableInfo;
		}
	}



	/**
	 * Deletes the current user's members of groups the user no longer has. For example, with
	 * groupIds ["a","b"], a row in group "c" is removed. A null or empty list removes all of the
	 * user's member rows.
	 */
	public int deleteGMemberNotInGroupId(List<String> groupIds) throws SQLException {
		int reslut = 0;
		if (getTableInfo() != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = getDao().deleteBuilder();
			if (groupIds != null && groupIds.size() > 0) {
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().notIn("groupId", groupIds);
			} else {
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId());

			}
			reslut = deleteBuilder.delete();
		}
		return reslut;
	}


	/**
	 * Removes members of one group that are missing from the latest list. A null groupId deletes
	 * nothing. A null or empty wkId list clears all of the user's rows for that group.
	 */
	private int deleteGMemberNotIn(String groupId,List<String> gMemberWkIds) throws SQLException {
		int reslut = 0;
		if (getTableInfo() != null&&groupId!=null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = getDao().deleteBuilder();
			if(gMemberWkIds!=null&&gMemberWkIds.size()>0) {
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().notIn("wkId", gMemberWkIds).and().eq("groupId", groupId);
			}else{
				deleteBuilder.where().eq("belong", BaseApplication.getAuser().getWkId()).and().eq("groupId", groupId);
			}
			reslut = deleteBuilder.delete();
		}
		return reslut;
	}





	/**
	 * Collects each member's wkId while upserting, so the final delete keeps exactly the members
	 * just written. An empty list therefore empties the group, while a null list leaves it
	 * untouched.
	 */
	public void insertOrUpdateGMemberList(String groupId,List<GMember> gMembers) throws SQLException{
		if(gMembers!=null){
			List<String> gMemberWkIds = new ArrayList<String>();
			for(GMember gMember:gMembers){
				gMemberWkIds.add(gMember.getWkId());
				insertOrUpdateGMember(gMember);
			}
			deleteGMemberNotIn(groupId,gMemberWkIds);
		}


	}



	public void insertOrUpdateGMember(GMember gMember) throws SQLException {
		// The row is tagged before the lookup and write, so it is stored under the logged-in user.
		gMember.setBelong(BaseApplication.getAuser().getWkId());
		GMember gMember2 = getGMember(gMember.getGroupId(),gMember.getWkId());
		if (gMember2 != null) {
			// Copying the existing primary key makes update target that row instead of creating a
			// duplicate.
			gMember.setPrimaryKey(gMember2.getPrimaryKey());
			getDao().update(gMember);
		} else {
			getDao().create(gMember);
		}
		//同时保存联系人在里面
		if(gMember.getMyFriend()!=null){
			HXFriendDBHelper.getInstance(mContext).insertOrUpdateMsFriends(gMember.getMyFriend());
		}
	}



	/**
	 * Returns the first row matching group, member and current user, and deletes any further
	 * matches by primary key. This way duplicates left by earlier writes shrink to one. Any
	 * exception is printed and yields null, which makes insertOrUpdateGMember create a new row.
	 */
	public GMember getGMember(String groupId,String gMemberWkId) throws SQLException{
		GMember gMember = null;
		try {
			QueryBuilder<GMember, Integer> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("groupId", groupId).and().eq("wkId", gMemberWkId).and().eq("belong", BaseApplication.getAuser().getWkId());
			List<GMember> cts = queryBuilder.query();
			if (cts != null && cts.size() > 0) {
				gMember = cts.get(0);
				for(int i=0;i<cts.size();i++){
					if(i!=0){
						//删除冗余数据
						if (getTableInfo() != null) {
							DeleteBuilder<GMember, Integer> deleteBuilder = getDao().deleteBuilder();
							deleteBuilder.where().eq("primaryKey", cts.get(i).getPrimaryKey());
							deleteBuilder.delete();
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			gMember = null;
		}
		return gMember;
	}

	/**
	 * Matches on group and member wkId only, so rows with that pair are removed whatever their
	 * belong value.
	 */
	public int deleteGMember(String groupId,String gMemberWkId) throws SQLException {
		int reslut = 0;
		if (getTableInfo() != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("groupId", groupId).and().eq("wkId", gMemberWkId);
			Log.i("删除群成员XXX","成功");
			reslut = deleteBuilder.delete();
		}
		return reslut;
	}


	/**
	 * Removes every row of the group, across all belong values; deleteGMemberByGroupIdAndAuser
	 * below limits this to the current user.
	 */
	public int deleteGMemberByGroupId(String groupId) throws SQLException {
		int reslut = 0;
		if (getTableInfo() != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("groupId", groupId);
			reslut = deleteBuilder.delete();
		}
		return reslut;
	}
	public int deleteGMemberByGroupIdAndAuser(String groupId) throws SQLException{
		int reslut = 0;
		if (getTableInfo() != null) {
			DeleteBuilder<GMember, Integer> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("groupId",groupId).and().eq("belong",BaseApplication.getAuser().getWkId());
			reslut = deleteBuilder.delete();
		}
		return reslut;

	}




	/**
	 * Returns the user's members of the group in ascending "id" order. On an exception the error
	 * is printed and the list starts empty.
	 */
	public List<GMember> getGMemberList(String groupId) throws SQLException {
		List<GMember> list = new ArrayList<GMember>();
		try {
			QueryBuilder<GMember, Integer> queryBuilder = getDao().queryBuilder();
			queryBuilder.orderBy("id",true);
			queryBuilder.where().eq("groupId", groupId).and().eq("belong", BaseApplication.getAuser().getWkId());
			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}

/*
 * Stores friend and group notification messages for the logged-in user in one ORMLite table, with
 * each row tagged by the owner's wkId from BaseApplication.getAuser() in belongWkId. Each row
 * keeps the message as a JSON string in msgBeanStr, and its type column (0 friend, 1 group)
 * decides whether that string is parsed as ContactMsgBean or GroupMsgBean. insertData first
 * deletes older rows describing the same message and then creates the new one. The getList*
 * methods query rows and turn each parsed bean into an InviteMessage through
 * backInviteBeanByContact or backInviteBeanByGroup. getInstance must run first, because it fills
 * the static DAO and table info that every other method reads.
 */
package com.zj.hlj.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.json.FastJsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.Msg.ContactMsgBean;
import com.zj.hlj.bean.Msg.ContactMsgDbSaveBean;
import com.zj.hlj.bean.Msg.GroupMsgBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.domain.InviteMessage;
import com.zj.hlj.hx.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录消息本地储存（暂时包括好友和组群）
 * */
public class ContactMsgDBHelper {
	/**
	 * The single shared instance. getInstance creates it once, and it lives alongside the static
	 * fields below.
	 */
	private static ContactMsgDBHelper db=null;
	private static Context mContext;
	 private static  DatabaseHelper dbHelper;
	 /**
	  * Every query, update and delete in this class goes through this DAO, so it is null until
	  * getInstance has run.
	  */
	 private static Dao<ContactMsgDbSaveBean, Integer> dateDao;
	 /**
	  * Read here only as a null guard in insertData and deleteListByTime.
	  */
	 private static TableInfo<ContactMsgDbSaveBean, Integer> tableInfo;
	public static ContactMsgDBHelper getInstance(Context context)
			throws SQLException {
		// Only the first call does any setup. Later calls ignore the context argument and return
		// the same instance.
		if (db == null) {
			db = new ContactMsgDBHelper();
			// Stores the application context rather than the caller's, so the static field does
			// not hold on to an Activity.
			ContactMsgDBHelper.mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper
					.getHelper(mContext);
			dateDao = dbHelper
					.getClassDao(ContactMsgDbSaveBean.class);
			// The cast requires getClassDao to return a BaseDaoImpl; any other Dao implementation
			// would throw ClassCastException here.
			tableInfo = new TableInfo<ContactMsgDbSaveBean, Integer>(
					dateDao.getConnectionSource(),
					(BaseDaoImpl<ContactMsgDbSaveBean, Integer>) dateDao,
					ContactMsgDbSaveBean.class);
		}
		return db;
	}
	 /**
	    * 添加消息到数据库（先删除相同的旧消息）
	 * @throws SQLException 
	    * */
	 public  int  insertData(ContactMsgDbSaveBean contactMsgDbSaveBean) throws SQLException {
		 // If tableInfo is null, msgBeanStr is empty or the JSON fails to parse, no old rows are
		 // deleted, but the new row is still created at the end.
		 if(tableInfo==null){
		 }else{
			 String msgBeanStr=contactMsgDbSaveBean.getMsgBeanStr();
			 if(TextUtils.isEmpty(msgBeanStr)){
			 }else{
				 // A friend row counts as the same message when owner, msgType (the inner bean's
				 // type), userId, wkId and row type all match. Every such row is removed so the
				 // new row replaces them.
				 if(contactMsgDbSaveBean.getType()==0){//0-----好友类型
					 Log.i("ContactMsgDBHelper", "insertData + "+msgBeanStr);
					 ContactMsgBean bean=null;
					 try {
						 // A parse failure is caught and logged, so bean stays null and only the
						 // delete step is skipped; the insert still goes ahead.
						 bean=FastJsonUtil.parseObject(msgBeanStr, ContactMsgBean.class);
					} catch (Exception e) {
						 e.printStackTrace();
					}
					 if(bean==null){
					 }else{
						 Log.i("ContactMsgDBHelper", "insertData --- ContactMsgBean 解析成功");
						 DeleteBuilder<ContactMsgDbSaveBean, Integer> deleteBuilder = dateDao.deleteBuilder();
							deleteBuilder
							.where().eq("belongWkId",
									BaseApplication.getAuser().getWkId()).and()
							.eq("msgType", bean.getType()).and()
							.eq("userId", bean.getUserId())
							   .and()
								.eq("wkId", bean.getWkId()).and()
								.eq("type", contactMsgDbSaveBean.getType());
							deleteBuilder.delete();
					 }
				 }
				 // Group rows also match on groupId, so messages from the same user about
				 // different groups are kept side by side.
				 if(contactMsgDbSaveBean.getType()==1){//1-----组群类型
					 Log.i("ContactMsgDBHelper", "insertData + "+msgBeanStr);
		    			GroupMsgBean bean=null;
		    			try {
		    				bean=FastJsonUtil.parseObject(msgBeanStr, GroupMsgBean.class);
		    			} catch (Exception e) {
							e.printStackTrace();
						}
		    			if(bean==null){
		    			}else{
		    				Log.i("ContactMsgDBHelper", "insertData --- GroupMsgBean 解析成功");
		    				DeleteBuilder<ContactMsgDbSaveBean, Integer> deleteBuilder = dateDao.deleteBuilder();
							deleteBuilder
							.where().eq("belongWkId",
									BaseApplication.getAuser().getWkId()).and()
							.eq("msgType", bean.getType()).and()
							.eq("userId", bean.getUserId())
							   .and()
								.eq("wkId", bean.getWkId()).and()
								.eq("groupId", bean.getGroupId()).and()
								.eq("type", contactMsgDbSaveBean.getType());
							deleteBuilder.delete();
		    			}
				}
			 }
		}
		// Returns the count from Dao.create for the new row.
		return dateDao.create(contactMsgDbSaveBean);
	 }
	 
	 /**
	    * 获取消息列表
	    * @throws SQLException 
	    * */
	    public List<ContactMsgDbSaveBean> getList() throws SQLException {
	    	// Returns the current user's raw rows without parsing or converting them.
	    	List<ContactMsgDbSaveBean> list = new ArrayList<ContactMsgDbSaveBean>();
			QueryBuilder<ContactMsgDbSaveBean, Integer> build = dateDao.queryBuilder();
			build.where().eq("belongWkId",
					BaseApplication.getAuser().getWkId());
			list.addAll(build.query());
	    	return list;
	    }
	    /**
	    * 获取当前用户整理后的消息列表
	    * @throws SQLException 
	    * */
	    public List<InviteMessage> getListByWkId() throws SQLException {
	    	// Parses every row the current user owns. Rows with an empty msgBeanStr, or a type
	    	// other than 0 or 1, are left out of the result.
	    	List<InviteMessage> msgList=new ArrayList<InviteMessage>();
	    	List<ContactMsgDbSaveBean> list = new ArrayList<ContactMsgDbSaveBean>();
			QueryBuilder<ContactMsgDbSaveBean, Integer> build = dateDao.queryBuilder();
			build.where().eq("belongWkId",
					BaseApplication.getAuser().getWkId());
			list.addAll(build.query());
	    	// With no rows, the loop is skipped and an empty list is returned.
	    	if(list.size()>0){
	    		for(int i=0;i<list.size();i++){
	    			String msgBeanStr=list.get(i).getMsgBeanStr();
	    			if(TextUtils.isEmpty(msgBeanStr)){
	    				
	    			}else{
	    				if(list.get(i).getType()==0){//0-----好友类型
	    					ContactMsgBean bean=FastJsonUtil.parseObject(msgBeanStr, ContactMsgBean.class);
	    					InviteMessage msg=backInviteBeanByContact(bean);
	    					if(msg==null){
	    						
	    					}else{
	    						msgList.add(msg);
	    					}
	    				}
	    				if(list.get(i).getType()==1){//1-----组群类型
	    					GroupMsgBean bean=FastJsonUtil.parseObject(msgBeanStr, GroupMsgBean.class);
	    					InviteMessage msg=backInviteBeanByGroup(bean);
	    					if(msg==null){
	    						
	    					}else{
	    						msgList.add(msg);
	    					}
	    				}
	    			}
	    		}
	    	}
	    	return msgList;
	    }
	    
	    /**
	    * 根据接收时间获取整理后的消息列表
	    * @throws SQLException 
	    * */
	    public List<InviteMessage> getListByTime(long time) throws SQLException {
	    	// Same conversion as getListByWkId, but limited to rows whose time column equals the
	    	// argument exactly. The time value also picks out rows in deleteListByTime and
	    	// updateDataStatus.
	    	List<InviteMessage> msgList=new ArrayList<InviteMessage>();
	    	List<ContactMsgDbSaveBean> list = new ArrayList<ContactMsgDbSaveBean>();
	    	QueryBuilder<ContactMsgDbSaveBean, Integer> build = dateDao.queryBuilder();
			build.where().eq("belongWkId",
					BaseApplication.getAuser().getWkId()).and()
					.eq("time", time);
			list.addAll(build.query());
	    	if(list.size()>0){
	    		for(int i=0;i<list.size();i++){
	    			String msgBeanStr=list.get(i).getMsgBeanStr();
	    			if(TextUtils.isEmpty(msgBeanStr)){
	    				
	    			}else{
	    				if(list.get(i).getType()==0){//0-----好友类型
	    					ContactMsgBean bean=FastJsonUtil.parseObject(msgBeanStr, ContactMsgBean.class);
	    					InviteMessage msg=backInviteBeanByContact(bean);
	    					if(msg==null){
	    						
	    					}else{
	    						msgList.add(msg);
	    					}
	    				}
	    				if(list.get(i).getType()==1){//1-----组群类型
	    					GroupMsgBean bean=FastJsonUtil.parseObject(msgBeanStr, GroupMsgBean.class);
	    					InviteMessage msg=backInviteBeanByGroup(bean);
	    					if(msg==null){
	    						
	    					}else{
	    						msgList.add(msg);
	    					}
	    				}
	    			}
	    		}
	    	}
	    	return msgList;
	    }
	    /**
	    * ContactMsgBean对象转InviteMessage
	    * @param bean
	    * */
	    private InviteMessage backInviteBeanByContact(ContactMsgBean bean){
	    	// Maps the friend bean's type code to a status. For example, type 3 gives BEAGREED and
	    	// type 6 gives AGREED. Codes outside 2–8 leave the status untouched by this method.
	    	// Read is always set to 0 here, whatever the row's isRead column holds.
	    	InviteMessage msg=new InviteMessage();
	    	msg.setFrom(bean.getUserId());
	    	msg.setRead(0);//默认为未读
	    	msg.setReason(bean.getReason());
	    	msg.setTime(bean.getTime());
	    	msg.setAuser(bean.getFriend());
	    	if(bean.getType()==2){//好友未验证(我)
	    		msg.setStatus(InviteMesageStatus.NOVALIDATION);
	    	}
	    	if(bean.getType()==3){//好友申请被同意
	    		msg.setStatus(InviteMesageStatus.BEAGREED);
	    	}
	    	if(bean.getType()==4){//好友申请被拒绝
	    		msg.setStatus(InviteMesageStatus.BEREFUSED);
	    	}
	    	if(bean.getType()==5){//朋友圈信息
	    		msg.setStatus(InviteMesageStatus.BEINVITEED);
	    	}
	    	if(bean.getType()==6){//同意加好友申请
	    		msg.setStatus(InviteMesageStatus.AGREED);
	    	}
	    	if(bean.getType()==7){//拒绝加好友申请
	    		msg.setStatus(InviteMesageStatus.REFUSED);
	    	}
	    	if(bean.getType()==8){//好友未验证(我是订单里的用户,我没有加他为好友)
	    		msg.setStatus(InviteMesageStatus.ORDERNOVALIDATION);
	    	}
	    	return msg;
	    }
	    /**
	    * GroupMsgBean对象转InviteMessage
	    * @param bean
	    * */
	    private InviteMessage backInviteBeanByGroup(GroupMsgBean bean){
	    	// The group mapping uses its own codes 1–5, so the same status does not share a code
	    	// across the two kinds: BEAGREED is 2 here but 3 for friend messages. This method does
	    	// not set the read flag or auser.
	    	InviteMessage msg=new InviteMessage();
	    	msg.setFrom(bean.getUserId());
	    	msg.setGroupId(bean.getGroupId());
	    	msg.setGroupName(bean.getGroupName());
	    	msg.setReason(bean.getReason());
	    	msg.setTime(bean.getTime());
	    	if(bean.getType()==1){
	    		msg.setStatus(InviteMesageStatus.BEAPPLYED);
	    	}
	    	if(bean.getType()==2){
	    		msg.setStatus(InviteMesageStatus.BEAGREED);
	    	}
	    	if(bean.getType()==3){
	    		msg.setStatus(InviteMesageStatus.BEREFUSED);
	    	}
	    	if(bean.getType()==4){
	    		msg.setStatus(InviteMesageStatus.AGREED);
	    	}
	    	if(bean.getType()==5){
	    		msg.setStatus(InviteMesageStatus.REFUSED);
	    	}
	    	return msg;
	    }
	    
	    /**
	    * 根据类型获取当前用户整理后的消息列表
	    * @throws SQLException 
	    * */
	    public List<InviteMessage> getListByWkIdAndType(int type) throws SQLException {
	    	// The query filters on the row type, but the parser is chosen from the parameter
	    	// rather than from each row. A type other than 0 or 1 fetches rows and returns an
	    	// empty list. Unlike the other readers, this one parses with Gson.
	    	List<InviteMessage> msgList=new ArrayList<InviteMessage>();
	    	List<ContactMsgDbSaveBean> list = new ArrayList<ContactMsgDbSaveBean>();
	    	QueryBuilder<ContactMsgDbSaveBean, Integer> build = dateDao.queryBuilder();
			build.where().eq("belongWkId",
					BaseApplication.getAuser().getWkId())
					.and().eq("type", type);
			list.addAll(build.query());
	    	if(list.size()>0){
	    		for(int i=0;i<list.size();i++){
	    			String msgBeanStr=list.get(i).getMsgBeanStr();
	    			if(TextUtils.isEmpty(msgBeanStr)){
	    				
	    			}else{
	    				if(type==0){//0-----好友类型
	    					// The anonymous TypeToken subclass gives Gson the target class to
	    					// build.
	    					ContactMsgBean bean=new Gson().fromJson(msgBeanStr, new TypeToken<ContactMsgBean>() {}.getType());
	    					InviteMessage msg=backInviteBeanByContact(bean);
	    					if(msg==null){
	    						
	    					}else{
	    						msgList.add(msg);
	    					}
	    				}
	    				if(type==1){//1-----组群类型
	    					GroupMsgBean bean=new Gson().fromJson(msgBeanStr, new TypeToken<GroupMsgBean>() {}.getType());
	    					InviteMessage msg=backInviteBeanByGroup(bean);
	    					if(msg==null){
	    						
	    					}else{
	    						msgList.add(msg);
	    					}
	    				}
	    			}
	    		}
	    	}
	    	return msgList;
	    }
	    /**
	    * 根据接收时间删除消息列表
	    * @throws SQLException 
	    * */
		public void deleteListByTime(long time) throws SQLException {
			 // Removes all of the current user's rows with exactly this time. The delete is
			 // skipped only when tableInfo is null.
			 if (tableInfo == null) {
				 
			 }else{
				 DeleteBuilder<ContactMsgDbSaveBean, Integer> deleteBuilder = dateDao.deleteBuilder();
					deleteBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId()).and().eq("time", time);
					deleteBuilder.delete();
			 }
		}
		/**
	    * 根据接收时间和changeStatus更新原始消息状态
	    * @param changeStatus----InviteMessage的消息状态值。包含：好友未验证(我)（2），好友申请被同意(3)，好友申请被拒绝(4)，邀请好友圈消息(5)，
	     * 同意加好友申请(6)，拒绝加好友申请(7)，好友未验证(8)*/
		public void updateDataStatus(long time,int changeStatus) throws SQLException {
			// For each matching row, rewrites the type field inside the stored JSON to
			// changeStatus and also writes changeStatus to msgType. Later duplicate checks in
			// insertData then match on the new value.
			List<ContactMsgDbSaveBean> list = new ArrayList<ContactMsgDbSaveBean>();
	    	QueryBuilder<ContactMsgDbSaveBean, Integer> build = dateDao.queryBuilder();
			build.where().eq("belongWkId",
					BaseApplication.getAuser().getWkId()).and()
					.eq("time", time);
			list.addAll(build.query());
	    	if(list.size()>0){
	    		for(int i=0;i<list.size();i++){
	    			String msgBeanStr=list.get(i).getMsgBeanStr();
	    			if(TextUtils.isEmpty(msgBeanStr)){
	    				
	    			}else{
	    				String resultBean="";
	    				if(list.get(i).getType()==0){//0-----好友类型
	    					ContactMsgBean bean=FastJsonUtil.parseObject(msgBeanStr, ContactMsgBean.class);
	    					bean.setType(changeStatus);
	    					resultBean=JSON.toJSONString(bean);
	    				}
	    				if(list.get(i).getType()==1){//1-----组群类型
	    					GroupMsgBean bean=FastJsonUtil.parseObject(msgBeanStr, GroupMsgBean.class);
	    					bean.setType(changeStatus);
	    					resultBean=JSON.toJSONString(bean);
	    				}
	    				 // The update is keyed on owner and time only, not on the individual row.
	    				 UpdateBuilder<ContactMsgDbSaveBean, Integer> updateBuilder = dateDao.updateBuilder();
							updateBuilder
							.where().eq("belongWkId", BaseApplication.getAuser().getWkId()).and()
							.eq("time", time);
							updateBuilder.updateColumnValue("msgBeanStr", resultBean);
							updateBuilder.updateColumnValue("msgType", changeStatus);
							updateBuilder.update();
	    			}
	    		}
	    	}
		}
		/**
	    * 更新通讯录表的未读状态
	    * @throws SQLException 
	    * */
		public void updateUnReadCount() throws SQLException {
			 // Sets isRead to 1 on every row the current user owns, marking all of them read.
			 UpdateBuilder<ContactMsgDbSaveBean, Integer> updateBuilder = dateDao.updateBuilder();
				updateBuilder
				.where().eq("belongWkId", BaseApplication.getAuser().getWkId());
				updateBuilder.updateColumnValue("isRead", 1);
				updateBuilder.update();
		}
	    /**
		    * 清空通讯录表
		    * @throws SQLException 
		    * */
			public void clearList() throws SQLException {
				// Deletes only the current user's rows; rows belonging to other accounts on the
				// device are kept.
				DeleteBuilder<ContactMsgDbSaveBean, Integer> deleteBuilder = dateDao.deleteBuilder();
				deleteBuilder.where().eq("belongWkId", BaseApplication.getAuser().getWkId());
				deleteBuilder.delete();
			}
}

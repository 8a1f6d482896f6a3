/*
 * Keeps per-conversation settings in an ORMLite table, scoped to an owning account through the
 * wkIdBelong column. A single instance is created through getInstance, and its constructor takes
 * the DAO from the shared DatabaseHelper. Lookups, deletes and inserts read the owner from
 * BaseApplication.getAuser() and match rows by username. Inserts first remove the current
 * account's existing setting for the same username. getAllConversationSettingList takes the owner
 * as an argument instead and hands the rows to ConversionUtil.list2Map.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.chat.ConversationSetting;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.ConversionUtil;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class ConversationSettingDBHelper {
	  /**
	   * The shared instance. The constructor is public, so callers can still create separate
	   * instances that bypass it.
	   */
	  private static ConversationSettingDBHelper db = null;
	  private Context mContext;
	  private DatabaseHelper dbHelper;
	  private Dao<ConversationSetting, Integer> ConversationSettingDao;
	  private TableInfo<ConversationSetting, Integer> tableInfo;
	  public static ConversationSettingDBHelper getInstance(Context context)
	    throws SQLException
	  {
		  if (db == null)
	      db = new ConversationSettingDBHelper(context);
	    return db;
	  }
	  
	  public ConversationSettingDBHelper(Context context)
	    throws SQLException
	  {
	    // Uses the application context so the instance does not hold the caller's context.
	    mContext = context.getApplicationContext();
	    dbHelper = DatabaseHelper.getHelper(
	      mContext);
	    ConversationSettingDao = dbHelper.getClassDao(ConversationSetting.class);
	    tableInfo = new TableInfo<ConversationSetting, Integer>(
	      ConversationSettingDao.getConnectionSource(),
	      (BaseDaoImpl<ConversationSetting, Integer>)ConversationSettingDao, ConversationSetting.class);
	  }
	  
	  /**
	   * 获取账户所属人的所有会话设置
	   * 
	   * @param wkIdBelong 账户所属人
	   * @return 以会话为键的ConversationSetting集合
	   * @throws SQLException
	   *             查询异常
	   */
	  public Map<String, ConversationSetting> getAllConversationSettingList(String wkIdBelong)
	    throws SQLException
	  {
		    // Unlike the other methods, the owner comes from the argument rather than the
		    // logged-in user; the map keys are chosen by ConversionUtil.list2Map.
		    QueryBuilder<ConversationSetting, Integer> build = ConversationSettingDao.queryBuilder();
			build.where().eq("wkIdBelong", wkIdBelong);
		    List<ConversationSetting> conversationSettings = build.query();
		    return ConversionUtil.list2Map(conversationSettings);
	  }
	  
	  /**
	   * 插入对象（先删除同一会话的旧设置）
	   * 
	   * @param
	   * @return 插入的行数
	   * @throws SQLException
	   *             数据库操作异常
	   */
	  public int insertConversationSetting(ConversationSetting conversationSetting)
	    throws SQLException
	  {
	    // Without tableInfo the old-row delete is skipped, but the setting is still created below.
	    if (tableInfo != null)
	    {
	    	// Looks up by username for the current account. If a setting exists, every row with
	    	// that username and owner is deleted, so the create leaves one current setting for
	    	// that conversation.
	    	ConversationSetting bean = getConversationSettingByWkId(conversationSetting.getUsername());
	      if (bean != null)
	      {
	    	  DeleteBuilder<ConversationSetting, Integer> deleteBuilder = ConversationSettingDao.deleteBuilder();
	    		deleteBuilder.where()
	    				.eq("username", conversationSetting.getUsername()).and()
	    				/**账户所属人*/
	    				.eq("wkIdBelong", BaseApplication.getAuser().getWkId());
	    		deleteBuilder.delete();
	      }
	    }
	    /**账户所属人*/
	    conversationSetting.setWkIdBelong(BaseApplication.getAuser().getWkId());
	    // The owner was just stamped onto the object, overwriting any value the caller set, before
	    // the row is created.
	    return ConversationSettingDao.create(conversationSetting);
	  }
	  
	 
	  /**
	   * 更新对象
	   * 
	   * @param conversationSetting
	   * @return
	   * @throws SQLException
	   */
	  public int updaConversationSetting(ConversationSetting conversationSetting)
		    throws SQLException
		  {
		    // Dao.update matches the row by the object's id field and returns the number of rows
		    // changed, which is 0 if no row has that id. The owner is overwritten first, as in
		    // insert.
		    int updateRows = 0;
		    /**账户所属人*/
		    conversationSetting.setWkIdBelong(BaseApplication.getAuser().getWkId());
		    updateRows = ConversationSettingDao.update(conversationSetting);
		    return updateRows;
		  }
	  
	  public int deleteConversationSetting(String username)
		    throws SQLException
		  {
		    int result = 0;
		    // A null username or a missing tableInfo returns 0 without touching the table.
		    if ((tableInfo != null) && (username != null))
		    {
		    	DeleteBuilder<ConversationSetting, Integer> deleteBuilder = ConversationSettingDao.deleteBuilder();
		    	deleteBuilder
				.where().eq("username", username)
				.and()
				/**账户所属人*/
				.eq("wkIdBelong", BaseApplication.getAuser().getWkId());
				result = deleteBuilder.delete();
		    }
		    return result;
		  }
	  
	  /**
	   * 根据会话用户名查询当前账户的会话设置
	   * 
	   * @param wkId
	   * @return
	   * @throws SQLException
	   */
	  public ConversationSetting getConversationSettingByWkId(String wkId) throws SQLException {
		    // The wkId argument is compared with the username column, limited to the current
		    // account.
		    QueryBuilder<ConversationSetting, Integer> build = ConversationSettingDao.queryBuilder();
			build.where().eq("username", wkId)
			.and()/**账户所属人*/
			.eq("wkIdBelong", BaseApplication.getAuser().getWkId());
			
		    List<ConversationSetting> addressBeanList = build.query();
		    // Returns the first match, or null when none exists.
		    if ((addressBeanList!=null)&&(addressBeanList.size()>0))
		    {
		      return addressBeanList.get(0);
		    }
		    return null;
	  }
}

/*
 * Saves WebsideMessage rows through ORMLite without duplicates. insert looks up rows whose key
 * column equals the message's URL and creates the message only when none exists. One shared
 * instance holds the dao, which the first getInstance call sets. getList can also be called on its
 * own to read rows by that key.
 */
package com.zj.hlj.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.zj.hlj.bean.chat.WebsideMessage;
import com.zj.hlj.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WebsideMessageDBHelper {
	
	public static WebsideMessageDBHelper db = null;
	private static DatabaseHelper dbHelper;
	private static Context mContext;
	private static Dao<WebsideMessage, Integer> dao;
	private static TableInfo<WebsideMessage, Integer> tableInfo;


	public static WebsideMessageDBHelper getInstance(Context context) throws SQLException {
		if (db == null) {
			db = new WebsideMessageDBHelper();
			mContext = context.getApplicationContext();
			dbHelper = DatabaseHelper.getHelper(mContext);
			dao = dbHelper.getClassDao(WebsideMessage.class);
			tableInfo = new TableInfo<WebsideMessage, Integer>(
					dao.getConnectionSource(),
					(BaseDaoImpl<WebsideMessage, Integer>) dao, WebsideMessage.class);
		}
		return db;

	}
	public void insert(WebsideMessage msg) throws SQLException{
		if(msg!=null){
			// A second message whose URL is already stored is dropped without any error.
			List<WebsideMessage> list=getList(msg.getUrl());
			if(list.size()==0)
				dao.create(msg);
		}
	}
	
	public List<WebsideMessage> getList(String key) throws SQLException{
		List<WebsideMessage> list=new ArrayList<WebsideMessage>();
		// An empty key returns the empty list without querying; any other key returns the query
		// result.
		if(!key.equals("")){
			QueryBuilder<WebsideMessage, Integer> builder=dao.queryBuilder();
			builder.where().eq("key", key);
			list=builder.query();
		}
		
		return list;
	}

	

}

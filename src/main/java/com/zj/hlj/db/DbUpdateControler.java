/*
 * Applies schema changes to the SQLite database when its version rises. doUpdateDb walks every
 * version after oldVersion up to newVersion and runs that version's statements through a switch,
 * so jumping several versions replays each step in order. isFieldExist reads a table's stored
 * CREATE statement so the version 11 column add runs only when the column is absent.
 */
package com.zj.hlj.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * 数据库更新控制器
 * 
 */
public class DbUpdateControler {
	protected static final String TAG = "DbUpdateControler";
	
	/**
	 * 对数据库进行跟新
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void doUpdateDb(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Logs the version jump to standard output.
		System.out.println("--更新数据库表结构--旧版本号：" + oldVersion + "；新版本号：" + newVersion);
		// Example: oldVersion 8 and newVersion 11 run cases 9, 10 and 11 in that order. If
		// oldVersion is not below newVersion, nothing runs. Versions with no case fall to default
		// and change nothing.
		for (int i = oldVersion+1; i <= newVersion; i++) {
			switch (i) {
			case 3:
				db.execSQL("ALTER TABLE friends ADD position VARCHAR");
				db.execSQL("ALTER TABLE friends ADD company VARCHAR");
				db.execSQL("ALTER TABLE friends ADD isProvider INT");
				break;
			case 4:
    			db.execSQL("CREATE TABLE indexItemBean(wkid VARCHAR,areaStr VARCHAR,readTag INT,bidCount INT,businessType INT,capital VARCHAR,categary VARCHAR,comName VARCHAR,cooperationCount INT,id INT,mainUsrName VARCHAR,position VARCHAR,projectAmout VARCHAR,projectCount INT,responser VARCHAR,storageCount INT,time VARCHAR,title VARCHAR)");
				break;
			case 5:
				db.execSQL("CREATE TABLE tenderNoticeBean(send_time BIGINT,wkId VARCHAR,unRead INT,status VARCHAR,title VARCHAR,type VARCHAR,related_project_name VARCHAR,related_project_id VARCHAR,companyListJsonStr VARCHAR)");
				break;
			case 6:
				db.execSQL("ALTER TABLE indexItemBean ADD imageUrl VARCHAR");
				break;
			case 7:
				db.execSQL("ALTER TABLE friend ADD company VARCHAR");
				db.execSQL("ALTER TABLE friend ADD position VARCHAR");
				db.execSQL("ALTER TABLE friend ADD isProvider INT");
				break;
			case 8:
				db.execSQL("ALTER TABLE auser ADD isSales INT");
				break;
			case 9:
				 db.execSQL("CREATE TABLE contactMsgDbSaveBean(time BIGINT,isRead INT,type INT,belongWkId VARCHAR,msgBeanStr VARCHAR,msgType INT,userId VARCHAR,wkId VARCHAR,groupId VARCHAR)");
				break;
			case 10:
				db.execSQL("CREATE TABLE multiStyleCircleBean(belongWkId VARCHAR,sign VARCHAR,jsonStr VARCHAR,type INT,createTime BIGINT)");
				break;
			case 11:
				// This step adds subType only when the table's stored definition lacks it.
				if(!isFieldExist(db,"neighborCircleMsgBean","subType")){
					 db.execSQL("ALTER TABLE neighborCircleMsgBean ADD subType INT");
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * @param db
	 * @param tableName 表名
	 * @param fieldName 列名
	 * @return
	 */
	public static boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
	    boolean isExist = false;
	    String tableCreateSql = null;
	    // The sqlite_master row for a table holds its CREATE statement in the sql column. The
	    // table name is bound as a parameter.
	    String queryStr = "select sql from sqlite_master where type = 'table' and name = ?";
	    Cursor c = db.rawQuery(queryStr, new String[]{tableName});
	    try{
	        if(c != null && c.moveToFirst()) {
	            tableCreateSql = c.getString(c.getColumnIndex("sql"));
	        }
	    } finally {
	        if(c != null)
	            c.close();
	    }
	    // A missing table gives false. Otherwise the result is a substring test on the whole
	    // CREATE text, so any occurrence of fieldName in it counts as present.
	    if(tableCreateSql == null || !tableCreateSql.contains(fieldName))
	        isExist = false;
	    else isExist = true;
	    return isExist;
	}
	
}

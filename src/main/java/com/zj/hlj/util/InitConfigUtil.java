/*
 * Loads the current user's settings row from the local database, creating it when missing, and
 * publishes it through BaseApplication.setSettingConfigBean.
 */
package com.zj.hlj.util;

import android.content.Context;

import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.db.SettingConfigDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;

/**
 * 初始化当前用户的消息设置：从本地库读出，没有就按表的默认值新建一条，然后放到BaseApplication中
 */
public class InitConfigUtil {

	public static void initConfigData(Context context, BaseApplication application) {
		// With no logged-in user, the row is looked up under an empty id.
		String userId = BaseApplication.getAuser() != null ? BaseApplication.getAuser().getWkId() : "";
		try {
			SettingConfigDBHelper dbHelper = SettingConfigDBHelper.getInstance(context);
			SettingConfigBean configBean = dbHelper.getSettingConfigBeanByUserId(userId);
			if (configBean == null) {
				// 只写userId，其余字段取建表时的默认值
				DatabaseHelper.getHelper(context).getClassDao(SettingConfigBean.class)
						.executeRaw("INSERT INTO settingconfig (userId) VALUES (?)", userId);
				// Reading the row back after the insert picks up the column defaults that the
				// table filled in.
				configBean = dbHelper.getSettingConfigBeanByUserId(userId);
			}
			BaseApplication.setSettingConfigBean(configBean);
		} catch (Exception e) {
			// On any failure setSettingConfigBean is not called, so the previous value stays.
			e.printStackTrace();
		}
	}
}

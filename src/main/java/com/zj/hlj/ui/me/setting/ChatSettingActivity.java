/*
 * Shows two chat preferences, speaker playback for voice and send-on-Enter, as checkboxes loaded
 * from the application-wide SettingConfigBean. Every toggle is written back to that bean, to the
 * application holder and to the settings database. onCreate finds the views and attaches listeners
 * before it loads data, so when initData's setChecked changes a box's state, onCheckedChanged runs
 * and persists the loaded value again. A row click opens the chat background screen.
 */
package com.zj.hlj.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.db.SettingConfigDBHelper;
import com.zj.hlj.hx.applib.controller.HXSDKHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.bg.SettingBgActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

import java.sql.SQLException;

/**
 * 设置
 *
 */
public class ChatSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	
	private CheckBox tzCb;
	private CheckBox enterCb;
	private EMChatOptions chatOptions;
	private SettingConfigBean configBean;
	private SettingConfigDBHelper configDBHelper;
	private LinearLayout back;
	private LinearLayout chatBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_chat_setting_activity);
		changeStatusBarColor();
		initView();
		initOnCheckedChangeListener();
		initOnClickListener();
		initData();
	}

	private void initOnClickListener() {
		back.setOnClickListener(this);
		chatBg.setOnClickListener(this);
	}

	/**
	 * The database helper is fetched before the boxes are set, because changing a box's state
	 * fires onCheckedChanged, which writes through configDBHelper.
	 */
	private void initData() {
		try {
			configDBHelper = SettingConfigDBHelper.getInstance(this);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		configBean = BaseApplication.getSettingConfigBean();
		// With no bean the boxes keep their layout defaults. A flag value of 1 means checked, and
		// any other value means unchecked.
		if (configBean != null) {
			if (configBean.getUseTt() == 1) {//语音免提
				tzCb.setChecked(true);
			} else {
				tzCb.setChecked(false);
			}
			if (configBean.getEnterMsg() == 1) {//回车发送消息
				enterCb.setChecked(true);
			} else {
				enterCb.setChecked(false);
			}
		}
	}

	private void initOnCheckedChangeListener() {
		tzCb.setOnCheckedChangeListener(this);
		enterCb.setOnCheckedChangeListener(this);
	}

	private void initView() {
		tzCb = (CheckBox) findViewById(R.id.new_tz_cb);
		enterCb = (CheckBox) findViewById(R.id.enter_send_cb);
		back = (LinearLayout) findViewById(R.id.ll_back);
		chatBg = (LinearLayout) findViewById(R.id.choice_chat_bg);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.new_tz_cb:
			// The speaker choice is applied in two places. The current EMChatOptions is changed
			// and handed back to EMChatManager, and the HXSDK model's speaker setting is set to
			// match, so both agree with the stored flag of 1 or 0.
			chatOptions = EMChatManager.getInstance().getChatOptions();
			if(isChecked){
				configBean.setUseTt(1);
				chatOptions.setUseSpeaker(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(true);
			}else{
				configBean.setUseTt(0);
				chatOptions.setUseSpeaker(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(false);
			}
			break;
		case R.id.enter_send_cb:
			if (isChecked) {
				configBean.setEnterMsg(1);
			} else {
				configBean.setEnterMsg(0);
			}
			break;
		}
		getBaseApplication();
		// Both checkbox cases reach this point. The edited bean is published to the application
		// holder and then persisted. A SQL failure is only printed, and the in-memory change
		// stays.
		BaseApplication.setSettingConfigBean(configBean);
		try {
			configDBHelper.updateSettingConfigBean(configBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.choice_chat_bg:
			Bundle bundle = new Bundle();
			bundle.putString("wkId", "default");
			IntentUtil.startActivity(this, SettingBgActivity.class, bundle);
			break;
		}
	}

}

/*
 * Shows four new-message switches (receive, show detail, sound, vibrate), filled from the
 * application-wide SettingConfigBean, and writes each toggle back to that bean and to
 * SettingConfigDBHelper. onCreate finds the views, attaches the listeners, builds the tone list
 * with getRing and then fills the screen with initData; onResume runs initData again. The sound
 * row shows one title from ringList, chosen by the int stored under "ring" in the "ring"
 * preferences, and tapping it opens RingSoundActivity. Each change stores the bean in
 * BaseApplication before the database write.
 */
package com.zj.hlj.ui.me.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.db.SettingConfigDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ringsound.RingSoundActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewMsgSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private LinearLayout back;
    /**
     * These mirror the four 0/1 flags of the SettingConfigBean: checked means 1 and unchecked
     * means 0.
     */
    private CheckBox receiveMsg, showMsg, sound, vibrate;
    private SettingConfigBean configBean;
    private SettingConfigDBHelper configDBHelper;
    /**
     * Set to this in onCreate, so the check in onResume passes on every resume after creation.
     */
    private NewMsgSettingActivity instance;
    private TextView soundName;
    private RelativeLayout newSound;
    /**
     * Titles shown as the sound name. Index 0 is a fixed label and the rest come from getRing, so
     * the list is never empty and index 0 is always valid.
     */
    private List<String> ringList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_new_msg_setting_activity);
        changeStatusBarColor();
        instance = this;
        initView();
        // Listeners are attached before initData. Each setChecked there that changes a box's state
        // runs onCheckedChanged and writes the same value back.
        initOnCheckedChangeListener();
        initOnClickListener();
        // getRing must run before initData, which reads ringList by index.
        getRing();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (instance != null) {
            // onCreate is always followed by onResume, so initData runs twice on first display. On
            // later resumes, such as returning from RingSoundActivity, it refreshes the sound
            // label from the saved position.
            initData();
        }
    }

    private void initOnClickListener() {
        back.setOnClickListener(this);
        newSound.setOnClickListener(this);
    }

    /**
     * init Views
     */
    private void initView() {
        receiveMsg = (CheckBox) findViewById(R.id.receive_new_msg_cb);
        showMsg = (CheckBox) findViewById(R.id.show_msg_detial_cb);
        sound = (CheckBox) findViewById(R.id.sound_cb);
        vibrate = (CheckBox) findViewById(R.id.vibrate_cb);
        back = (LinearLayout) findViewById(R.id.ll_back);
        newSound = (RelativeLayout) findViewById(R.id.ll_new_msg_sound);
        soundName = (TextView) findViewById(R.id.tv_sound_name);
    }

    /**
     * init OnCheckedChangeListener
     */
    private void initOnCheckedChangeListener() {
        receiveMsg.setOnCheckedChangeListener(this);
        showMsg.setOnCheckedChangeListener(this);
        sound.setOnCheckedChangeListener(this);
        vibrate.setOnCheckedChangeListener(this);
    }

    /**
     * init views from SettingConfigBean and the saved ring position
     */
    private void initData() {
        try {
            configDBHelper = SettingConfigDBHelper.getInstance(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Read from the application-wide holder, not from the database helper. If it is null, the
        // boxes keep their layout state and onCheckedChanged ignores toggles.
        configBean = BaseApplication.getSettingConfigBean();
        if (configBean != null) {
            if (configBean.getReceiveNewMsg() == 1) {
                receiveMsg.setChecked(true);
            } else {
                receiveMsg.setChecked(false);
            }

            if (configBean.getReceiveMsgDetail() == 1) {
                showMsg.setChecked(true);
            } else {
                showMsg.setChecked(false);
            }


            if (configBean.getSoundSwitch() == 1) {
                sound.setChecked(true);
            } else {
                sound.setChecked(false);
            }


            if (configBean.getVibrate() == 1) {
                vibrate.setChecked(true);
            } else {
                vibrate.setChecked(false);
            }
        }
        SharedPreferences sharedPreferences = getSharedPreferences("ring", Context.MODE_PRIVATE);
        // The saved value is an index into ringList: 0 is the "follow system" entry, and 1 onward
        // are the system notification tones in cursor order. A value outside ringList (the tones
        // changed since it was saved) falls back to entry 0.
        int position = sharedPreferences.getInt("ring", 0);
        if (position < 0 || position >= ringList.size()) {
            position = 0;
        }
        soundName.setText(ringList.get(position));

    }

    /**
     * onCheckedChanged,update local db SettingConfigBean
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a bean there is nothing to update, so the toggle is dropped while the box still
        // shows its new state.
        if (configBean == null) {
            return;
        }
        // Each box maps to one flag; for example, unchecking sound_cb sets soundSwitch to 0. Any
        // other id changes nothing but still re-saves the bean.
        switch (buttonView.getId()) {
            case R.id.receive_new_msg_cb:
                if (isChecked) {
                    configBean.setReceiveNewMsg(1);
                } else {
                    configBean.setReceiveNewMsg(0);
                }
                break;
            case R.id.show_msg_detial_cb:
                if (isChecked) {
                    configBean.setReceiveMsgDetail(1);
                } else {
                    configBean.setReceiveMsgDetail(0);
                }
                break;
            case R.id.sound_cb:
                if (isChecked) {
                    configBean.setSoundSwitch(1);
                } else {
                    configBean.setSoundSwitch(0);
                }
                break;
            case R.id.vibrate_cb:
                if (isChecked) {
                    configBean.setVibrate(1);
                } else {
                    configBean.setVibrate(0);
                }
                break;
        }

        getBaseApplication();
        // The shared bean is updated before the database write, so readers of BaseApplication see
        // the change even when the write throws and is only logged.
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
            case R.id.ll_new_msg_sound:
                // On return, onResume re-reads the saved tone position and updates soundName.
                IntentUtil.startActivity(this, RingSoundActivity.class);
            default:
                break;
        }
    }

    /**
     * 查询手机通知铃声列表
     */
    public void getRing() {
        ringList = new ArrayList<String>();
        ringList.add("跟随系统");
        // Only notification tones are listed. Each one is read from the RingtoneManager cursor by
        // its title column.
        RingtoneManager rm = new RingtoneManager(this);
        rm.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = rm.getCursor();

        // With no tones, moveToFirst is false and the list holds only the fixed entry, so any
        // saved position above 0 falls back to 0.
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                ringList.add(title);

            } while (cursor.moveToNext());
        }
    }
}

/*
 * Lets the user turn a do-not-disturb window on and off and pick its start and end times, kept in
 * the shared SettingConfigBean as minutes since midnight. initData fills the switch and the two
 * time labels from the bean held by BaseApplication. Each change stores the bean back there and
 * writes it through SettingConfigDBHelper. The two time rows open 24-hour TimePickerDialogs whose
 * callbacks are separate inner classes: the start callback saves any time, while the end callback
 * saves only an end later than the start picked in this visit.
 */
package com.zj.hlj.ui.me.setting;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.db.SettingConfigDBHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.Calendar;

public class NoDisturbSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private LinearLayout back, no_disturb_lin;
    private CheckBox noDisturb;
    private SettingConfigBean configBean;
    private SettingConfigDBHelper configDBHelper;
    private TextView startTv, endTv;
    private RelativeLayout time_start, time_end;
    /**
     * Minutes since midnight picked during this visit. Both stay 0 until their dialog is
     * confirmed, because initData does not fill them.
     */
    private int start, end;
    /**
     * Captured once when the activity is created, so both dialogs open at that hour and minute,
     * not at the time they are shown.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_no_disturb_setting_activity);
        changeStatusBarColor();
        initView();
        // The listener is registered before initData, so setChecked(true) there runs
        // onCheckedChanged and shows the time panel. A saved 0 on an already unchecked box fires
        // nothing and leaves the panel as the layout sets it.
        initOnCheckedChangeListener();
        initOnClickListener();
        initData();
    }

    private void initOnClickListener() {
        back.setOnClickListener(this);
        time_start.setOnClickListener(this);
        time_end.setOnClickListener(this);
    }


    /**
     * init views from SettingConfigBean
     */
    private void initData() {
        try {
            configDBHelper = SettingConfigDBHelper.getInstance(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        configBean = BaseApplication.getSettingConfigBean();
        if (configBean != null) {
            if (configBean.getDistrict() == 1) {
                noDisturb.setChecked(true);
            } else {
                noDisturb.setChecked(false);
            }
            // Stored values are minutes since midnight, so 1350 shows as 22:30. Minutes are not
            // zero-padded, so 485 shows as 8:5.
            startTv.setText(configBean.getStartTime() / 60 + ":" + configBean.getStartTime() % 60);
            endTv.setText(configBean.getEndTime() / 60 + ":" + configBean.getEndTime() % 60);
        } else {
            // A fresh bean gives the toggle and time callbacks an object to write into. It reaches
            // BaseApplication on the first change.
            configBean = new SettingConfigBean();
        }
    }

    /**
     * init OnCheckedChangeListener
     */
    private void initOnCheckedChangeListener() {
        noDisturb.setOnCheckedChangeListener(this);
    }

    /**
     * init Views
     */
    private void initView() {
        noDisturb = (CheckBox) findViewById(R.id.no_disturb_cb);

        back = (LinearLayout) findViewById(R.id.ll_back);
        startTv = (TextView) findViewById(R.id.tv_start);
        endTv = (TextView) findViewById(R.id.tv_end);
        no_disturb_lin = (LinearLayout) findViewById(R.id.no_disturb_lin);
        time_start = (RelativeLayout) findViewById(R.id.time_start);
        time_end = (RelativeLayout) findViewById(R.id.time_end);
    }

    /**
     * onCheckedChanged,update local db SettingConfigBean
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only no_disturb_cb uses this listener. district is 1 while the switch is on, and the
        // time rows are visible only then.
        switch (buttonView.getId()) {
            case R.id.no_disturb_cb:
                if (isChecked) {
                    no_disturb_lin.setVisibility(View.VISIBLE);
                    configBean.setDistrict(1);
                } else {
                    configBean.setDistrict(0);
                    no_disturb_lin.setVisibility(View.GONE);
                }
                break;
        }
        getBaseApplication();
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
            case R.id.time_start://设置"开始时间"->时间选择器
                setTimeStart();
                break;
            case R.id.time_end://设置"结束时间"->时间选择器
                setTimeEnd();
                break;
        }
    }

    /**
     * 显示开始时间
     */
    private void setTimeStart() {
        TimePickerDialog tpd = new TimePickerDialog(this,
                new MyTimePicketDialog(), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        tpd.show();
    }

    //时间选择器回调方法
    private class MyTimePicketDialog implements TimePickerDialog.OnTimeSetListener {

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Hour and minute fold into one count; for example, 22:30 gives 22*60+30 = 1350. The
            // start is saved without comparing it to the end.
            start = hourOfDay * 60 + minute;
            startTv.setText(hourOfDay + ":" + minute);
            configBean.setStartTime(start);
            BaseApplication.setSettingConfigBean(configBean);
            try {
                configDBHelper.updateSettingConfigBean(configBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示结束时间
     */
    private void setTimeEnd() {
        TimePickerDialog tpd = new TimePickerDialog(this,
                new MyTimePicketDialog1(), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        tpd.show();
    }

    //时间选择器回调方法
    private class MyTimePicketDialog1 implements TimePickerDialog.OnTimeSetListener {

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            end = hourOfDay * 60 + minute;
            // An end at or before the start is refused with a toast and nothing is saved. For
            // example, a start of 22:00 (1320) rules out an overnight end such as 07:00 (420).
            // Because start is 0 unless picked in this visit, the check otherwise refuses only
            // 0:00.
            if (end <= start) {
                Toast.makeText(NoDisturbSettingActivity.this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
            } else {
                configBean.setEndTime(end);
                BaseApplication.setSettingConfigBean(configBean);
                try {
                    configDBHelper.updateSettingConfigBean(configBean);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The label changes only after a valid end is saved, so a refused pick leaves the
                // previous end shown.
                endTv.setText(hourOfDay + ":" + minute);
            }
        }
    }
}

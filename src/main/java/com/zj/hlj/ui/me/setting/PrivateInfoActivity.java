/*
 * Shows the privacy switches of the logged-in user, filled from that user's USetting, and sends
 * each toggle to the server through UpdateVesionApi.editSetting. A success response updates
 * USetting and stores the user back in BaseApplication. A rejected one flips the switch back with
 * its listener detached, so no second request goes out. Each toggle also stores and writes the
 * SettingConfigBean, as the other setting screens do. Row clicks open the black list screen or
 * CircleBlacklistActivity with a TAG for the tapped row.
 */
package com.zj.hlj.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.setting.SettingConfigBean;
import com.zj.hlj.bean.setting.USetting;
import com.zj.hlj.db.SettingConfigDBHelper;
import com.zj.hlj.http.update.UpdateVesionApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.BlacklistActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private LinearLayout back, blackLl, noLl, refuseLl;
    private CheckBox addFriendYz, searchName, searchTel, showTelLj;
    private SettingConfigBean configBean;
    private SettingConfigDBHelper configDBHelper;
    /**
     * The logged-in user's privacy flags, read in initData. editInfo updates them only after the
     * server accepts a change.
     */
    private USetting uSetting;
    /**
     * Set on every switch change before editInfo is called, so editInfo's guard passes for each
     * user toggle.
     */
    private boolean isSwich = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_private_setting_activity);
        changeStatusBarColor();
        initView();
        initOnClickListener();
        initData();
        // initData fills the switches before listeners are attached, so loading the saved values
        // sends no requests to the server.
        initOnCheckedChangeListener();
    }

    private void initOnClickListener() {
        back.setOnClickListener(this);
        blackLl.setOnClickListener(this);
        noLl.setOnClickListener(this);
        refuseLl.setOnClickListener(this);
    }

    /**
     * init switches from the user's USetting
     */
    private void initData() {
        // getAuser() must return a user here. If that user has no USetting, the switches keep
        // their layout state.
        uSetting = BaseApplication.getAuser().getUsetting();
        try {
            configDBHelper = SettingConfigDBHelper.getInstance(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        configBean = BaseApplication.getSettingConfigBean();
        if (uSetting != null) {
            if (uSetting.getAddFriendCheck() == 1) {
                addFriendYz.setChecked(true);
            } else {
                addFriendYz.setChecked(false);
            }
            if (uSetting.getNameAddFriend() == 1) {
                searchName.setChecked(true);
            } else {
                searchName.setChecked(false);
            }
            if (uSetting.getTelAddFriend() == 1) {
                searchTel.setChecked(true);
            } else {
                searchTel.setChecked(false);
            }
            if (uSetting.getRoomNoShow() == 1) {
                showTelLj.setChecked(true);
            } else {
                showTelLj.setChecked(false);
            }
        }

    }

    /**
     * init OnCheckedChangeListener
     */
    private void initOnCheckedChangeListener() {
        addFriendYz.setOnCheckedChangeListener(this);
        searchName.setOnCheckedChangeListener(this);
        searchTel.setOnCheckedChangeListener(this);
        showTelLj.setOnCheckedChangeListener(this);


    }

    /**
     * init Views
     */
    private void initView() {
        addFriendYz = (CheckBox) findViewById(R.id.add_me);
        searchName = (CheckBox) findViewById(R.id.search_name_cb);
        searchTel = (CheckBox) findViewById(R.id.search_tel_cb);
        showTelLj = (CheckBox) findViewById(R.id.show_lj_cb);
        back = (LinearLayout) findViewById(R.id.ll_back);
        blackLl = (LinearLayout) findViewById(R.id.ll_black_list);
        noLl = (LinearLayout) findViewById(R.id.ll_no_see);
        refuseLl = (LinearLayout) findViewById(R.id.ll_refuse_see);
    }

    /**
     * onCheckedChanged,update local db SettingConfigBean
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isSwich = true;

        // Each switch sends its own server key, with 1 for on and 0 for off; for example, turning
        // search_tel_cb off sends tel_friend with 0.
        switch (buttonView.getId()) {
            case R.id.add_me://添加好友是否需要验证
                if (isChecked) {
                    editInfo(buttonView, isChecked, "add_friend_check", 1);
                } else {
                    editInfo(buttonView, isChecked, "add_friend_check", 0);
                }
                break;

            case R.id.search_name_cb:// 允许通过我的呢称搜索到我
                if (isChecked) {
                    editInfo(buttonView, isChecked, "name_friend", 1);
                } else {
                    editInfo(buttonView, isChecked, "name_friend", 0);
                }
                break;
            case R.id.search_tel_cb:// 允许通过我的号码搜索到我
                if (isChecked) {
                    editInfo(buttonView, isChecked, "tel_friend", 1);
                } else {
                    editInfo(buttonView, isChecked, "tel_friend", 0);
                }
                break;
            case R.id.show_lj_cb:// 房号显示设置
                if (isChecked) {
                    editInfo(buttonView, isChecked, "room_no_show", 1);
                } else {
                    editInfo(buttonView, isChecked, "room_no_show", 0);
                }
                break;
        }
        getBaseApplication();
        // These switches do not change the SettingConfigBean, so it is stored and written again as
        // it is.
        BaseApplication.setSettingConfigBean(configBean);
        try {
            configDBHelper.updateSettingConfigBean(configBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交设置到服务器，失败时把开关还原
     */
    private void editInfo(CompoundButton buttonView, boolean isChecked, String key, int value) {
        if (isSwich) {
            // The request is asynchronous. The switch already shows the new state, and the
            // response decides whether it stays.
            UpdateVesionApi.editSetting(PrivateInfoActivity.this, key, value, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // errorCode -1 is handled as an access failure: a toast is shown and the
                    // switch keeps its new position.
                    if (errorCode != -1) {
                        try {
                            // Only the String "00" counts as success. Any other errorcode value,
                            // including a non-String one, takes the revert branch.
                            if ("00".equals(response.get("errorcode"))) {
                                ToastUtil.showToast(PrivateInfoActivity.this, "修改设置成功");
                                // The key picks the USetting field to set. A key outside this
                                // chain leaves uSetting unchanged, but the user is still stored
                                // back.
                                if ("room_no_show".equals(key)) {
                                    uSetting.setRoomNoShow(value);
                                } else if ("base_info_show".equals(key)) {
                                    uSetting.setBaseInfoShow(value);
                                } else if ("xq_show".equals(key)) {
                                    uSetting.setXqShow(value);
                                } else if ("search_friend".equals(key)) {
                                    uSetting.setSearchFriend(value);
                                } else if ("name_friend".equals(key)) {
                                    uSetting.setNameAddFriend(value);
                                } else if ("tel_friend".equals(key)) {
                                    uSetting.setTelAddFriend(value);
                                } else if ("add_friend_check".equals(key)) {
                                    uSetting.setAddFriendCheck(value);
                                }
                                // Storing the user back makes the new flags visible to later
                                // readers of BaseApplication.getAuser().
                                Auser auser = BaseApplication.getAuser();
                                auser.setUsetting(uSetting);
                                BaseApplication.setAuser(auser);
                            } else {

                                // The listener is removed while the switch is flipped back.
                                // Otherwise the revert would call onCheckedChanged and send the
                                // opposite value. The listener is reattached afterwards.
                                buttonView.setOnCheckedChangeListener(null);
                                if (isChecked) {
                                    buttonView.setChecked(false);
                                } else {
                                    buttonView.setChecked(true);
                                }
                                buttonView.setOnCheckedChangeListener(PrivateInfoActivity.this);

                                ToastUtil.showToast(PrivateInfoActivity.this, "修改设置失败");
                            }
                        } catch (JSONException e) {
                            // A response without an errorcode key makes get throw JSONException,
                            // so no toast is shown and the switch keeps its new state.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(PrivateInfoActivity.this, getString(R.string.fail_access));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_black_list:
                IntentUtil.startActivity(this, BlacklistActivity.class);
                break;
        }
        // Every click also reaches this second switch, where back and the black list row match
        // nothing. TAG is 0 for the refuse row and 1 for the no-see row.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_refuse_see:
                bundle.putInt("TAG", 0);
                IntentUtil.startActivity(this, CircleBlacklistActivity.class, bundle);
                break;
            case R.id.ll_no_see:
                bundle.putInt("TAG", 1);
                IntentUtil.startActivity(this, CircleBlacklistActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}

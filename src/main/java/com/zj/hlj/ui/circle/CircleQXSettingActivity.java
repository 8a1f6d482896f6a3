/*
 * Shows and changes two per-user settings between the signed-in user and the user whose id arrives
 * as the "objId" intent extra, with one checkbox for each setting. On start, getQxDetail loads the
 * current settings from the server and sets both boxes from the returned items. A later click on a
 * box sends an add request (pullCircleBlack) when the box is now checked, or a delete request
 * (delCircleBlack) when it is now unchecked. Type 0 belongs to objMyCb and type 1 to myObjCb, both
 * in requests and in the returned items. Only type 1 is mirrored into the local shield flag kept
 * by CircleDBHelper.
 */
package com.zj.hlj.ui.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.circle.NeighborCircleQXResponseBean;
import com.zj.hlj.bean.circle.bean.QxDetailBean;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邻里圈动态各项权限设置
 */

public class CircleQXSettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private CheckBox objMyCb;
    private CheckBox myObjCb;

    private String objId;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_qx_setting_activity);
        changeStatusBarColor();
        context = this;

        // The launching intent must carry extras holding "objId"; that id is the other user in
        // every request this screen sends.
        objId = getIntent().getExtras().getString("objId");

        initView();
        initOnClickEvent();
        // The views and listeners must exist before getQxDetail runs, since its callback writes to
        // both checkboxes.
        getQxDetail();
    }

    /**
     * Removes one user from the list of the given type through the batch endpoint, wrapping the
     * single id in a one-element list. The dialog cannot be cancelled, so the user waits for the
     * answer. On success with type 1 the local shield flag is cleared; for type 0 only the toast
     * is shown.
     */
    private void delCircleBlack(final String userId, final int type) {
        DialogUtil.showProgressDialog(context, "请稍候...");
        DialogUtil.setDialogCancelable(false);

        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        CircleApi.batchDelCircleBlack(context, BaseApplication.getAuser().getWkId(), userIds, type, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The dialog is closed before parsing, so it also goes away when parsing throws
                // and the client_abnormal toast is shown.
                if (DialogUtil.isProgressDialogShowing()) {
                    DialogUtil.closeProgressDialog();
                }
                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        if(type == 1) {
                            CircleDBHelper.getInstance(context).updateIsShield(userId, false);
                        }
                        ToastUtil.showToast(context, getString(R.string.setting_success));
                    } else {
                        ToastUtil.showToast(context, getString(R.string.setting_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));
                }
            }
        });
    }

    /**
     * Works like delCircleBlack but adds the user to the list of the given type; on success with
     * type 1 the local shield flag is set to true.
     */
    private void pullCircleBlack(final String userId, final int type) {
        DialogUtil.showProgressDialog(context, "请稍候...");
        DialogUtil.setDialogCancelable(false);

        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        CircleApi.batchPullCircleBlack(context, BaseApplication.getAuser().getWkId(), userIds, type, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (DialogUtil.isProgressDialogShowing()) {
                    DialogUtil.closeProgressDialog();
                }
                try {
                    ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        if(type == 1) {
                            CircleDBHelper.getInstance(context).updateIsShield(userId, true);
                        }
                        ToastUtil.showToast(context, getString(R.string.setting_success));
                    } else {
                        ToastUtil.showToast(context, getString(R.string.setting_failure));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));
                }
            }
        });
    }

    /**
     * Reads the current settings and rebuilds both checkboxes from them. Unlike the dialogs for
     * changes, this one can be cancelled.
     */
    private void getQxDetail() {
        DialogUtil.showProgressDialog(context, "获取权限详情中，请稍候...");
        DialogUtil.setDialogCancelable(true);
        CircleApi.getBlackDetail(context, BaseApplication.getAuser().getWkId(), objId, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    NeighborCircleQXResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleQXResponseBean.class);
                    if(responseBean != null && responseBean.isSuccess()) {
                        if(responseBean.getResponse() != null) {
                            List<QxDetailBean> list = responseBean.getResponse().getItem();

                            // Both boxes and the shield flag are reset first, so a setting missing
                            // from the list reads as off. For example, a list with one item of
                            // type "1" ends with objMyCb unchecked, myObjCb checked and the flag
                            // true. setChecked does not fire the click listener, so no add or
                            // delete request is sent from here.
                            objMyCb.setChecked(false);
                            myObjCb.setChecked(false);
                            CircleDBHelper.getInstance(context).updateIsShield(objId, false);

                            for (QxDetailBean item : list) {
                                // Items of any type other than "0" or "1" are ignored, and a
                                // repeated type only sets the same state again.
                                if("0".equals(item.getType())) {
                                    objMyCb.setChecked(true);
                                } else if("1".equals(item.getType())) {
                                    CircleDBHelper.getInstance(context).updateIsShield(objId, true);
                                    myObjCb.setChecked(true);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, "获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, getString(R.string.client_abnormal));
                }
                // The close call sits after the try/catch, so the dialog goes away on success, on
                // failure and on exceptions alike.
                DialogUtil.closeProgressDialog();
            }
        });
    }

    private void initOnClickEvent() {
        back.setOnClickListener(this);
        objMyCb.setOnClickListener(this);
        myObjCb.setOnClickListener(this);
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        objMyCb = (CheckBox) findViewById(R.id.obj_my_cb);
        myObjCb = (CheckBox) findViewById(R.id.my_obj_cb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.obj_my_cb:
                // onClick runs after the CheckBox has toggled, so isChecked already holds the
                // state the user just chose.
                if(objMyCb.isChecked()) pullCircleBlack(objId, 0);
                else delCircleBlack(objId, 0);
                break;
            case R.id.my_obj_cb:
                if(myObjCb.isChecked()) pullCircleBlack(objId, 1);
                else delCircleBlack(objId, 1);
                break;
        }
    }
}

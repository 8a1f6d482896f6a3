/*
 * Lists the accounts returned for BaseApplication.getIdCode() and lets the user pick an in-use
 * account to become the new administrator. initData fetches them through
 * AccountManageApi.manageList and splits them into enabled and disabled lists, and refreshListView
 * then decides which views show. Tapping an enabled row opens a confirm window. On confirmation
 * AccountManageApi.changeAdmin is sent the row's wkId, and a "00" reply ends the screen with
 * RESULT_OK, which AdminiBeforChangeActivity passes on to its own caller. One SweetAlertDialog,
 * mDialog, is the progress indicator for both requests.
 */
package com.zj.ydy.ui.accountmanage;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;
import com.zj.ydy.ui.accountmanage.adapter.AccountManageAdapter;
import com.zj.ydy.ui.accountmanage.bean.AccountItemBean;
import com.zj.ydy.ui.accountmanage.bean.AccountItemResponseBean;
import com.zj.ydy.ui.accountmanage.http.AccountManageApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseAccountToAdminActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Cleared and refilled in place rather than reassigned, so the object handed to useingAdapter
     * in initView stays the same one.
     */
    private List<AccountItemBean> useingList = new ArrayList<>();//使用中的账号列表
    private List<AccountItemBean> noUseingList = new ArrayList<>();//未使用中的账号列表
    private NoScrollListView useingLv;//使用中的列表listview
    private AccountManageAdapter noUseingAdapter;//未使用中的
    private AccountManageAdapter useingAdapter;//使用中的
    private SweetAlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_account_to_admin_layout);
        changeStatusBarColor();
        // initView must run before initData, which shows mDialog and refreshes the adapters
        // created there.
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mDialog = new SweetAlertDialog(context);
        useingLv = (NoScrollListView) findViewById(R.id.useing_lv);
        useingAdapter = new AccountManageAdapter(context, useingList, -1);
        useingLv.setAdapter(useingAdapter);
        noUseingAdapter = new AccountManageAdapter(context, noUseingList, -1);
    }

    /**
     * 监听事件
     */
    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        useingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into useingList, so the rows must keep
                // that list's order.
                handleAdmin(useingList.get(position).getName(), useingList.get(position).getWkId());
            }
        });
    }

    /**
     * 处理成为管理员的逻辑
     */
    private void handleAdmin(String name, final String wkid) {
        PublicTipWindowUtil.showWindow(this, name, "成为新管理员", new TipViewCallBack() {
            @Override
            public void onGetResult(Boolean isConfirm) {
                if (isConfirm) {
                    mDialog.setMessage("请稍候...");
                    // Unlike the list load, touching outside does not close this dialog, so it
                    // stays up until the reply arrives.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    //改变管理员的接口
                    AccountManageApi.changeAdmin(context, BaseApplication.getIdCode(), wkid, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            // Dismissed first so it closes on every outcome, including errorCode
                            // -1 and a parse exception.
                            mDialog.dismiss();
                            if (errorCode != -1) {
                                try {
                                    if ("00".equals(response.getString("errorcode"))) {
                                        // This result reaches
                                        // AdminiBeforChangeActivity.onActivityResult, which then
                                        // closes that screen too.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        ToastUtil.showToast(context, response.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ToastUtil.showToast(context, getString(R.string.fail_access));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDialog.setMessage("请稍候...");
        // Touching outside may close this loading dialog. That does not stop the callback below,
        // which still fills and refreshes the lists.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        AccountManageApi.manageList(context, BaseApplication.getIdCode(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        Gson gson = new Gson();
                        AccountItemResponseBean bean = gson.fromJson(response.toString(), AccountItemResponseBean.class);
                        // A list that is null in the response keeps its previous contents instead
                        // of being emptied. A failed reply still reaches refreshListView with
                        // whatever the lists held, which is empty on first load.
                        if (null != bean && null != bean.getResponse() && bean.isSuccess()) {
                            if (null != bean.getResponse().getEnableList()) {
                                useingList.clear();
                                useingList.addAll(bean.getResponse().getEnableList());
                            }
                            if (null != bean.getResponse().getDisableList()) {
                                noUseingList.clear();
                                noUseingList.addAll(bean.getResponse().getDisableList());
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                        // Runs on success and on a server-side failure alike, but not when
                        // errorCode is -1. In that case the layout's initial visibility stays as
                        // it is.
                        refreshListView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                // Placed after the try/catch so the dialog also closes when parsing throws.
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新使用中的和未使用中的账号列表
     */
    private void refreshListView() {
        useingAdapter.notifyDataSetChanged();
        noUseingAdapter.notifyDataSetChanged();
        // When both lists are empty, this branch hides the counts and the list and shows
        // no_data_tv. The check below then also makes useing_null_tv visible, so that case shows
        // no_data_tv plus useing_null_tv.
        if (0 >= useingList.size() && 0 >= noUseingList.size()) {
            findViewById(R.id.useing_null_tv).setVisibility(View.GONE);
            useingLv.setVisibility(View.GONE);
            findViewById(R.id.useing_count_tv).setVisibility(View.GONE);
            findViewById(R.id.nouseing_count_tv).setVisibility(View.GONE);
            findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_data_tv).setVisibility(View.GONE);
            findViewById(R.id.useing_count_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.nouseing_count_tv).setVisibility(View.GONE);
        }
        // Overrides the block above for useingLv and useing_null_tv. For example, 0 enabled and 3
        // disabled gives useing_count_tv and useing_null_tv shown with the list hidden.
        if (0 < useingList.size()) {
            useingLv.setVisibility(View.VISIBLE);
            findViewById(R.id.useing_null_tv).setVisibility(View.GONE);
        } else {
            useingLv.setVisibility(View.GONE);
            findViewById(R.id.useing_null_tv).setVisibility(View.VISIBLE);
        }

        if (0 >= noUseingList.size()) {
            findViewById(R.id.nouseing_count_tv).setVisibility(View.GONE);
        }
    }
}

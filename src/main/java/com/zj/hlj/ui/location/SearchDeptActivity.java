/*
 * Searches departments by keyword and sets the one the user picks as the current user's
 * department. Each text change sends the trimmed keyword to LocationApi.searchDept and replaces
 * the list with the matches; an empty keyword clears it. Tapping a row whose hasnode is "0" runs
 * setDeptChoices, which posts the choice and, on success, calls setAuser to reload the user's
 * profile into BaseApplication and the local database before finishing with RESULT_OK. A row with
 * hasnode "1" opens DeptActivity instead, and an OK result from there also finishes this screen.
 * One progress dialog is shown across both network calls and is dismissed when the chain ends.
 */
package com.zj.hlj.ui.location;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.location.CommunityAdapter;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.location.CommunityBean;
import com.zj.hlj.bean.location.CommunityResponseBean;
import com.zj.hlj.bean.userinfos.MyAusersBean;
import com.zj.hlj.db.AuserDBHelper;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.http.location.LocationApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索部门
 */

public class SearchDeptActivity extends BaseActivity implements
        View.OnClickListener {
    private Context context;
    private EditText query;
    private TextView back;
    private InputMethodManager inputMethodManager;
    /**
     * Owned by this instance and shared with the adapter; only searchDept and an empty keyword
     * change it.
     */
    private List<CommunityBean> list = new ArrayList<CommunityBean>();
    private CommunityAdapter adapter;
    private ProgressDialog dialog;
    /**
     * From the "isFrist" extra. It is forwarded to DeptActivity and, when true, makes a successful
     * choice also open MainActivity.
     */
    private Boolean isFrist;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView listView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_dept);
        changeStatusBarColor();
        context = this;
        // Read before the views are built because the item-click listener and setAuser both rely
        // on it.
        isFrist = getIntent().getBooleanExtra("isFrist", false);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.ll_back);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = mPullToRefreshListView.getRefreshableView();
        query = (EditText) findViewById(R.id.query);
        // Created once and reused for the whole setDeptChoices and setAuser chain; it cannot be
        // dismissed by tapping outside it.
        dialog = new ProgressDialog(context);
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initData() {
        query.setHint(getString(R.string.search_dept));
        dialog.setCanceledOnTouchOutside(false);
        adapter = new CommunityAdapter(context, list);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        back.setOnClickListener(this);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Trimming makes input with only spaces count as empty, so it clears the list and
                // sends no request.
                String Keyword = arg0.toString().trim();
                if (Keyword.length() == 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Each change sends its own request and none is cancelled, so each reply that
                    // arrives replaces the list with its own items.
                    searchDept(Keyword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                CommunityBean bean = (CommunityBean) arg0
                        .getItemAtPosition(position);
                // "0" marks a row that can be chosen directly, and "1" marks one with
                // sub-departments to browse. Any other value does nothing.
                if (bean.getHasnode().equalsIgnoreCase("0")) {
                    setDeptChoices(bean.getId(), bean.getType());
                } else if (bean.getHasnode().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putBoolean("isFrist", isFrist);
                    // Request code 0. onActivityResult ignores the code and finishes on any OK
                    // result.
                    IntentUtil.startActivityForResult(context,
                            DeptActivity.class, 0, bundle);
                }
            }
        });
    }

    private void searchDept(String Keyword) {
        LocationApi.searchDept(context, Keyword, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                if (errorCode != -1) {
                    CommunityResponseBean bean = FastJsonUtil.parseObject(
                            response.toString(), CommunityResponseBean.class);
                    if (bean != null && bean.isSuccess()) {
                        list.clear();
                        // The matches sit under response.item; the old rows are dropped first so
                        // only this keyword's results show.
                        list.addAll(bean.getResponse().getItem());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil
                                .showToast(
                                        context,
                                        bean != null ? bean.getMsg()
                                                : getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(context,
                            getString(R.string.fail_access));
                }
            }
        });
    }

    /**
     * Shows the dialog, then posts the department id and type with the user's wkId. On success the
     * dialog stays up for setAuser to close. Every failure path toasts a message and dismisses it
     * here.
     */
    private void setDeptChoices(String id, final int type) {
        dialog.setMessage(getString(R.string.is_set));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        LocationApi.setDeptChoices(context, BaseApplication.getAuser().getWkId(),
                id, type, new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl,
                                            JSONObject response, int errorCode) {
                        if (errorCode != -1) {
                            try {
                                ResponseBean bean = FastJsonUtil.parseObject(
                                        response.toString(), ResponseBean.class);
                                if (bean != null) {
                                    if (bean.isSuccess()) {
                                        // The dialog is not dismissed here; setAuser's callback
                                        // does that after the profile reload.
                                        setAuser();
                                    } else {
                                        ToastUtil.showToast(context,
                                                bean.getMsg());
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(context,
                                            getString(R.string.fail_access));
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(context,
                                        getString(R.string.fail_access));
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            ToastUtil.showToast(context,
                                    getString(R.string.fail_access));
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches "PersonalInfo" for the current wkId so the in-memory and stored user reflect the new
     * department. On errorcode "00" it saves the first returned item, optionally opens
     * MainActivity, and finishes with RESULT_OK.
     */
    protected void setAuser() {
        String names = BaseApplication.getAuser().getWkId();
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[] { names },
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl,
                                            JSONObject response, int errorCode) {
                        if (errorCode != -1) {
                            // Starts empty, so a reply with no readable errorcode fails the "00"
                            // check and falls through to the failure toast.
                            String ErrCode = "";
                            try {
                                ErrCode = response.getString("errorcode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (ErrCode != null && ErrCode.equalsIgnoreCase("00")) {
                                MyAusersBean bean = FastJsonUtil.parseObject(
                                        response.toString(), MyAusersBean.class);
                                // Only the first item of the response list is used as the user.
                                BaseApplication.setAuser(bean.getResponse().getItem()
                                        .get(0));
                                // A database error is only printed; the in-memory user is already
                                // updated, and the screen still finishes.
                                try {
                                    AuserDBHelper.getInstance(context).insertAuser(
                                            bean.getResponse().getItem().get(0));
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // When this screen was opened with isFrist, MainActivity is
                                // started with isSendMsg before this screen closes.
                                if (isFrist) {
                                    startActivity(new Intent(context,
                                            MainActivity.class).putExtra(
                                            "isSendMsg", true));
                                }
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showToast(context,
                                        getString(R.string.fail_access));
                            }
                        } else {
                            ToastUtil.showToast(context,
                                    getString(R.string.fail_access));
                        }
                        // Runs on every outcome of the profile fetch, so the dialog shown in
                        // setDeptChoices is always closed here.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Tells the caller a department was set through DeptActivity without passing any data.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN and a
     * view has focus; HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
     */
    private void hideSoftKeyboard() {
        if (((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (((Activity) context).getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        ((Activity) context).getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

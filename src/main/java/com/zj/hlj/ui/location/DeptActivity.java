/*
 * Shows the departments under the community passed in the launching intent, one page at a time,
 * and saves a tapped department as the current user's choice. onCreate reads the community and
 * isFrist extras, builds the list with its search-bar header and adapter, then fetches page 1;
 * pulling up from the end fetches the next page into the same list. A tap sends the department id
 * with type 1, and on success the user profile is reloaded and stored before the screen finishes
 * with RESULT_OK. RESULT_OK from the search screen also closes this screen.
 */
package com.zj.hlj.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.location.DeptAdapter;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.location.CommunityBean;
import com.zj.hlj.bean.location.DeptBean;
import com.zj.hlj.bean.location.DeptResponseBean;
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

public class DeptActivity extends BaseActivity implements OnClickListener{

    private Context context;
    private LinearLayout back;
    private EditText query;
    private ListView listView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Name and id of the community, filled from the "bean" extra; both stay "" when that extra is
     * null and are sent as they are with every page request.
     */
    private String community = "";
    private String communityId = "";
    /**
     * Next page to request; it starts at 1 and rises by one only after a successful page, so a
     * failed request is retried with the same page number.
     */
    private int page = 1;
    /**
     * Shared with the adapter; page 1 replaces its contents and later pages append to it.
     */
    private List<DeptBean> list = new ArrayList<DeptBean>();
    private DeptAdapter adapter;
    private InputMethodManager inputMethodManager;
    /**
     * This default instance is overwritten in onCreate by the extra, which may be null.
     */
    private CommunityBean bean = new CommunityBean();
    // 为true时，设置成功后需要跳转到首页
    private Boolean isFrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dept_activity);
        changeStatusBarColor();

        context = this;
        // getExtras() must be non-null, so the launching intent has to carry extras even when
        // "bean" is missing.
        bean = (CommunityBean) getIntent().getExtras().getSerializable("bean");
        // Defaults to false when the extra is absent.
        isFrist = getIntent().getBooleanExtra("isFrist", false);
        initView();
        initListener();

        // Runs before getDeptInfosList so the first request carries the community name and id.
        if(bean!=null){
            community = bean.getName();
            communityId = bean.getId();
        }

        getDeptInfosList();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // PULL_FROM_END enables only the pull-up gesture, which drives paging through
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
        listView = mPullToRefreshListView.getRefreshableView();
        // The search bar is a header of the inner ListView, so header rows come before department
        // rows in item positions.
        listView.addHeaderView(LayoutInflater.from(context).inflate(
                R.layout.search_bar, null));
        query = (EditText) findViewById(R.id.query);
        query.setHint(getString(R.string.search_dept));
        query.setFocusable(false);
        // With focus off the field cannot be typed into; a tap opens SearchDeptActivity with
        // request code 1 instead.
        query.setFocusableInTouchMode(false);

        query.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFrist", isFrist);
                IntentUtil.startActivityForResult(context, SearchDeptActivity.class,
                        1, bundle);
            }
        });

        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The adapter is bound here, before any fetch, so the fetch callback can notify it.
        adapter = new DeptAdapter(context, list);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        back.setOnClickListener(this);
        mPullToRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        // Requests whatever page the counter holds; for example, after page 1
                        // succeeds the counter is 2, so the first pull-up loads page 2 and appends
                        // it.
                        getDeptInfosList();
                    }

                });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long l) {
                // Position 1 is ignored; any other position is cast to DeptBean, and its id,
                // converted with String.valueOf, is saved.
                if (position != 1) {
                    DeptBean bean = (DeptBean) parent.getItemAtPosition(position);
                    setDeptChoices(String.valueOf(bean.getId()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back finishes without setting a result, so the caller receives RESULT_CANCELED and stays
        // open.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 设置该用户所属的部门
     * @param deptId
     */
    private void setDeptChoices(String deptId) {
        // Type 1 is passed below, against 0 in CommunityActivity for a community without
        // sub-nodes. On success the progress dialog stays up until setAuser closes it; each
        // failure branch shows a toast and closes it.
        DialogUtil.showProgressDialog(context, getString(R.string.is_set));
        LocationApi.setDeptChoices(context, BaseApplication.getAuser()
                .getWkId(), deptId, 1, new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl, JSONObject response,
                            int error_code) {
                        // -1 marks a failed request; other codes go on to parse the body.
                        if(error_code != -1){
                            try{
                                ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                        ResponseBean.class);
                                if(responseBean!=null){
                                    if(responseBean.isSuccess()){
                                        setAuser();
                                    }else {
                                        ToastUtil.showToast(context, responseBean.getMsg());
                                        DialogUtil.closeProgressDialog();
                                    }
                                }else {
                                    ToastUtil.showToast(context, getString(R.string.fail_access));
                                    DialogUtil.closeProgressDialog();
                                }
                            }catch(Exception e){
                                ToastUtil.showToast(context, getString(R.string.fail_access));
                                DialogUtil.closeProgressDialog();
                            }
                        }else {
                            ToastUtil.showToast(context, getString(R.string.fail_access));
                            DialogUtil.closeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Reloads the user's profile by wkId; on errorcode "00" the first item becomes the in-memory
     * user and is written to the local database, then MainActivity is opened if isFrist and the
     * screen finishes with RESULT_OK. The dialog is closed at the end on every path.
     */
    protected void setAuser() {
        String names = BaseApplication.getAuser().getWkId();
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{names},new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int error_code) {
                if (error_code != -1) {
                    // The initial "" means a JSONException leaves a code that fails the "00"
                    // check.
                    String code = "";
                    try{
                        code = response.getString("errorcode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (code != null && code.equalsIgnoreCase("00")) {
                        MyAusersBean ausersbean = FastJsonUtil.parseObject(
                                response.toString(), MyAusersBean.class);

                        BaseApplication.setAuser(ausersbean.getResponse().getItem().get(0));

                        // A database failure is only logged; the screen still finishes.
                        try {
                            AuserDBHelper.getInstance(context).insertAuser(ausersbean.getResponse().getItem().get(0));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // 跳转到首页
                        if (isFrist) {
                            startActivity(new Intent(context, MainActivity.class)
                                    .putExtra("isSendMsg", true));
                        }
                        // RESULT_OK lets CommunityActivity's onActivityResult finish that screen
                        // as well.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                DialogUtil.closeProgressDialog();
            }
        });

    }

    /**
     * Fetches one page for the stored community and page counter. On success, page 1 clears the
     * list, the items are appended and the page increments; errors show a toast and keep the page.
     */
    private void getDeptInfosList() {
        LocationApi.getDeptInfosList(context, community, communityId, page,
                new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl,
                            JSONObject response, int error_code) {
                        if (error_code != -1) {
                            try {
                                DeptResponseBean deptResponseBean = FastJsonUtil
                                        .parseObject(response.toString(),
                                                DeptResponseBean.class);

                                if (deptResponseBean != null) {
                                    if (deptResponseBean.isSuccess()) {
                                        // Only page 1 clears, so later pages accumulate; for
                                        // example, pages 1 and 2 of ten rows each leave twenty
                                        // rows.
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        List<DeptBean> deptList = deptResponseBean
                                                .getResponse().getItem();
                                        list.addAll(deptList);
                                        page++;
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showToast(context,
                                                deptResponseBean.getMsg());
                                    }
                                } else {
                                    ToastUtil.showToast(context,
                                            getString(R.string.fail_access));
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtil.showToast(context,
                                    getString(R.string.fail_access));
                        }
                        // Completion of the pull gesture is posted 100 ms later rather than run at
                        // once, and it runs on every path, including a swallowed parse exception.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        }, 100);
                        // Called on every result path, whether or not a progress dialog was shown
                        // for this fetch.
                        DialogUtil.closeProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; RESULT_OK from SearchDeptActivity closes this screen
        // with RESULT_OK too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Hides the keyboard only when the window's soft-input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view holds focus, using that view's window token.
     */
    private void hideSoftKeyboard() {
        if (DeptActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (DeptActivity.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(DeptActivity.this
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

/*
 * Lists the communities of the area passed in the launching intent and lets the user pick one,
 * either to hand it back to the caller or to record it as the user's department. onCreate reads
 * the extras, builds the list with a search-bar header, shows the shared progress dialog and
 * starts the community fetch, whose callback fills the list and dismisses the dialog. Tapping a
 * row returns its id and name, saves the choice directly, or opens DeptActivity for a community
 * with sub-nodes. A saved choice reloads and stores the current user's profile, then finishes with
 * RESULT_OK, and onActivityResult passes any child's RESULT_OK back up the same way.
 */
package com.zj.hlj.ui.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.location.CommunityAdapter;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.location.AreaBean;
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

public class CommunityActivity extends BaseActivity implements OnClickListener{

    private Context context;
    private LinearLayout back;
    private EditText query;
    private ListView listView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Area received under the "bean" extra; only its code is used, as the key for the community
     * fetch.
     */
    private AreaBean area;
    /**
     * Held per instance, so each screen starts with an empty list; it is cleared and refilled only
     * when a community fetch succeeds, so a failed fetch leaves the list empty.
     */
    private List<CommunityBean> list = new ArrayList<CommunityBean>();
    private CommunityAdapter adapter;
    /**
     * One dialog serves both the initial fetch and saving a choice; each path checks isShowing
     * before show or dismiss, so a repeated show or dismiss is skipped.
     */
    private ProgressDialog dialog;
    private InputMethodManager inputMethodManager;
    // 为true时，设置成功后需要跳转到首页
    private Boolean isFrist;
    /**
     * Mode taken from the "WHERE" extra; when it equals "Commitee", a tapped community is returned
     * to the caller instead of being saved. It is null when the extra is absent.
     */
    private String where = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.community_activity);
        changeStatusBarColor();

        context = this;
        // getExtras() must be non-null here, so the launching intent has to carry extras, and the
        // area must be set before getCommunitysList runs below.
        area = (AreaBean) getIntent().getExtras().getSerializable("bean");
        // Defaults to false when the extra is absent, so no jump to MainActivity happens after
        // saving.
        isFrist = getIntent().getBooleanExtra("isFrist", false);
        // Any failure while reading the extra is swallowed and where stays null, which selects the
        // save path on item clicks.
        try{
            where = getIntent().getStringExtra("WHERE");
        }catch (Exception e){}
        initView();
        initListener();

        dialog = new ProgressDialog(context);
        dialog.setMessage(getString(R.string.get_community_data));
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // Runs after initListener, so the adapter exists when the callback notifies it of new
        // data.
        getCommunitysList();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull-to-refresh is disabled because the whole community list arrives in one request.
        mPullToRefreshListView.setMode(Mode.DISABLED);
        // The refreshable view is the inner ListView; the search bar is added to it as a header,
        // so header rows come before the community rows in item positions.
        listView = mPullToRefreshListView.getRefreshableView();
        //添加搜索框
        listView.addHeaderView(LayoutInflater.from(context).inflate(
                R.layout.search_bar, null));
        query = (EditText) findViewById(R.id.query);
        query.setHint(getString(R.string.search_dept));
        // With focus turned off the field cannot be typed into; a tap only opens
        // SearchDeptActivity with request code 1, whose RESULT_OK is handled in onActivityResult.
        query.setFocusable(false);
        query.setFocusableInTouchMode(false);
        query.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // isFrist is forwarded to the search screen under the same key.
                bundle.putBoolean("isFrist", isFrist);
                IntentUtil.startActivityForResult(context, SearchDeptActivity.class,
                        1, bundle);
            }
        });
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // 开启监听
    private void initListener() {
        back.setOnClickListener(this);
        // The adapter wraps the same list instance that getCommunitysList clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new CommunityAdapter(context, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long l) {
                // Position 1 is ignored; every other position is read back through
                // parent.getItemAtPosition and cast to CommunityBean.
                if (position != 1) {
                    CommunityBean bean = (CommunityBean) parent
                            .getItemAtPosition(position);
                    // The constant comes first, so a null where simply fails the test and falls
                    // through to the save path.
                    if("Commitee".equals(where)){
                        // 选社区，把社区名字，ID带回去
                        Intent intent = new Intent();
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("name", bean.getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        // Only "0" and "1" are handled, compared without regard to case; any other
                        // value leaves the tap without effect.
                        if(bean.getHasnode().equalsIgnoreCase("0")){
                            // 社区下面没有子节点机构信息了，直接设置用户所属的社区
                            setDeptChoices(bean.getId());
                        }else if(bean.getHasnode().equalsIgnoreCase("1")){
                            // 社区下面有子节点机构信息，跳转到部门
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", bean);
                            bundle.putBoolean("isFrist", isFrist);
                            // Request code 0; when DeptActivity finishes with RESULT_OK,
                            // onActivityResult finishes this screen too.
                            IntentUtil.startActivityForResult(context, DeptActivity.class, 0,
                                    bundle);
                        }
                    }
                }
            }

        });
    }

    /**
     * Saves deptId as the current user's choice with type 0, where DeptActivity sends 1. On
     * success the dialog stays up and setAuser takes over; every failure path shows a toast and
     * dismisses it.
     */
    private void setDeptChoices(String deptId) {
        dialog.setMessage(getString(R.string.is_set));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        LocationApi.setDeptChoices(context, BaseApplication.getAuser()
                .getWkId(), deptId, 0, new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl, JSONObject response,
                            int error_code) {
                        // -1 marks a failed request; any other code goes on to parse the body.
                        if(error_code != -1){
                            try{
                                ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                        ResponseBean.class);
                                if(responseBean!=null){
                                    if(responseBean.isSuccess()){
                                        setAuser();
                                    }else {
                                        ToastUtil.showToast(context, responseBean.getMsg());
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }else {
                                    ToastUtil.showToast(context, getString(R.string.fail_access));
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }catch(Exception e){
                                ToastUtil.showToast(context, getString(R.string.fail_access));
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }else {
                            ToastUtil.showToast(context, getString(R.string.fail_access));
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the current user's profile by wkId, and on errorcode "00" replaces the in-memory
     * user with the first returned item and writes it to the local database. It then opens
     * MainActivity if isFrist, sets RESULT_OK and finishes; the dialog is dismissed on every path.
     */
    protected void setAuser() {
        String names = BaseApplication.getAuser().getWkId();
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{names},new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int error_code) {
                if (error_code != -1) {
                    // Starts as "", so if reading errorcode throws, the "00" check below fails and
                    // the failure toast is shown.
                    String code = "";
                    try {
                        code = response.getString("errorcode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (code != null && code.equalsIgnoreCase("00")) {
                        MyAusersBean ausersbean = FastJsonUtil.parseObject(
                                response.toString(), MyAusersBean.class);
                        BaseApplication.setAuser(ausersbean.getResponse().getItem().get(0));
                        // A database error is only logged; the in-memory user is already replaced
                        // and the screen still finishes.
                        try {
                            //更新内存中保存的Auser信息，以及本地保存中的用户信息
                            AuserDBHelper.getInstance(context).insertAuser(ausersbean.getResponse().getItem().get(0));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // 跳转到首页
                        if (isFrist) {
                            // Runs only when isFrist; MainActivity is started with isSendMsg true
                            // before this screen finishes.
                            startActivity(new Intent(context, MainActivity.class)
                                    .putExtra("isSendMsg", true));
                        }
                        // RESULT_OK tells the caller the choice was saved; this class and
                        // DeptActivity both finish on it in onActivityResult.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener; it finishes without setting a
        // result, so the caller receives RESULT_CANCELED.
        switch (v.getId()) {
            // 返回到上个界面
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取社区数据
     */
    private void getCommunitysList() {
        // Loads all communities for the area code and replaces this screen's list on success.
        LocationApi.getCommunitysList(context, area.getCode(),
                new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl,
                            JSONObject response, int error_code) {
                        if (error_code != -1) {
                            try {
                                CommunityResponseBean communityResponseBean = FastJsonUtil
                                        .parseObject(response.toString(),
                                                CommunityResponseBean.class);
                                if (communityResponseBean != null) {
                                    if (communityResponseBean.isSuccess()) {
                                        // Clearing and refilling in place keeps the list the
                                        // adapter holds, so its reference stays valid.
                                        list.clear();
                                        list.addAll(communityResponseBean
                                                .getResponse().getItem());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showToast(context,
                                                communityResponseBean.getMsg());
                                    }
                                } else {
                                    // A null parse result is reported as a generic access failure.
                                    ToastUtil.showToast(context,
                                            getString(R.string.fail_access));
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            ToastUtil.showToast(context,
                                    getString(R.string.fail_access));
                        }
                        // Reached on every path, including a swallowed parse exception that shows
                        // no toast.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from either SearchDeptActivity (1) or
        // DeptActivity (0) closes this screen with RESULT_OK as well.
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
        if (CommunityActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (CommunityActivity.this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(CommunityActivity.this
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

/*
 * Lets the user search for an enterprise by name, pick one of the results, and then move on to an
 * application screen chosen by that enterprise's provider type. Typing updates keyword and drops
 * any earlier pick. Pressing Enter, or touching the root layout after editing, runs a search, and
 * tapping a result fills the field and records chooseItem. The next button needs both a keyword
 * and a picked item before it fetches the enterprise's detail. Both requests report to this
 * activity's onGetResult, which tells them apart by REQUEST_CODE, set just before each call.
 */
package com.zj.ydy.ui.apply;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.bean.ContactBean;
import com.zj.hlj.bean.ContactResponseBean;
import com.zj.hlj.http.activites.GetServerApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.adapter.SearchEnterpriseAdapter;
import com.zj.ydy.ui.enterprise.bean.EnterpriseMsgResquseBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchResponseBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyFirstActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {
    private View mTv_kefu;
    private ListView search_lv;
    private TextView search_null_tv;
    private LoadingLayout loading_layout;

    /**
     * Tells the shared onGetResult which response it is handling: 1 for the enterprise search, 2
     * for the detail lookup, -1 before any request. It must be set before the API call that it
     * describes.
     */
    private int REQUEST_CODE = -1;
    /**
     * Request code used for both application screens; onActivityResult closes this screen when
     * either one returns RESULT_OK.
     */
    private int APPLY_DEVELOPER_CODE = 100;
    private InputMethodManager inputMethodManager;
    private EditText name_et;
    /**
     * Set when the name field is touched. The root layout's touch handler searches only while it
     * is true and then resets it, so one edit leads to at most one search from that path.
     */
    private boolean isEdit = false;
    private SearchEnterpriseAdapter mAdapter;
    /**
     * Trimmed text of the name field; it is sent as the search term, and nextHandle requires it to
     * be non-empty.
     */
    public String keyword = "";
    /**
     * Result the user picked from the list. Every text change clears it, so a name typed by hand
     * is never paired with an earlier pick.
     */
    private EnterpriseSearchBean chooseItem;
    private SweetAlertDialog mDialog;
    /**
     * Backing list shared with mAdapter. It is refilled in place rather than replaced, so the
     * adapter keeps seeing the same list.
     */
    private List<EnterpriseSearchBean> item = new ArrayList<EnterpriseSearchBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.apply_edit_enterprise_name_layout);
        changeStatusBarColor();
        initView();
        initListener();
    }

    private void initView() {
        mDialog = new SweetAlertDialog(context);
        mTv_kefu = findViewById(R.id.tv_kefu);
        loading_layout = (LoadingLayout) findViewById(R.id.loading_layout);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        name_et = (EditText) findViewById(R.id.name_et);
        search_null_tv = (TextView) findViewById(R.id.search_null_tv);
        search_lv = (ListView) findViewById(R.id.search_lv);

        mAdapter = new SearchEnterpriseAdapter(context, item);
        search_lv.setAdapter(mAdapter);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);

        name_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isEdit = true;
                name_et.requestFocus();
                // Returning false leaves the touch to the EditText, so cursor placement and the
                // keyboard still work.
                return false;
            }
        });
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString().trim();
                chooseItem = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        name_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isSuccess = false;
                // Only the key-down of Enter is handled and consumed. Returning false for any
                // other key lets the EditText process it normally.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftKeyboard();
                    checkEnterprise();
                    isSuccess = true;
                } else isSuccess = false;
                return isSuccess;
            }
        });
        findViewById(R.id.relativelayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch anywhere on the root layout after editing moves focus off the field,
                // closes the keyboard and searches with the current keyword.
                if (isEdit) {
                    if (v.getId() != R.id.company_name_et) {
                        // The root must be focusable in touch mode before requestFocus can take
                        // focus away from name_et.
                        findViewById(R.id.relativelayout).setFocusable(true);
                        findViewById(R.id.relativelayout).setFocusableInTouchMode(true);
                        findViewById(R.id.relativelayout).requestFocus();
                        KeyboardUtility.closeKeyboard(context);
                        checkEnterprise();
                        isEdit = false;
                    }
                }
                return false;
            }
        });
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection rules: an isVerify of 1 is refused, an isVerify of 0 is refused when
                // level is above 0, and any other isVerify is accepted. For example, isVerify 0
                // with level 0 is accepted, while isVerify 0 with level 2 shows the toast.
                if (item.get(position).getIsVerify() == 1) {
                    ToastUtil.showToast(context, "该企业已被注册/认证");
                } else if (item.get(position).getIsVerify() == 0) {
                    if (((item.get(position).getLevel()) > 0)) {
                        ToastUtil.showToast(context, "该企业已被注册/认证");
                    } else {
                        // setText fires onTextChanged, which nulls chooseItem, so chooseItem has
                        // to be assigned after this call or the pick would be lost.
                        name_et.setText(item.get(position).getCompany());
                        chooseItem = item.get(position);
                    }
                } else {
                    name_et.setText(item.get(position).getCompany());
                    chooseItem = item.get(position);
                }
            }
        });
    }

    /**
     * Marks the request as a search, shows the loading state and queries with the current keyword.
     * onGetResult later fills the list or shows the error state.
     */
    private void checkEnterprise() {
        REQUEST_CODE = 1;
        loading_layout.setStatus(LoadingLayout.Loading);
        EnterpriseApi.searchEnterpris(context, keyword, this);
    }

    private void nextHandle() {
        // An empty keyword, or a keyword with no picked result, only shows a toast. The detail
        // lookup runs only for a picked result and uses its short name.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(context, "请选择企业！");
        } else {
            if (chooseItem == null) {
                ToastUtil.showToast(context, "抱歉！目前只支持搜索出来的企业！");
            } else {
                REQUEST_CODE = 2;
                EnterpriseApi.searchEnterprisDetail(context, chooseItem.getShortName(), this);
            }
        }
    }

    /**
     * Dials the cached support number with a tel: URI. If no app can handle the intent, the
     * ActivityNotFoundException is caught and a toast is shown, and an empty number shows a
     * different toast.
     */
    private void callServer() {
        if (!TextUtils.isEmpty(BaseApplication.getServerPhone())) {
            Uri uri = Uri.parse("tel:" + BaseApplication.getServerPhone());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("ChatMessageTextView",
                        "Actvity was not found for intent, " + intent.toString());
                ToastUtil.showToast(context, "未找到对应的应用程序！");
            }
        } else {
            ToastUtil.showToast(context, "获取客服信息有误");
        }
    }

    /**
     * Shows a progress dialog, then reads key/value contact entries from the server. Any entries
     * keyed "phone" and "account_number" are stored in BaseApplication before dialing. An empty
     * list only closes the dialog.
     */
    private void getServerPhoneAndAccount() {
        mDialog.setMessage("正在获取客服信息");
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        GetServerApi.getServerPhoneAndAccount(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 means the request failed. Any other value carries a JSON
                // response to parse.
                if (errorCode != -1) {
                    mDialog.dismiss();
                    try {
                        ContactResponseBean rb = FastJsonUtil.parseObject(response.toString(), ContactResponseBean.class);
                        if (rb != null && rb.isSuccess()) {
                            List<ContactBean> item = rb.getResponse().getItem();
                            if (item != null && item.size() > 0) {
                                for (int i = 0; i < item.size(); i++) {
                                    if ("phone".equals(item.get(i).getKey())) {
                                        BaseApplication.setServerPhone(item.get(i).getValue());
                                    }
                                    if ("account_number".equals(item.get(i).getKey())) {
                                        BaseApplication.setServerId(item.get(i).getValue());
                                    }
                                }
                                // callServer reads the number stored just above. If no "phone"
                                // entry arrived, it shows its own toast instead of dialing.
                                callServer();
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mDialog.dismiss();
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.next_tv:
                nextHandle();
                break;
            case R.id.tv_kefu:
                // A number that is already cached skips the network round trip.
                if (!TextUtils.isEmpty(BaseApplication.getServerPhone())) {
                    callServer();
                } else {
                    getServerPhoneAndAccount();
                }
                break;
            default:
                break;
        }

    }

    void hideSoftKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not already set to
        // hidden and a view has focus, because the call needs that view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // Shared result handler for the search and the detail lookup. Parse failures and a -1
        // errorCode reset the loading state only when a search was pending, since only the search
        // shows it.
        if (errorCode != -1) {
            try {
                if (REQUEST_CODE == 1) {
                    EnterpriseSearchResponseBean rb = FastJsonUtil.parseObject(response.toString(), EnterpriseSearchResponseBean.class);
                    if (rb != null && rb.isSuccess()) {
                        // clear and addAll keep the adapter's list reference. An empty result
                        // hides the list and shows the "no result" text instead.
                        item.clear();
                        item.addAll(rb.getResponse().getItem());
                        if (item.size() > 0) {
                            search_lv.setVisibility(View.VISIBLE);
                            search_null_tv.setVisibility(View.GONE);
                        } else {
                            search_lv.setVisibility(View.GONE);
                            search_null_tv.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        loading_layout.setStatus(LoadingLayout.Success);
                    } else {
                        loading_layout.setStatus(LoadingLayout.Error);
                        ToastUtil.showToast(context, response.getString("msg"));
                    }
                }
                if (REQUEST_CODE == 2) {
                    EnterpriseMsgResquseBean rb = FastJsonUtil.parseObject(response.toString(), EnterpriseMsgResquseBean.class);
                    if (rb != null && rb.isSuccess()) {
                        if (rb.getResponse().getItem() != null && rb.getResponse().getItem().size() > 0) {
                            // Only the first detail item's isProvider is read. Values 0 and 3 open
                            // the developer form and 1 opens the supplier form, and each form
                            // receives chooseItem under "EnterpriseSearchBean". Any other value
                            // only shows a toast.
                            int isProvider = rb.getResponse().getItem().get(0).getIsProvider();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EnterpriseSearchBean", chooseItem);
                            if (isProvider == 0) {
                                IntentUtil.startActivityForResult(context, ApplyDeveloperActivity.class, APPLY_DEVELOPER_CODE, bundle);
                            } else if (isProvider == 1) {
                                IntentUtil.startActivityForResult(context, ApplySupplierActivity.class, APPLY_DEVELOPER_CODE, bundle);
                            } else if (isProvider == 3) {
                                IntentUtil.startActivityForResult(context, ApplyDeveloperActivity.class, APPLY_DEVELOPER_CODE, bundle);
                            } else {
                                ToastUtil.showToast(context, "未知企业类型");
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, response.getString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (REQUEST_CODE == 1) {
                    loading_layout.setStatus(LoadingLayout.Error);
                }
                ToastUtil.showToast(context, "解析错误");
            }
        } else {
            if (REQUEST_CODE == 1) {
                loading_layout.setStatus(LoadingLayout.Error);
            }
            ToastUtil.showToast(context, getString(R.string.fail_access));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either application screen finishing with RESULT_OK also closes this search screen.
        if (requestCode == APPLY_DEVELOPER_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}

/*
 * Creates a customer through SalesManageAccountApi.addAccount from a chosen customer type and the
 * typed name, mobile, position and company, optionally searching enterprises by the company text
 * and picking a match. The search and the create call both report to this activity's onGetResult,
 * which tells them apart by REQUEST_CODE, set just before each request. A search runs when Enter
 * is pressed in the company field, or when the outer layout is touched after the company field
 * was, unless textView11 was tapped to switch searching off. A picked match supplies company,
 * short name and id code; otherwise only the typed company name is sent, and a successful create
 * returns RESULT_OK.
 */
package com.zj.ydy.ui.applymanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.applymanage.adapter.SearchEnterpriseAdapter;
import com.zj.ydy.ui.applymanage.http.SalesManageAccountApi;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchBean;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchResponseBean;
import com.zj.ydy.ui.enterprise.http.EnterpriseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddApplyActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {

    private LoadingLayout loading_layout;//数据加载状态布局
    private TextView typeTv1, typeTv2, typeTv3;
    private EditText name_et;//客户姓名
    private EditText phone_et;//客户手机
    private EditText position_et;//客户职务
    private EditText company_et;//客户公司名称
    private TextView search_null_tv;//数据为空的提示
    private NoScrollListView search_lv;//搜索到的企业列表

    /**
     * Selects which branch of onGetResult handles the next reply: 1 for the enterprise search, 2
     * for creating the customer; it holds whichever request was started last.
     */
    private int REQUEST_CODE = -1;
    /**
     * Set by touching the company field and cleared after the outer layout's touch handler has
     * acted.
     */
    private boolean isEdit = false;
    /**
     * Kept in step with the company field, trimmed, by the text watcher; this is the string the
     * search sends.
     */
    public String keyword = "";//用于搜索的关键字
    /**
     * Customer type sent with addAccount: 1 for typeTv1, the default preselected in initView, 0
     * for typeTv2, 3 for typeTv3.
     */
    private int type = 1;//客户分类

    private SearchEnterpriseAdapter mAdapter;
    private List<EnterpriseSearchBean> item = new ArrayList<EnterpriseSearchBean>();//企业搜索的结果
    private InputMethodManager inputMethodManager;//软键盘管理
    private SweetAlertDialog mDialog;
    /**
     * Null whenever the company text was edited after a pick; nextHandle then falls back to the
     * typed name.
     */
    private EnterpriseSearchBean chooseItem;//被选中的item
    /**
     * Starts true and becomes false for good once textView11 is tapped; both search triggers check
     * it.
     */
    private boolean isNeedSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_apply_layout);
        changeStatusBarColor();
        initView();
        initListener();
    }

    //初始化view
    private void initView() {
        mDialog = new SweetAlertDialog(context);
        mDialog.setCanceledOnTouchOutside(true);
        loading_layout = ((LoadingLayout) findViewById(R.id.loading_layout));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        typeTv1 = (TextView) findViewById(R.id.typeTv1);
        typeTv2 = (TextView) findViewById(R.id.typeTv2);
        typeTv3 = (TextView) findViewById(R.id.typeTv3);
        name_et = (EditText) findViewById(R.id.name_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        position_et = (EditText) findViewById(R.id.position_et);
        company_et = (EditText) findViewById(R.id.company_et);
        search_null_tv = (TextView) findViewById(R.id.search_null_tv);
        search_lv = (NoScrollListView) findViewById(R.id.search_lv);
        // The adapter shares the item list, so results are shown by changing item in place and
        // calling notifyDataSetChanged, never by replacing the list.
        mAdapter = new SearchEnterpriseAdapter(context, item);
        search_lv.setAdapter(mAdapter);
        typeTv1.setSelected(true);
    }

    //初始化监听
    private void initListener() {
        typeTv1.setOnClickListener(this);
        typeTv2.setOnClickListener(this);
        typeTv3.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
        findViewById(R.id.textView11).setOnClickListener(this);
        company_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isEdit = true;
                company_et.requestFocus();
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor and opening the keyboard.
                return false;
            }
        });
        company_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString().trim();
                // Any edit drops an earlier pick, so a customer isn't created with one match's id
                // code under a different typed name.
                chooseItem = null;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        company_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftKeyboard();
                    if (isNeedSearch) {
                        checkEnterprise();
                    }
                    // Consuming Enter keeps it from reaching the EditText, so no newline or
                    // default action follows the search.
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.relativelayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only after the company field was touched; focus moves to the layout itself
                // so the company field loses focus before the keyboard closes and the search
                // starts, and isEdit is reset so later layout touches do nothing until the field
                // is touched again.
                if (isEdit) {
                    if (v.getId() != R.id.company_name_et) {
                        findViewById(R.id.relativelayout).setFocusable(true);
                        findViewById(R.id.relativelayout).setFocusableInTouchMode(true);
                        findViewById(R.id.relativelayout).requestFocus();
                        KeyboardUtility.closeKeyboard(context);
                        if (isNeedSearch) {
                            checkEnterprise();
                        }
                        isEdit = false;
                    }
                }
                // Returning false leaves the touch to the layout's normal handling.
                return false;
            }
        });

        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires onTextChanged, which updates keyword and nulls chooseItem, so
                // chooseItem must be assigned after it or the pick would be lost.
                company_et.setText(item.get(position).getCompany());
                chooseItem = item.get(position);
                search_lv.setVisibility(View.GONE);
            }
        });
    }


    //获取企业信息
    private void checkEnterprise() {
        REQUEST_CODE = 1;
        // Only the search drives loading_layout; the create request uses mDialog instead.
        loading_layout.setStatus(LoadingLayout.Loading);
        EnterpriseApi.searchEnterpris(context, keyword, this);
    }

    //创建客户
    private void nextHandle() {
        // Checks run in this order and stop at the first failure, focusing that field: company
        // empty, mobile empty, mobile format by PhoneUtil, name empty, position empty.
        if (TextUtils.isEmpty(company_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "企业名称不能为空哦！");
            company_et.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_empty));
            phone_et.requestFocus();
            return;
        }
        if (!PhoneUtil.isMobileNumber(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_error));
            phone_et.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "姓名不能为空哦！");
            name_et.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(position_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "职务不能为空哦！");
            position_et.requestFocus();
            return;
        }
        // Example: typing a company and picking a result sends the result's company, shortName and
        // idCode; typing only sends the typed text with empty shortName and idCode.
        String company = chooseItem == null ? company_et.getText().toString().trim() : chooseItem.getCompany();
        String shortName = chooseItem == null ? "" : chooseItem.getShortName();
        String idCode = chooseItem == null ? "" : chooseItem.getIdCode();
        mDialog.setMessage("正在创建客户");
        mDialog.show();
        // Set before the call so the reply is handled as a create, not a search.
        REQUEST_CODE = 2;
        SalesManageAccountApi.addAccount(context,
                BaseApplication.getAuser().getWkId(),
                company,
                shortName,
                idCode,
                phone_et.getText().toString().trim(),
                name_et.getText().toString().trim(),
                position_et.getText().toString().trim(), type, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.typeTv1:
                typeTv1.setSelected(true);
                typeTv2.setSelected(false);
                typeTv3.setSelected(false);
                type = 1;
                break;
            case R.id.typeTv2:
                typeTv1.setSelected(false);
                typeTv2.setSelected(true);
                typeTv3.setSelected(false);
                type = 0;
                break;
            case R.id.typeTv3:
                typeTv1.setSelected(false);
                typeTv2.setSelected(false);
                typeTv3.setSelected(true);
                type = 3;
                break;
            case R.id.textView11:
                // Turns searching off and hides textView11 and the loading layout, leaving manual
                // entry.
                isNeedSearch = false;
                findViewById(R.id.textView11).setVisibility(View.GONE);
                loading_layout.setVisibility(View.GONE);
                break;
            case R.id.next_tv:
                nextHandle();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode is STATE_HIDDEN or nothing has focus,
        // since hideSoftInputFromWindow needs a focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // The search never shows mDialog, so it is up only after a create request and is dismissed
        // only then.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (errorCode != -1) {
            try {
                if (REQUEST_CODE == 1) {
                    EnterpriseSearchResponseBean resquseBean = FastJsonUtil.parseObject(response.toString(), EnterpriseSearchResponseBean.class);
                    // Example: a successful search with three items shows the list and hides both
                    // the empty hint and textView11; zero items hides the list and shows
                    // search_null_tv, leaving textView11 as it was.
                    if (null != resquseBean && resquseBean.isSuccess()) {
                        item.clear();
                        item.addAll(resquseBean.getResponse().getItem());
                        if (item.size() > 0) {
                            search_lv.setVisibility(View.VISIBLE);
                            search_null_tv.setVisibility(View.GONE);
                            //重置
                            findViewById(R.id.textView11).setVisibility(View.GONE);
                        } else {
                            //显示手动输入信息的view
                            search_lv.setVisibility(View.GONE);
                            search_null_tv.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        loading_layout.setStatus(LoadingLayout.Success);
                    } else {
                        loading_layout.setStatus(LoadingLayout.Error);
                        // If the response lacks a msg key, getString throws and the catch below
                        // shows the parse-error toast instead.
                        ToastUtil.showToast(context, response.getString("msg"));
                    }
                }
                if (REQUEST_CODE == 2) {
                    // The server message is shown on success and failure alike; only errorcode
                    // "00" sets RESULT_OK and closes, which tells the caller a customer was
                    // created.
                    ToastUtil.showToast(context, response.getString("msg"));
                    if ("00".equals(response.getString("errorcode"))) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The loading layout goes to its error state only for a search, because only the
                // search set it to loading.
                if (REQUEST_CODE == 1) {
                    loading_layout.setStatus(LoadingLayout.Error);
                }
                ToastUtil.showToast(context, "解析错误");
            }
        } else {
            // An errorCode of -1 is treated as a failed request for either kind of request.
            if (REQUEST_CODE == 1) {
                loading_layout.setStatus(LoadingLayout.Error);
            }
            ToastUtil.showToast(context, getString(R.string.fail_access));
        }
    }
}

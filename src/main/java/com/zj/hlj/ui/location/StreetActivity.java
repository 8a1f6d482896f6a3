/*
 * Shows the streets (towns) under a parent area and passes the user's final choice back to whoever
 * opened this screen. The parent AreaBean comes in the intent extras, and its code drives a single
 * LocationApi request when the screen is created. The response is turned into rows of one list,
 * which the adapter also holds. Tapping a row opens CommunityActivity, and tapping the search bar
 * opens SearchDeptActivity. When either returns RESULT_OK, this screen finishes and forwards the
 * result.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.location.AreaAdapter;
import com.zj.hlj.bean.location.AreaBean;
import com.zj.hlj.bean.location.AreaResponseBean;
import com.zj.hlj.http.location.LocationApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/*
 * 类描述：街道选择界面
 */

public class StreetActivity extends BaseActivity implements OnClickListener {

    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AreaBean> list = new ArrayList<AreaBean>();

    private Context context;
    private LinearLayout back;

    private ListView listView;

    private PullToRefreshListView mPullToRefreshListView;

    private AreaAdapter adpater;

    private AreaBean area;
    private EditText query;
    private ProgressDialog dialog;

    private InputMethodManager inputMethodManager;

    /**
     * Only read from the intent and forwarded unchanged to both child screens.
     */
    private Boolean isFrist;

    /**
     * Null unless the caller set "WHERE"; only the exact value "Commitee" is forwarded to
     * CommunityActivity.
     */
    private String where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.street_activity);
        changeStatusBarColor();
        context = this;
        // getExtras() must be non-null and carry a "bean" entry, because area.getCode() is needed
        // by getStreetsList.
        area = (AreaBean) this.getIntent().getExtras().getSerializable("bean");
        isFrist = getIntent().getBooleanExtra("isFrist", false);
        try {
            where = getIntent().getStringExtra("WHERE");
        } catch (Exception e) {
        }

        initView();
        initListener();

        dialog = new ProgressDialog(context);
        dialog.setMessage(getString(R.string.get_street_data));
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before the request starts and is dismissed at the end of the
        // callback, whatever the outcome.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        getStreetsList();

    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView = mPullToRefreshListView.getRefreshableView();
        // The search bar is added as a list header, so list positions include header rows and must
        // not be used directly as indexes into list.
        listView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.search_bar, null));
        query = (EditText) findViewById(R.id.query);
        query.setHint(getString(R.string.search_dept));
        // Making the field unfocusable stops the keyboard from opening here; a tap only launches
        // the separate search screen with request code 1.
        query.setFocusable(false);
        query.setFocusableInTouchMode(false);
        query.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Bundle bundle = new Bundle();
                bundle.putBoolean("isFrist", isFrist);
                IntentUtil.startActivityForResult(context, SearchDeptActivity.class, 1, bundle);
            }
        });

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void initListener() {

        back.setOnClickListener(this);


        adpater = new AreaAdapter(context, list);
        listView.setAdapter(adpater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
                // Position 1 is excluded as the search-bar header. Other positions are resolved
                // through parent.getItemAtPosition, which allows for header rows instead of
                // indexing list.
                if (position != 1) {
                    AreaBean bean = (AreaBean) parent.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putBoolean("isFrist", isFrist);
                    if ("Commitee".equals(where)) {
                        bundle.putString("WHERE", "Commitee");
                    }
                    // Request code 0; onActivityResult does not check the code, so this result and
                    // the search result are handled the same way.
                    IntentUtil.startActivityForResult(context, CommunityActivity.class, 0, bundle);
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
        }
    }

    /**
     * 获取街道(镇)数据
     */

    private void getStreetsList() {
        LocationApi.getStreetsList(context, area.getCode(), new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 marks a failed call. Any other code is parsed, and parse or
                // JSON errors are caught silently, so the dialog is still dismissed below.
                if (errorCode != -1) {
                    try {
                        AreaResponseBean areaResponseBean = FastJsonUtil.parseObject(response.toString(), AreaResponseBean.class);
                        if (areaResponseBean != null) {
                            if (areaResponseBean.isSuccess()) {
                                // The list is held per screen; it is emptied only once a successful
                                // response arrives, so a failed load leaves it empty.
                                list.clear();
                                // Each key of the "response" object is a street name and its value
                                // is the code. For example, {"response":{"North":"0101"}} yields
                                // one AreaBean with name "North" and code "0101".
                                JSONObject obj = response.getJSONObject("response");
                                Iterator<String> it = obj.keys();
                                while (it.hasNext()) {
                                    String key = it.next().toString().trim();
                                    // Keys are trimmed first, so blank or whitespace-only keys are
                                    // skipped. This local variable hides the area field only
                                    // inside the loop.
                                    if (key != null && !key.equals("")) {

                                        AreaBean area = new AreaBean();
                                        area.setName(key);
                                        area.setCode(obj.getString(key));
                                        list.add(area);
                                    }
                                }
                                adpater.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(context, areaResponseBean.getMsg());
                            }
                        } else {
                            ToastUtil.showToast(context, getString(R.string.fail_access));

                        }
                    } catch (Exception e) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves this screen open so the user can pick
        // again.
        if (resultCode == RESULT_OK) {
            String id = "";
            String name = "";
            try {
                // If data is null, the exception is swallowed and id stays "", which leads to the
                // plain RESULT_OK branch.
                id = data.getStringExtra("id");
                name = data.getStringExtra("name");
            } catch (Exception e) {
            }
            // A missing "id" extra gives null, which is not "". That case takes this branch and
            // forwards null for id.
            if (!"".equals(id)) {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    // 隐藏软键盘
    private void hideSoftKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN
        // and some view has focus, since a window token is needed.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

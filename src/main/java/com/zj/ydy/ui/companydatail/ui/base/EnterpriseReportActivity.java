/*
 * Shows a company's annual reports for the idCode passed in the intent. onCreate reads the id,
 * binds an adapter over mList, and then requests the report list from CompanyApi. A successful
 * reply appends items to mList and refreshes the adapter. An empty reply, a failed request or an
 * unsuccessful response hides the list and shows the empty layout. Tapping a row sends that row's
 * bean to ReportDetailActivity.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.EnterpriseReportAdapter;
import com.zj.ydy.ui.companydatail.bean.EnterpriseReportResponseBean;
import com.zj.ydy.ui.companydatail.bean.ReportListBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
* @param 企业年报
* */

public class EnterpriseReportActivity extends BaseActivity {
    private String idCode = "";
    private EnterpriseReportAdapter mAdapter;
    /**
     * The adapter and the response callback share this instance, so adding to it and notifying is
     * enough to show new rows.
     */
    private List<ReportListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterprise_report_layout);
        changeStatusBarColor();
        // getBundle must run before iniData so the request carries the idCode. initView must run
        // before it too, so mAdapter exists when the callback calls notifyDataSetChanged.
        getBundle();
        initView();
        iniData();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }
        }
    }


    private void initView() {
        mAdapter = new EnterpriseReportAdapter(context, mList);
        ((ListView)findViewById(R.id.report_lv)).setAdapter(mAdapter);
        ((ListView)findViewById(R.id.report_lv)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // position indexes mList directly. The bean is cast to Serializable, so a bean
                // that is not Serializable throws ClassCastException here.
                bundle.putSerializable("bean", (Serializable) mList.get(position));
                IntentUtil.startActivity(context, ReportDetailActivity.class, bundle);
            }
        });
    }

    private void iniData() {
        CompanyApi.getReportAndDetailList(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        EnterpriseReportResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), EnterpriseReportResponseBean.class);
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                // A null item list and an empty one are handled the same way: both
                                // switch to the empty layout.
                                if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                    mList.addAll(responseBean.getResponse().getItem());
                                } else {
                                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                    findViewById(R.id.report_lv).setVisibility(View.GONE);
                                }
                                // Notified in both branches; in the empty case the list is simply
                                // hidden.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                findViewById(R.id.report_lv).setVisibility(View.GONE);
                                // getString throws JSONException when the reply has no "msg"; the
                                // catch below absorbs it, after the views have already been
                                // switched.
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        }
                    } catch (Exception ex) {
                        // Exceptions are only logged; the screen keeps whatever state it had.
                        ex.printStackTrace();
                    }
                } else {
                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.report_lv).setVisibility(View.GONE);
                    // The error toast appears only when the request itself fails, not when a reply
                    // fails to parse.
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }
}

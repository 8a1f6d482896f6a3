/*
 * Shows a company's change history: a list of change records and a list of partners, each under a
 * header that expands and collapses. onCreate reads the extras and binds two adapters to lsarr and
 * partners. It then wires the header clicks and requests the data. Only the first item of the
 * reply is used; its two lists fill the adapters and the count labels. An empty reply or a failure
 * replaces the body with the empty layout.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.ChangeRecordsItemBean;
import com.zj.ydy.ui.companydatail.bean.ChangeRecordsPartnerBean;
import com.zj.ydy.ui.companydatail.bean.ChangeRecordsResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.enterprise.adapter.ChangeListAdapter;
import com.zj.ydy.ui.enterprise.adapter.ChangeParentAdapter;
import com.zj.ydy.ui.enterprise.bean.ChangeRecordsChildListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
* @param 历史变更记录
* */

public class HistoryChangeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout parent_ll, change_message_ll;
    private NoScrollListView change_lv, parent_lv;

    /**
     * Holds the raw reply items; only the element at index 0 is ever read.
     */
    private List<ChangeRecordsItemBean> mList = new ArrayList<>();
    /**
     * lsarr and partners back the two adapters directly. Filling them and calling
     * notifyDataSetChanged is what draws the rows.
     */
    private List<ChangeRecordsChildListBean> lsarr = new ArrayList<>();
    private List<ChangeRecordsPartnerBean> partners = new ArrayList<>();

    private ChangeListAdapter mAdapter;
    private ChangeParentAdapter pAdapter;
    /**
     * Both default to empty when the intent lacks the key.
     */
    private String companyName = "", idCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.history_change_layout);
        changeStatusBarColor();
        getBundle();
        // initView must precede setListener, whose views it looks up, and initData, whose callback
        // uses both adapters.
        initView();
        setListener();
        initData();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("companyName")) {
                companyName = bundle.getString("companyName");
            }
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }
        }
    }

    private void initView() {
        parent_ll = (RelativeLayout) findViewById(R.id.parent_ll);
        change_message_ll = (RelativeLayout) findViewById(R.id.change_message_ll);

        change_lv = (NoScrollListView) findViewById(R.id.change_lv);
        mAdapter = new ChangeListAdapter(context, lsarr);
        change_lv.setAdapter(mAdapter);

        parent_lv = (NoScrollListView) findViewById(R.id.parent_lv);
        pAdapter = new ChangeParentAdapter(context, partners);
        parent_lv.setAdapter(pAdapter);
    }

    private void setListener() {
        parent_ll.setOnClickListener(this);
        change_message_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent_ll:
                // The selected state of the header's third child acts as the open flag: selected
                // means the list is shown. The layout must give the header at least three
                // children, or getChildAt returns null and this throws.
                if (parent_ll.getChildAt(2).isSelected()) {
                    parent_ll.getChildAt(2).setSelected(false);
                    parent_lv.setVisibility(View.GONE);
                } else {
                    parent_ll.getChildAt(2).setSelected(true);
                    parent_lv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.change_message_ll:
                // Same toggle as the partner header, applied to the change-record list.
                if (change_message_ll.getChildAt(2).isSelected()) {
                    change_message_ll.getChildAt(2).setSelected(false);
                    change_lv.setVisibility(View.GONE);
                } else {
                    change_message_ll.getChildAt(2).setSelected(true);
                    change_lv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void initData() {
        CompanyApi.getHistoryChange(context, idCode, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ChangeRecordsResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ChangeRecordsResponseBean.class);
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                // Appends without clearing. A null item list throws here and is
                                // swallowed by the catch, leaving the screen untouched.
                                mList.addAll(responseBean.getResponse().getItem());
                                if (mList.size() > 0) {
                                    // A null list is skipped, so its count label keeps the
                                    // layout's default text. For example, a first item with 3
                                    // changes and 2 partners shows "3" and "2".
                                    if (mList.get(0).getLsarr() != null) {
                                        lsarr.addAll(mList.get(0).getLsarr());
                                        ((TextView) findViewById(R.id.change_count_tv)).setText(String.valueOf(lsarr.size()));
                                    }
                                    if (mList.get(0).getPartners() != null) {
                                        partners.addAll(mList.get(0).getPartners());
                                        ((TextView) findViewById(R.id.parent_count_tv)).setText(String.valueOf(partners.size()));
                                    }
                                } else {
                                    // An empty reply hides the body and sets both counts to "0".
                                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                    findViewById(R.id.body_ll).setVisibility(View.GONE);
                                    ((TextView) findViewById(R.id.change_count_tv)).setText("0");
                                    ((TextView) findViewById(R.id.parent_count_tv)).setText("0");
                                }
                                // Both adapters are notified even when the body is hidden.
                                mAdapter.notifyDataSetChanged();
                                pAdapter.notifyDataSetChanged();
                            } else {
                                // An unsuccessful response hides the body without a toast, unlike
                                // the report screen.
                                findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                                findViewById(R.id.body_ll).setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // A failed request, marked by errorCode -1, gets the same empty layout as an
                    // unsuccessful response.
                    findViewById(R.id.big_data_empty_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.body_ll).setVisibility(View.GONE);
                }
            }
        });
    }
}

/*
 * Paged list of bidding companies for one project, built on MoreBaseActivity, whose inherited
 * list, adapter, page, rows, search key and refresh views it uses. getBundle reads projectId and
 * ifBid, getList sends them with the paging state to TenderApi.bidList and merges the reply into
 * the list, and itemClick opens CompanyMsgActivity for a row. An Integer 100 posted on the default
 * EventBus reloads the list while the activity is registered.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.tender.adapter.BidCompanyListAdapter;
import com.zj.ydy.ui.tender.bean.manager.bid.BidBean;
import com.zj.ydy.ui.tender.bean.manager.bid.BidItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BidCompanyMoreActivity extends MoreBaseActivity<BidItemBean> {

    private int projectId;
    private int ifBid = 0;
    private View emptyV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; between the two, Integer events reach refreshUI.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(Integer msg) {
        // Only the value 100 reloads; other Integers are ignored. The reload uses the current
        // page, not page 1.
        if (msg == 100) {
            getList();
        }
    }

    @Override
    public void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("projectId")) {
                projectId = bundle.getInt("projectId");
            }
            if (bundle.containsKey("ifBid")) {
                // ifBid stays 0 unless the launching bundle supplies it.
                ifBid = bundle.getInt("ifBid");
            }
        }
    }

    @Override
    protected void getList() {
        TenderApi.bidList(context, page, rows, projectId, mSearchKey, ifBid, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The progress dialog is closed first, whatever the error code or body.
                DialogUtil.closeProgressDialog();
                try {
                    if (errorCode != -1) {
                        BidBean responseBean = FastJsonUtil.parseObject(response.toString(), BidBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            if (responseBean.getResponse().getItem().size() > 0) {
                                // On page 1 new items replace the list; on later pages they are
                                // appended.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(responseBean.getResponse().getItem());
                            } else {
                                // An empty page 1 clears the list and shows the empty view handed
                                // over through getNullView; an empty later page changes nothing.
                                if (page == 1) {
                                    list.clear();
                                    emptyV.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (page == 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (page == 1) {
                            emptyV.setVisibility(View.VISIBLE);
                        }
                    }
                    // Reached after every branch that doesn't throw, so the adapter and both
                    // refresh indicators are reset after each such reply.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    pullToRefreshListView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected BaseAdapter initAdapter() {
        // projectId is an int passed by value, so the adapter keeps whatever getBundle had stored
        // when this runs.
        return new BidCompanyListAdapter(context, list, projectId);
    }

    @Override
    protected void itemClick(int position) {
        Bundle bundle = new Bundle();
        BidCompanyListAdapter adapter = (BidCompanyListAdapter) mAdapter;
        // position - 1 turns the list row into the adapter index, so row 1 reads item 0. Area is
        // wrapped in a one-element array.
        bundle.putStringArray("area", new String[]{adapter.getItem(position - 1).getArea()});
        bundle.putString("capital", adapter.getItem(position - 1).getCapital());
        bundle.putString("companyName", adapter.getItem(position - 1).getCompanyName());
        try {
            bundle.putString("time",DateUtils.longToString(adapter.getItem(position - 1).getBidTime(),"yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
    }

    @Override
    protected void getNullView(View view) {
        emptyV = view;
    }
}

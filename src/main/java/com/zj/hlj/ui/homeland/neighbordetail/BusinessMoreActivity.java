/*
 * Shows a paged list of items for the contact whose id arrives as the "wkid" extra, and opens a
 * detail screen when a row is tapped. These overrides plug into the base class's page counter,
 * list, adapter and refresh widgets, and getList fills the list from TenderApi.linkManInfo
 * results. getNullView must have stored the empty view before a first-page load fails, because
 * getList dereferences it then.
 */
package com.zj.hlj.ui.homeland.neighbordetail;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.MoreBaseActivity;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

public class BusinessMoreActivity extends MoreBaseActivity<TenderListBean> {

    /**
     * Empty-state view received in getNullView; this class only ever makes it visible.
     */
    private View emptyV;
    /**
     * Stays null when the extras lack "wkid", and is then passed to the request unchanged.
     */
    private String mWkid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTotal();
    }

    @Override
    protected void getList() {
        TenderApi.linkManInfo(context, page, rows,mWkid, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int resultCode) {
                try {
                    // -1 counts as a failed request. Like an unsuccessful or empty response, it
                    // shows the empty view only on page 1, while later pages keep the rows already
                    // loaded.
                    if (resultCode != -1) {
                        TenderListResponseBean bean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                        if (bean != null && bean.isSuccess()) {
                            if (bean.getResponse() != null && bean.getResponse().getItem().size() > 0) {
                                // Page 1 replaces the list, so a refresh drops old rows; later
                                // pages append.
                                if (page == 1) list.clear();
                                list.addAll(bean.getResponse().getItem());
                            } else {
                                if (page == 1) emptyV.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (page == 1) emptyV.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (page == 1) emptyV.setVisibility(View.VISIBLE);
                    }
                    // Runs for every outcome so the adapter redraws and both refresh indicators
                    // stop.
                    mAdapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new TenderListAdapter(context, list);
    }

    @Override
    protected void itemClick(int position) {
        Bundle bundle = new Bundle();
        TenderListAdapter adapter = (TenderListAdapter) mAdapter;
        // Rows are read one below the list position, so position 3 reads adapter item 2. Type 1
        // opens MainToTenderDetailActivity2 and type 2 opens ConscribeDetailActivity, both with
        // the same id, projectName and companyName extras; any other type does nothing.
        switch (mAdapter.getItemViewType(position - 1)) {
            case 1:
                bundle.putInt("id", adapter.getItem(position - 1).getProjectId());
                bundle.putString("projectName", adapter.getItem(position - 1).getProjectName());
                bundle.putString("companyName", adapter.getItem(position - 1).getCompanyName());
                IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
                break;
            case 2:
                bundle.putInt("id", adapter.getItem(position - 1).getProjectId());
                bundle.putString("projectName", adapter.getItem(position - 1).getProjectName());
                bundle.putString("companyName", adapter.getItem(position - 1).getCompanyName());
                IntentUtil.startActivity(context, ConscribeDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    public void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("wkid")) {
            mWkid = bundle.getString("wkid");
        }
    }

    @Override
    protected void getNullView(View emptyV) {
        this.emptyV = emptyV;
    }
}

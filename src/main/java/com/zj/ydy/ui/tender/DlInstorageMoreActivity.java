/*
 * Shows a paged list of recommended companies for a given company code and opens a company profile
 * when a row is tapped. getBundle reads the code, getList requests one page of size rows with the
 * search key, and the callback merges the results into the inherited list that RecommendAdapter
 * renders. The empty view is shown only for a first page that fails or has no items.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.ui.tender.adapter.RecommendAdapter;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendBean;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

public class DlInstorageMoreActivity extends MoreBaseActivity<RecommendItemBean>
{
    /**
     * Taken from the "idCode" extra without a key check, so it is null when the extra is missing.
     * It is passed unchanged to the request.
     */
    private String mIdCode;
    private String province = "";
    private String projectAmount = "";
    private String categaries = "";
    private View emptyV;

    @Override
    public void getBundle()
    {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mIdCode = bundle.getString("idCode");
        }
    }

    @Override
    protected void getList()
    {
        // This request also passes the page size, rows, along with the page number, search key and
        // company code.
        TenderApi.developIndevelopList(context, page, rows,mSearchKey, mIdCode, new IApiCallBack()
        {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode)
            {
                DialogUtil.closeProgressDialog();
                try
                {
                    if (errorCode != -1)
                    {
                        RecommendBean responseBean = FastJsonUtil.parseObject(response.toString(), RecommendBean.class);
                        if (responseBean != null && responseBean.isSuccess())
                        {
                            // A null response body and a body with no items are handled
                            // separately, but both show the empty view on page 1; only the
                            // no-items case also clears the list. On page 3 with no items nothing
                            // changes and the old rows stay.
                            if (responseBean.getResponse() != null)
                            {
                                if (responseBean.getResponse().getItem().size() > 0)
                                {
                                    if (page == 1)
                                        list.clear();
                                    list.addAll(responseBean.getResponse().getItem());
                                } else
                                {
                                    if (page == 1) {
                                        list.clear();
                                        emptyV.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else
                            {
                                if (page == 1)
                                    emptyV.setVisibility(View.VISIBLE);
                            }
                        } else
                        {
                            if (page == 1)
                                emptyV.setVisibility(View.VISIBLE);
                        }
                    } else
                    {
                        if (page == 1)
                            emptyV.setVisibility(View.VISIBLE);
                    }
                    // For every outcome the adapter refreshes and both refresh indicators stop,
                    // unless the block throws before reaching this point.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    pullToRefreshListView.onRefreshComplete();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected BaseAdapter initAdapter()
    {

        return new RecommendAdapter(context, list);

    }

    /**
     * Opens CompanyMsgActivity for the item at position-1, passing its capital and company name.
     * Its single area string is wrapped in a one-element array, because the "area" extra is a
     * string array.
     */
    @Override
    protected void itemClick(int position)
    {
        Bundle bundle = new Bundle();
        RecommendAdapter adapter = (RecommendAdapter) mAdapter;
        bundle.putStringArray("area", new String[]{adapter.getItem(position-1).getArea()});
        bundle.putString("capital",adapter.getItem(position-1).getCapital() );
        bundle.putString("companyName", adapter.getItem(position-1).getCompanyName());

        IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
    }

    /**
     * Keeps the view that getList reveals when the first page is empty.
     */
    @Override
    protected void getNullView(View view)
    {
        emptyV = view;
    }
}

/*
 * Lists tender bid projects for the id code passed in the intent extras, on top of
 * MoreBaseActivity, which holds the page, rows, search key, list, adapter, refresh views and
 * isDevelor used here. This class fills in the base activity's hooks: the empty view, the extras,
 * the request, the adapter and the item click. Each successful response replaces the rows on page
 * 1 and appends them on later pages. The status sent is always -1.
 */
package com.zj.ydy.ui.tender;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

public class TenderMoreActivity extends MoreBaseActivity<TenderListBean> {
    /**
     * Stays empty when the extras lack idCode; it is then sent as the request's id code and
     * compared with the current account in itemClick.
     */
    private String idCode = "";
    private View emptyV;

    @Override
    protected void getNullView(View emptyView) {
        // getList writes to this view, so it must be set before any response arrives.
        emptyV = emptyView;
    }

    @Override
    public void getBundle() {
        // The base extras are read first; idCode is taken only when the key is present.
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("idCode")) {
                idCode = bundle.getString("idCode");
            }
        }
    }

    @Override
    protected void getList() {
        TenderApi.bidManageList(context, page, rows, mSearchKey, idCode, -1, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Closed before parsing, so the dialog goes away even if parsing throws.
                DialogUtil.closeProgressDialog();
                try {
                    if (errorCode != -1) {
                        TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                TenderListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess() &&
                                responseBean.getResponse() != null) {
                            if (responseBean.getResponse().getItem().size() > 0) {
                                // Page 1 replaces the old rows; an empty page 1 clears them in the
                                // else branch below.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(responseBean.getResponse().getItem());
                            } else {
                                if (page == 1) {
                                    list.clear();
                                    emptyV.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // An unsuccessful or failed response shows the empty view only on page
                            // 1; on later pages the current rows stay.
                            if (page == 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (page == 1) {
                            emptyV.setVisibility(View.VISIBLE);
                        }
                    }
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
        if (isDevelor) { // 当前账号为开发商
            // 判断当前开发商是否与自己相同
            if (!idCode.equals(BaseApplication.getIdCode()) &&
                    adapter.getItem(position - 1).getIsProvider() != 1) {
                // 不是自己并且不是供应商对开发商项目，无权限进入
                ToastUtil.showToast(context, "抱歉,您无法查看其他开发商的招标项目");
                return;
            }
        }
        // The click position is one past the adapter index, so item position - 1 supplies the id
        // and names for the detail screen.
        bundle.putInt("id", adapter.getItem(position - 1).getProjectId());
        bundle.putString("companyName", adapter.getItem(position - 1).getCompanyName());
        bundle.putString("projectName", adapter.getItem(position - 1).getProjectName());
        IntentUtil.startActivity(context, MainToTenderDetailActivity2.class, bundle);
    }
}

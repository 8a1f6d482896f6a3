/*
 * Paged list of users who clicked one of my keywords, built on MoreBaseActivity. getBundle reads
 * the keyword id. getList requests the current page and merges the items into the shared list:
 * page 1 replaces the list and later pages append. The base class supplies the list, adapter, page
 * counter, refresh views and empty view.
 */
package com.zj.ydy.ui.keyword;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.adapter.KeyWordClickerItemAdapter;
import com.zj.ydy.ui.keyword.bean.KeyWordClickerInfoBean;
import com.zj.ydy.ui.keyword.bean.KeyWordClickerListBean;
import com.zj.ydy.ui.tender.MoreBaseActivity;

import org.json.JSONObject;

/**
 * 点击了我的关键词的用户列表
 */
public class KeyWordClickerListActivity extends MoreBaseActivity<KeyWordClickerInfoBean> {

    private View emptyV;
    /**
     * Defaults to empty, so a request is still sent when no id extra is passed.
     */
    private String mId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTotal();
        ((TextView) findViewById(R.id.tv_page_title)).setText("点击用户");
    }

    @Override
    protected void getNullView(View emptyV) {
        // The base class hands over its empty view here; getList shows it when the first page is
        // empty.
        this.emptyV = emptyV;
    }

    @Override
    public void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // Without the key, mId keeps its empty default.
        if (bundle != null && bundle.containsKey("id")) {
            mId = bundle.getString("id");
        }
    }

    @Override
    protected void getList() {
        KeyWordApi.getClickerList(context, mId, page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                DialogUtil.closeProgressDialog();
                if (errorCode != -1) {
                    try {
                        KeyWordClickerListBean responseBean = FastJsonUtil.parseObject(response.toString(), KeyWordClickerListBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null
                                && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            // Page 1 replaces old rows, so a refresh doesn't duplicate them; later
                            // pages append.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(responseBean.getResponse().getItem());
                        } else {
                            // Only an empty first page shows the empty view; an empty later page
                            // just adds nothing.
                            if (page == 1) {
                                emptyV.setVisibility(View.VISIBLE);
                            }
                        }
                        // Both refresh indicators are stopped so neither keeps spinning after a
                        // reply.
                        mAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        // A parse error is only printed; the list is left as it was.
                        e.printStackTrace();
                    }
                } else {
                    // -1 means the request failed; the indicators are stopped so the user can
                    // retry.
                    ToastUtil.showToast(context, "网络异常，请检查您的网络！");
                    pullToRefreshListView.onRefreshComplete();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new KeyWordClickerItemAdapter(list, context);
    }

    /**
     * For example, tapping position 1 opens the user whose wkId is in list.get(0).
     */
    @Override
    protected void itemClick(int position) {
        // 列表有一个头部，position 比下标大 1
        PageJumplUtil.getInstance(context).toUserDetailActivity(list.get(position - 1).getWkId());
    }
}

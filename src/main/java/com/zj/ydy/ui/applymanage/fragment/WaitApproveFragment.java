/*
 * Shows a paged list of accounts with status code 0, the code the adapter labels 未认证. A
 * SwipeRefreshLayout handles pull-down reload and a PullToRefreshListView handles pull-up loading
 * of later pages. getList requests the current page, replaces mList on page 1 or appends to it,
 * then redraws the adapter and ends both refresh indicators. A tap on a row's handle button runs
 * changeStatus, and a reply with errorcode "00" reloads the first page. The page field is shared
 * by every entry point, which each set or step it before calling getList.
 */
package com.zj.ydy.ui.applymanage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.applymanage.ApplyManageActivity;
import com.zj.ydy.ui.applymanage.adapter.ManageAccountAdapter;
import com.zj.ydy.ui.applymanage.bean.AccountListResponseBean;
import com.zj.ydy.ui.applymanage.bean.ManageAccountBean;
import com.zj.ydy.ui.applymanage.http.SalesManageAccountApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请管理 待审核
 */
public class WaitApproveFragment extends Fragment {

    /**
     * Cached root view; later onCreateView calls reuse it rather than inflating a new one.
     */
    private View view;

    private ListView mListView;
    private PullToRefreshListView pullToRefreshListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page last requested. The response handler checks it to decide whether to clear
     * mList.
     */
    private int page = 1;
    /**
     * The adapter holds this very list, so updates are made here and followed by
     * notifyDataSetChanged.
     */
    private List<ManageAccountBean> mList = new ArrayList<>();
    private ManageAccountAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_apply_test, container, false);
        }
        // A reused view may still be attached to an earlier container, and Android rejects adding
        // a view that has a parent, so it is removed first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        initView();
        initListener();
        page = 1;
        getList();

        return view;
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Only the bottom pull is enabled on this widget; the top pull-down belongs to the
        // SwipeRefreshLayout.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = pullToRefreshListView.getRefreshableView();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The handle button appears only for rows whose isVerify is 0, and its tap is routed here
        // into changeStatus.
        mAdapter = new ManageAccountAdapter(getActivity(), mList) {
            @Override
            public void handleClick(int position) {
                super.handleClick(position);
                //处理点击事件
                changeStatus(position);
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount == 0) {
                    return;
                }
                // While any row other than the first is at the top, swipe reload is turned off so
                // a downward drag scrolls the list.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears any swipe spinner so only the bottom indicator runs during a page load.
                swipeRefreshLayout.setRefreshing(false);
                // page advances before the request; a failed request steps it back, so a retry
                // asks for the same page.
                page++;
                getList();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getList();
            }
        });
    }

    private void changeStatus(int position) {
        DialogUtil.showProgressDialog(getActivity(), "请稍候...");
        // The record at the tapped position supplies the id code and mobile sent with the change.
        SalesManageAccountApi.changeAccountStatus(getActivity(), mList.get(position).getIdCode(),
                mList.get(position).getMobile(), new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        DialogUtil.closeProgressDialog();
                        // errorCode -1 is handled as a failed request; otherwise the reply's msg
                        // is shown as a toast.
                        if (errorCode != -1) {
                            try {
                                ToastUtil.showToast(getActivity(), response.getString("msg"));

                                // A reply of "00" reloads from page 1, so the changed account is
                                // fetched again along with the first page.
                                if ("00".equals(response.getString("errorcode"))) {
                                    page = 1;
                                    getList();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (isAdded()) {
                            // getString needs an attached fragment, so the failure toast is
                            // skipped after detaching.
                            ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                        }
                    }
                });
    }

    private void getList() {
        int status = ((ApplyManageActivity) getActivity()).status;

        SalesManageAccountApi.getListByStatus(getActivity(), 0, page, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        AccountListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), AccountListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            //未认证
                            if (responseBean.getResponse().getItem() != null) {
                                // If page 1 returns 8 items, mList holds 8; page 2 with 8 more
                                // gives 16. A swipe reload sets page to 1, so the list is cleared
                                // before the new 8 go in. A null item list changes nothing.
                                if (page == 1) {
                                    mList.clear();
                                }
                                mList.addAll(responseBean.getResponse().getItem());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reverses a pull-up increment while keeping page at least 1; a failed page 2
                    // request returns it to 1.
                    if (page > 1) {
                        page--;
                    }
                    if (isAdded()) {
                        ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                    }
                }
                // Runs whether the request succeeded or failed, so both indicators always stop.
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Reloads the first page for callers outside the fragment.
     */
    public void refreshList() {
        page = 1;
        getList();
    }
}

/*
 * Shows a pageable list of related live sessions for the live room that hosts it, five per page,
 * in a pull-to-refresh list that loads in both directions. Pulling down resets page to 1 and
 * pulling up advances it, and both then call initData. Its callback clears the shared mList only
 * for page 1, then adds the results and notifies the adapter. Tapping a row opens another
 * LiveRoomActivity for that item's id. The host activity must be a LiveRoomActivity, because its
 * id field selects the list.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.LiveAboutListAdapter;
import com.zj.ydy.ui.companydatail.bean.live.about.LiveAboutBean;
import com.zj.ydy.ui.companydatail.bean.live.about.LiveAboutItemBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveAboutFragment extends Fragment {

    /**
     * Backing list shared with mAdapter; it is changed only in the request callback, and each
     * change is followed by notifyDataSetChanged so the adapter sees it.
     */
    private List<LiveAboutItemBean> mList = new ArrayList<>();
    private LiveAboutListAdapter mAdapter;
    private ListView mListView;
    /**
     * Current 1-based page; the refresh listeners set it before initData reads it, so it names the
     * page being requested.
     */
    private int page = 1;
    private int rows=5;
    Unbinder unbinder;
    PullToRefreshListView mPullRefreshList;

    public static LiveAboutFragment newInstance() {
        return new LiveAboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_about_fragment, null);
        mPullRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // ButterKnife is bound after the manual lookup; initView and initData run after it because
        // both use mPullRefreshList.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initData() {
        LiveApi.liveAboutList(getActivity(), ((LiveRoomActivity)getActivity()).id,page,rows,new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The indicator is stopped first, so it ends whether the request failed, parsing
                // threw or the server reported no success.
                mPullRefreshList.onRefreshComplete();
                if (errorCode != -1) {
                    try {
                        LiveAboutBean responseBean = FastJsonUtil.parseObject(response.toString(), LiveAboutBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Page 1 replaces the contents (first load or pull down) and later
                            // pages append; for example, page 3 adds rows 11 to 15 after the
                            // existing ten.
                            if (page==1){
                                mList.clear();
                            }
                            mList.addAll(responseBean.getResponse().getItem());
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "获取数据失败");
                }
            }
        });
    }

    private void initView() {
        // BOTH enables pull down for a reload and pull up for the next page, handled by the
        // OnRefreshListener2 below.
        mPullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullRefreshList.getRefreshableView();
        mAdapter = new LiveAboutListAdapter(mList, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position is shifted down by one before indexing mList, so the row reported
                // at position 1 is the first item.
                bundle.putInt("id",mList.get(position-1).getId());
                IntentUtil.startActivity(getActivity(),LiveRoomActivity.class,bundle);
            }
        });
        mPullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView when the view hierarchy is torn
        // down.
        unbinder.unbind();
    }
}

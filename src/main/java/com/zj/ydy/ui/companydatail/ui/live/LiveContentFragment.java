/*
 * Shows a live room's posted content as a RecyclerView, merging history fetched in batches of ten
 * with items pushed in through addContent. getHttpData requests items relative to timestamp. The
 * first batch fills an empty list, later pull-to-refresh batches are inserted at the top, and
 * addContent appends at the bottom and scrolls there. Tapping an image item opens it full screen
 * in ImagePagerActivity, and before the room's start time the empty placeholder announces when the
 * session begins. The host must be a LiveRoomActivity, which supplies id and startTime.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.LiveContentAdapter;
import com.zj.ydy.ui.companydatail.bean.live.LiveContentDataBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveContentDataResponseBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LiveContentFragment extends Fragment {

    private View rootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvList;
    private LiveContentAdapter adapter;
    private List<LiveContentDataBean> mList;
    /**
     * Anchor time sent with each request; it starts at creation time and is changed only by the
     * refresh listener, which sets it from the top item.
     */
    private long timestamp = new Date().getTime();

    public static LiveContentFragment newInstance() {
        return new LiveContentFragment();
    }

    public LiveContentFragment() {
        mList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_content_fragment_layout, container, false);
        initWidget();
        getHttpData();
        return rootView;
    }

    public void initWidget() {
        adapter = new LiveContentAdapter(getActivity(), mList, new LiveContentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Content type 1 with non-empty content is treated as an image whose content is
                // the URL; taps on other items do nothing.
                if (mList.get(postion).getContentType() == 1 &&
                        !TextUtils.isEmpty(mList.get(postion).getContent())) {
                    // The viewer gets a one-element URL array opened at index 0, with its page
                    // indicator turned off since there is only one image.
                    String[] url = new String[]{mList.get(postion).getContent()};
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", 0);
                    bundle.putBoolean("needIndicator", false);
                    bundle.putStringArray("image_urls", url);
                    IntentUtil.startActivity(getActivity(), ImagePagerActivity.class, bundle);
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A top item created at 1000 makes the refresh send 1000; an empty list falls back
                // to the current time.
                if (mList.size() > 0) {
                    timestamp = mList.get(0).getCreated();
                } else {
                    timestamp = new Date().getTime();
                }
                getHttpData();
            }
        });
        // If the session starts after the current time, the placeholder stays visible with the
        // start time formatted as month, day, hour and minute; otherwise it is hidden at once.
        if (((LiveRoomActivity) getActivity()).startTime > new Date().getTime()) {
            rootView.findViewById(R.id.null_ll).setVisibility(View.VISIBLE);
            // A formatting failure only leaves the start time text unset; the placeholder is still
            // shown.
            try {
                String time = DateUtils.longToString(((LiveRoomActivity) getActivity()).startTime, "MM月dd日 HH点mm分");
                ((TextView) rootView.findViewById(R.id.start_time_tv)).setText(String.format("本次直播将于%s开始", time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rootView.findViewById(R.id.null_ll).setVisibility(View.GONE);
        }
    }

    private void getHttpData() {
        LiveApi.getLiveContentList(getActivity(), ((LiveRoomActivity) getActivity()).id, timestamp, 10, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        LiveContentDataResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), LiveContentDataResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                // Existing items stay below the new batch; an empty list takes the
                                // batch in server order.
                                if (mList.size() > 0) {
                                    mList.addAll(0, responseBean.getResponse().getItem());
                                } else {
                                    mList.addAll(responseBean.getResponse().getItem());
                                }
                                // The placeholder is hidden only when this response brought items,
                                // so a pre-start placeholder stays while the server returns
                                // nothing.
                                if (mList.size() > 0) {
                                    rootView.findViewById(R.id.null_ll).setVisibility(View.GONE);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(getActivity(), response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isAdded()) { // 已离开直播间时不再提示
                    ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                }
                // Stops the swipe spinner after success, server failure or network failure alike.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Pushed content is appended at the bottom, the end opposite fetched history, and then brought
     * into view by scrolling.
     */
    public void addContent(LiveContentDataBean bean) {
        mList.add(bean);
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.null_ll).setVisibility(View.GONE);
        scrollToBottom();
    }

    /**
     * Scrolls to the newest appended item, which is the last entry of mList.
     */
    public void scrollToBottom() {
        mRvList.scrollToPosition(mList.size() - 1);
    }

}

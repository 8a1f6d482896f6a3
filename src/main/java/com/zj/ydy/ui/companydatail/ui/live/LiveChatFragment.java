/*
 * Shows a live room's chat as a RecyclerView fed from two directions: history loaded from the
 * server in batches of ten, and live messages pushed in through addChat. getHttpData requests
 * messages relative to timestamp. The first batch fills an empty list; later pull-to-refresh
 * batches are inserted at the top, and timestamp then follows the top item. addChat appends at the
 * bottom and scrolls there, while handleUnreadMsgUI drives the unread-message and red-packet
 * banner. The host must be a LiveRoomActivity, whose id selects the room, and both public methods
 * need onCreateView to have run.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.LiveChatAdapter;
import com.zj.ydy.ui.companydatail.bean.live.LiveChatDataBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveChatDataResponseBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LiveChatFragment extends Fragment {

    private View rootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvList;
    private LiveChatAdapter adapter;
    private List<LiveChatDataBean> mList;
    /**
     * Starts at the fragment's creation time, so the first request is anchored at that moment;
     * afterwards it follows the created time of the top item.
     */
    private long timestamp = new Date().getTime();
    private LinearLayout unread_msg_ll, unread_msg_tip_ll, has_red_tip_ll;

    public static LiveChatFragment newInstance() {
        return new LiveChatFragment();
    }

    /**
     * mList is created once per fragment instance and handed to each adapter built in initWidget.
     */
    public LiveChatFragment() {
        mList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_chat_fragment_layout, container, false);
        initWidget();
        getHttpData();
        return rootView;
    }

    public void initWidget() {
        adapter = new LiveChatAdapter(getActivity(), mList);
        unread_msg_ll = (LinearLayout) rootView.findViewById(R.id.unread_msg_ll);
        unread_msg_tip_ll = (LinearLayout) rootView.findViewById(R.id.unread_msg_tip_ll);
        has_red_tip_ll = (LinearLayout) rootView.findViewById(R.id.has_red_tip_ll);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh asks for messages relative to the top item: a top item created at
                // 1000 sends 1000, and an empty list falls back to the current time.
                if (mList.size() > 0) {
                    timestamp = mList.get(0).getCreated();
                } else {
                    timestamp = new Date().getTime();
                }
                getHttpData();
            }
        });
    }

    private void getHttpData() {
        LiveApi.getLiveChatList(getActivity(), ((LiveRoomActivity) getActivity()).id, timestamp, 10, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        LiveChatDataResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), LiveChatDataResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                // With messages already shown, the batch is inserted above them in
                                // server order and the unread banner is hidden; an empty list
                                // takes the batch as it is.
                                if (mList.size() > 0) {
                                    mList.addAll(0, responseBean.getResponse().getItem());
                                    unread_msg_ll.setVisibility(View.GONE);
                                } else {
                                    mList.addAll(responseBean.getResponse().getItem());
                                }
                            }
                            if (mList.size() > 0) {
                                rootView.findViewById(R.id.null_ll).setVisibility(View.GONE);
                                // The following request uses the new top item's created time as
                                // its anchor.
                                timestamp = mList.get(0).getCreated();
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
                // Runs after success, server failure and network failure alike, so the swipe
                // spinner always stops.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Example: redPackCount 2 and msgCount 0 shows the banner with the message tip hidden and
     * "2个红包" in the red-packet tip. If both counts are zero or negative, the whole banner is
     * hidden and the inner tips stay as they were.
     */
    public void handleUnreadMsgUI(int redPackCount, int msgCount) {
        if (msgCount <= 0 && redPackCount <= 0) {
            unread_msg_ll.setVisibility(View.GONE);
        } else {
            unread_msg_ll.setVisibility(View.VISIBLE);
            if (msgCount > 0) {
                unread_msg_tip_ll.setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.unread_msg_count)).setText(String.format("%d条新消息", msgCount));
            } else {
                unread_msg_tip_ll.setVisibility(View.GONE);
            }
            if (redPackCount > 0) {
                has_red_tip_ll.setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.red_unread_count)).setText(String.format("%d个红包", redPackCount));
            } else {
                has_red_tip_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * New live messages go to the end of the list, the end opposite fetched history, and the view
     * scrolls so the newest is visible; the empty placeholder is hidden because the list now has
     * at least one item.
     */
    public void addChat(LiveChatDataBean bean) {
        mList.add(bean);
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.null_ll).setVisibility(View.GONE);
        mRvList.scrollToPosition(mList.size()- 1);
    }
}

/*
 * Shows the paged comments of one dynamic, identified by the "dynamicId" argument, in a
 * RecyclerView. Its TopicCommentAdapter is wrapped by a LoadMoreAdapter that supplies the
 * load-more footer. getCommentList either reloads page 1 or appends the page named by pageNum,
 * which pullUpToLoad advances each time the footer asks for more. A posted comment or reply from
 * the TopicCommentsEditView dialog, a praise change, and an Integer event equal to CODE_REFRESH on
 * the default EventBus each trigger a full reload. The fragment stays registered on the bus from
 * its first onCreateView until onDestroy.
 */
package com.zj.hlj.ui.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.google.gson.Gson;
import com.zj.hlj.adapter.LoadMoreAdapter;
import com.zj.hlj.adapter.circle.TopicCommentAdapter;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.ui.circle.DynamicDetailsActivity;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.TopicCommentsEditView;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicComentItemBean;
import com.zj.ydy.ui.topic.bean.TopicCommentBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicCommentFrament extends Fragment {
    private View view;
    private String dynamicId;
    /**
     * Compared with equals in onDataSynEvent. It differs from the praise fragment's code, so each
     * list can be reloaded on its own by posting its own value.
     */
    public static final Integer CODE_REFRESH = 1608;
    private TopicCommentAdapter commentAndReplayAdapter;
    private LoadMoreAdapter loadMoreAdapter;

    private LinearLayoutManager mLayoutManager;
    /**
     * A 1-based page counter shared by refresh and load: a refresh sets it to 1, and each load
     * adds one before its request, so the first load asks for page 2.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private static final int OPERA_TYPE_REFRESH = 1;
    private static final int OPERA_TYPE_LOAD = 2;

    private int isReply;

    @BindView(R.id.listview)
    RecyclerView mRecycleView;

    @BindView(R.id.noCommentLayout)
    LinearLayout mNoCommentLayout;
    @BindView(R.id.tv_robsofa)
    TextView mTvRobsofa;

    private TopicCommentsEditView mCommentsDialogFragment;
    @BindView(R.id.fl_comment_content)
    FrameLayout mFlCommentContent;
    Unbinder unbinder;

    /**
     * The framework re-creates fragments through this no-argument constructor; dynamicId is then
     * read back from the arguments in onCreateView.
     */
    public DynamicCommentFrament() {
    }

    public DynamicCommentFrament(String dynamicid) {
        dynamicId = dynamicid;
        // The id also goes in the arguments, which a re-created fragment gets back.
        Bundle args = new Bundle();
        args.putString("dynamicId", dynamicid);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is re-created, but ButterKnife is
        // bound again below and initView builds new adapters each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dynamic_comment, container, false);
        }
        //注册自己（视图重建时已注册，只注册一次，onDestroy 时注销）
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dynamicId = getArguments().getString("dynamicId");
        unbinder = ButterKnife.bind(this, view);
        initView();

        getCommentList(OPERA_TYPE_REFRESH);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //获取列表评论数据
    private void getCommentList(final int type) {
        // A refresh starts again from the first page; pullUpToLoad advances pageNum for a load.
        if (type == OPERA_TYPE_REFRESH) {
            pageNum = 1;
        }
        // The callback decides between replacing and appending by the type captured here, not by
        // pageNum.
        CircleApi.getCommentList(this.getActivity(), dynamicId, pageNum, pageSize, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    TopicCommentBean commentCircleResponse = new Gson().fromJson(response.toString(), TopicCommentBean.class);
                    List<TopicComentItemBean> item = new ArrayList<>();
                    // When the response is not a success, item stays empty and the switch treats
                    // it as a page with no comments. A success with no response body throws and
                    // ends in the catch.
                    if (commentCircleResponse != null && commentCircleResponse.isSuccess()) {
                        item.addAll(commentCircleResponse.getResponse().getItem());
                    }

                    switch (type) {
                        case OPERA_TYPE_REFRESH:
                            // A non-empty first page replaces the adapter's data. An empty one
                            // marks the footer as ended and swaps the list for the no-comment
                            // layout without clearing the adapter.
                            if (item.size() > 0) {
                                loadMoreAdapter.setLoadComplete();
                                mNoCommentLayout.setVisibility(View.GONE);
                                mRecycleView.setVisibility(View.VISIBLE);
                                commentAndReplayAdapter.refresh(item);
                            } else {
                                loadMoreAdapter.setLoadEnd();
                                mNoCommentLayout.setVisibility(View.VISIBLE);
                                mRecycleView.setVisibility(View.GONE);
                            }
                            break;
                        case OPERA_TYPE_LOAD:
                            // Only an empty page marks the end; a page shorter than pageSize still
                            // sets the footer to complete.
                            if (item.size() > 0) {
                                loadMoreAdapter.setLoadComplete();
                            } else {
                                loadMoreAdapter.setLoadEnd();
                            }
                            commentAndReplayAdapter.addData(item);
                            break;
                    }
                } catch (Exception e) {
                    // On any exception the footer is reset to complete so it does not stay in the
                    // loading state. A fragment that has left its screen shows no toast.
                    loadMoreAdapter.setLoadComplete();
                    if (isAdded()) {
                        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.client_abnormal));
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 接受方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Integer integer) {
        // equals is needed because 1608 lies outside the small range of Integer values that boxing
        // reuses, so == could compare two different objects holding the same value. Integers of
        // any other value are ignored.
        if (integer.equals(this.CODE_REFRESH)) {
            getCommentList(OPERA_TYPE_REFRESH);
        }
    }

    /**
     * Builds the comment adapter with its reply and praise actions, wraps it in the load-more
     * adapter and attaches both to the list, so mRecycleView must already be bound.
     */
    private void initView() {

        commentAndReplayAdapter = new TopicCommentAdapter(getActivity(), new ArrayList<TopicComentItemBean>()) {
            @Override
            public void replayCommentAction(String dynamicId, String replayId, String replayName, String id) {
                super.replayCommentAction(dynamicId, replayId, replayName, id);
                // The host activity must be DynamicDetailsActivity; any other host makes this cast
                // throw.
                KeyboardUtility.showkeyboard(((DynamicDetailsActivity) getActivity()).mEditTextContent, getActivity());

                // The reply dialog receives the comment id and the target user, whereas
                // replyDynamic passes empty strings to start a top-level comment.
                mCommentsDialogFragment = new TopicCommentsEditView(getActivity(), dynamicId, id, replayId, replayName, new TopicCommentsEditView.ComCallBack() {
                    @Override
                    public void nTopicCallBack(TopicComentItemBean circleCommentResponseBean) {
                        upDataCircleCom(circleCommentResponseBean);
                    }
                });
                mCommentsDialogFragment.show(getFragmentManager(), "custom");
            }

            @Override
            public void praiseAction(String zanId, int flag) {
                super.praiseAction(zanId, flag);
                // flag 0 adds a praise for zanId; any other value removes it through CircleDel
                // with type 2.
                if (flag == 0) {
                    //点赞
                    DialogUtil.showProgressDialog(getActivity(), "点赞中...");
                    DialogUtil.setPogressDialogCancelable();
                    // The qualified name reads the fragment's dynamicId from inside the anonymous
                    // adapter subclass.
                    CircleApi.topicCirclePraise(getActivity(), DynamicCommentFrament.this.dynamicId, zanId, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            DialogUtil.closeProgressDialog();
                            // errorCode -1 counts as a failed call and only shows a toast.
                            // Otherwise a response errorcode other than "00" shows the server's
                            // msg, and the list reloads in both cases so the displayed praise
                            // state comes from the server.
                            if (errorCode != -1) {
                                try {
                                    if (!"00".equals(response.getString("errorcode"))) {
                                        ToastUtil.showToast(getActivity(), response.getString("msg"));
                                    }
                                    getCommentList(OPERA_TYPE_REFRESH);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ToastUtil.showToast(getActivity(), Utils.context.getString(R.string.fail_access));
                            }
                        }
                    });
                } else {
                    //取消赞
                    DialogUtil.showProgressDialog(getActivity(), "取消点赞...");
                    DialogUtil.setPogressDialogCancelable();
                    CircleApi.CircleDel(getActivity(), zanId, 2, "", new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            DialogUtil.closeProgressDialog();
                            if (errorCode != -1) {
                                try {
                                    if (!"00".equals(response.getString("errorcode"))) {
                                        ToastUtil.showToast(getActivity(), response.getString("msg"));
                                    }
                                    getCommentList(OPERA_TYPE_REFRESH);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ToastUtil.showToast(getActivity(), Utils.context.getString(R.string.fail_access));
                            }
                        }
                    });
                }
            }
        };
        mLayoutManager = new LinearLayoutManager(getActivity());

        loadMoreAdapter = new LoadMoreAdapter(commentAndReplayAdapter);

        mLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the layout manager size the list to its items, and nested scrolling is
        // turned off for the list itself.
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setFocusableInTouchMode(false);
        mRecycleView.requestFocus();
        mRecycleView.setAdapter(loadMoreAdapter);


        // The footer calls this listener when it wants another page.
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pullUpToLoad();
            }
        });

    }

    /**
     * 上拉加载
     */
    private void pullUpToLoad() {
        // pageNum is advanced before the request, so after a refresh the load asks for page 2.
        pageNum++;
        getCommentList(OPERA_TYPE_LOAD);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the kept view is bound again in the next
        // onCreateView.
        unbinder.unbind();
    }

    /**
     * 添加评论
     */
    public void replyDynamic() {
        // Opens the dialog with an empty comment id and reply target, so the new comment belongs
        // to the dynamic itself. Clicks on fl_comment_content reach this method through
        // onViewClicked.
        this.isReply = 0;
        mCommentsDialogFragment = new TopicCommentsEditView(getActivity(), dynamicId, "", "", "", new TopicCommentsEditView.ComCallBack() {
            @Override
            public void nTopicCallBack(TopicComentItemBean circleCommentResponseBean) {
                upDataCircleCom(circleCommentResponseBean);
            }
        });
        mCommentsDialogFragment.show(getFragmentManager(), "custom");
    }

    private void upDataCircleCom(TopicComentItemBean circleCommentResponseBean) {
        // The new comment passed in is not inserted into the list; the whole list is reloaded from
        // page 1 instead.
        getCommentList(OPERA_TYPE_REFRESH);
    }


    @OnClick(R.id.fl_comment_content)
    public void onViewClicked() {
        replyDynamic();
    }
}

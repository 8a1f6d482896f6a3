/*
 * Shows the paged list of praises for one dynamic, identified by the "dynamicId" argument, through
 * a DynamicPraiseAdapter wrapped by a LoadMoreAdapter. getData reloads page 1 on a refresh, or
 * appends the page in pageNum, which pullUpToLoad advances each time the footer asks for more. An
 * Integer event equal to CODE_REFRESH on the default EventBus reloads the list. The fragment stays
 * registered on the bus from its first onCreateView until onDestroy, and it reuses its inflated
 * view while binding ButterKnife again on each view creation.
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

import anet.channel.util.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.adapter.LoadMoreAdapter;
import com.zj.hlj.adapter.circle.DynamicPraiseAdapter;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.CircleCommentsEditView1;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicPraiseBean;
import com.zj.ydy.ui.topic.bean.TopicPraiseItemBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DynamicPraiseFrament extends Fragment {
    private View view;
    private String dynamicId;
    /**
     * This value differs from the comment fragment's code, so posting 1815 reloads only this list;
     * onDataSynEvent matches it with equals.
     */
    public static final Integer CODE_REFRESH = 1815;
    private DynamicPraiseAdapter mPraiseAdapter;
    private LoadMoreAdapter loadMoreAdapter;

    private LinearLayoutManager mLayoutManager;
    private int pageNum = 1;
    private int pageSize = 20;
    private static final int OPERA_TYPE_REFRESH = 1;
    private static final int OPERA_TYPE_LOAD = 2;

    private int isReply;

    @BindView(R.id.listview)
    RecyclerView mRecycleView;

    @BindView(R.id.noCommentLayout)
    LinearLayout mNoCommentLayout;

    private CircleCommentsEditView1 mCommentsDialogFragment;
    @BindView(R.id.fl_comment_content)
    FrameLayout mFlCommentContent;
    Unbinder unbinder;

    /**
     * The framework re-creates fragments through this no-argument constructor; dynamicId is then
     * read back from the arguments in onCreateView.
     */
    public DynamicPraiseFrament() {
    }

    public DynamicPraiseFrament(String dynamicid) {
        dynamicId = dynamicid;
        // The id also goes in the arguments, which a re-created fragment gets back.
        Bundle args = new Bundle();
        args.putString("dynamicId", dynamicid);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, while initView below builds fresh adapters on
        // every view creation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dynamic_praise, container, false);
        }
        //注册自己（视图重建时已注册，只注册一次，onDestroy 时注销）
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        dynamicId = getArguments().getString("dynamicId");
        unbinder = ButterKnife.bind(this, view);
        initView();
        getData(OPERA_TYPE_REFRESH);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData(final int type) {
        // A refresh starts again from the first page; pullUpToLoad advances pageNum for a load.
        if (type == OPERA_TYPE_REFRESH) {
            pageNum = 1;
        }
        CircleApi.getPraisetList(this.getActivity(), dynamicId, pageNum, pageSize, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // errorCode -1 means the call failed: only a network toast is shown, and the
                // footer state is left unchanged.
                if (errorCode != -1) {
                    try {
                        TopicPraiseBean responseBean = FastJsonUtil.parseObject(response.toString(), TopicPraiseBean.class);
                        List<TopicPraiseItemBean> item = new ArrayList<>();
                        if (responseBean != null && responseBean.isSuccess()) {
                            item.addAll(responseBean.getResponse().getItem());
                        } else {
                            loadMoreAdapter.setLoadComplete();
                            ToastUtil.showToast(Utils.context, "获取数据失败");
                        }

                        switch (type) {
                            case OPERA_TYPE_REFRESH:
                                if (item.size() > 0) {
                                    loadMoreAdapter.setLoadComplete();
                                    mNoCommentLayout.setVisibility(View.GONE);
                                    mRecycleView.setVisibility(View.VISIBLE);
                                } else {
                                    loadMoreAdapter.setLoadEnd();
                                    mNoCommentLayout.setVisibility(View.VISIBLE);
                                    mRecycleView.setVisibility(View.GONE);
                                }
                                // Unlike in the comment list, refresh runs even for an empty page,
                                // so old praises are cleared when none remain.
                                mPraiseAdapter.refresh(item);
                                break;
                            case OPERA_TYPE_LOAD:
                                // Only an empty page marks the end; a page shorter than pageSize
                                // still leaves the footer complete.
                                if (item.size() > 0) {
                                    loadMoreAdapter.setLoadComplete();
                                } else {
                                    loadMoreAdapter.setLoadEnd();
                                }
                                mPraiseAdapter.addData(item);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastUtil.showToast(Utils.context, "网络异常，请检查您的网络！");
                }
            }
        });
    }

    /**
     * Must run after ButterKnife has bound mRecycleView, since the new adapters and layout manager
     * are attached to it here.
     */
    private void initView() {
        mPraiseAdapter = new DynamicPraiseAdapter(getActivity(), new ArrayList<TopicPraiseItemBean>());

        loadMoreAdapter = new LoadMoreAdapter(mPraiseAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setFocusableInTouchMode(false);
        mRecycleView.requestFocus();
        mRecycleView.setAdapter(loadMoreAdapter);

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
        // pageNum is advanced before the request, so after a refresh the first load asks for page
        // 2.
        pageNum++;
        getData(OPERA_TYPE_LOAD);
    }

    /**
     * 接受方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Integer integer) {
        // equals is needed because 1815 lies outside the small range of Integer values that boxing
        // reuses, so == could miss a posted value.
        if (integer.equals(this.CODE_REFRESH)) {
            getData(OPERA_TYPE_REFRESH);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; the kept view is bound again in the next onCreateView.
        unbinder.unbind();
    }

}

/*
 * Shows one topic. Opened with a topic name, it pages dynamics from TopicApi 20 at a time into a
 * RecyclerView driven by TopicDetailAdapter. Page 1 also carries the topic header and the pinned
 * list: its rows are prepended with two marker rows and replace the adapter's data, while later
 * pages are appended. Swipe-to-refresh, an EventBus Integer event and scrolling to the bottom all
 * go through getData, which shares isLoading and page as state. EventBus is registered in onCreate
 * and unregistered in onDestroy, and both back paths report RESULT_OK.
 */
package com.zj.ydy.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.EventIntent;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.me.myinfo.MyInfoDetailActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.HLJSwipeRefreshLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.topic.bean.TopicDetailResponseBean;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.http.TopicApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 话题详情：话题头部、置顶列表、话题下的动态
 */
public class TopicDetailActivity extends BaseActivity {
    /**
     * Page size sent to the server, also used by the scroll test to decide whether every page so
     * far came back full.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code whose result carries the edited intro under the extra "intro".
     */
    private static final int EDIT_INTRO_CODE = 260;
    private HLJSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TopicDetailAdapter mAdapter;
    /**
     * Rows for the adapter. After a first page it starts with the header and pinned marker rows.
     * The delete handler edits this list and only then notifies the adapter, and the scroll test
     * counts its size.
     */
    private List<MultiStyleCircleBean> objects = new ArrayList<>();
    /**
     * Topic data from the latest page-1 reply. It is null until that reply arrives, and the search
     * button does nothing meanwhile.
     */
    private TopicItem topicItem;
    private String topic;
    /**
     * Last page loaded with success. It only advances when a reply parses and succeeds, so after a
     * failed load the next bottom scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * True while a request is out, so the scroll listener does not start a second load; a swipe
     * refresh does not check it.
     */
    private boolean isLoading = false;

    public static void start(Context context, String topic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    /**
     * Uses startActivityForResult only when given an Activity; any other Context falls back to a
     * plain start and the request code is dropped.
     */
    public static void start(Context context, String topic, int requestCode) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.topic_detail_layout);
        // The topic name serves as the page title and as the key for every detail request, so it
        // must be read before initView and getData use it.
        topic = getIntent().getStringExtra("topic");
        EventBus.getDefault().register(this);
        initView();
        // The first load fills topicItem as well as the header rows.
        getData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_page_title)).setText(topic);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches onBackPressed: leaving by either back path returns RESULT_OK to a caller
                // that asked for a result.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topicItem == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("sign", topicItem.getSign());
                bundle.putSerializable("topicItem", topicItem);
                IntentUtil.startActivity(context, SearchTopicActivity.class, bundle);
            }
        });
        mSwipeRefreshLayout = (HLJSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TopicDetailAdapter(this, objects);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }
        });
        // 滑到底部加载下一页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped, no request is running, the
                // last row is visible and the data rows fill every page so far. Example with
                // getHeadView() at 2: after a short page 2 of 15 rows, objects holds 22 + 15 = 37
                // rows, and 37 - 2 = 35 < 40, so no page 3 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading
                        && layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1
                        && objects.size() - mAdapter.getHeadView() >= page * PAGE_SIZE) {
                    getData(page + 1);
                }
            }
        });
    }

    private void getData(final int requestPage) {
        // Set before the call and cleared first thing in the callback, on success and failure
        // alike.
        isLoading = true;
        TopicApi.getTopicDetail(this, topic, requestPage, PAGE_SIZE, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                isLoading = false;
                // Clears the refresh spinner for every reply, including page loads that no swipe
                // started.
                mSwipeRefreshLayout.setRefreshing(false);
                // An errorCode of -1 goes straight to the failure toast; any other value has its
                // body parsed.
                if (errorCode != -1) {
                    try {
                        TopicDetailResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TopicDetailResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                            // page moves only on a successful parse, so the scroll check and the
                            // next request number stay in step with what is shown.
                            page = requestPage;
                            List<MultiStyleCircleBean> list = new ArrayList<>();
                            // A null dynamic list counts as empty, so page 1 can still show the
                            // header and pinned rows.
                            if (responseBean.getResponse().getDynamicList() != null) {
                                list.addAll(responseBean.getResponse().getDynamicList());
                            }
                            // Page 1 replaces everything, whether it comes from the first load, a
                            // refresh or the 296 event; later pages are appended.
                            if (requestPage == 1) {
                                topicItem = responseBean.getResponse().getTopic();
                                // 头部和置顶两行排在动态之前，见 TopicDetailAdapter.getHeadView()
                                MultiStyleCircleBean head = new MultiStyleCircleBean();
                                // -2 marks the header row and -1 the pinned row. These beans carry
                                // no dynamic details, so the delete handler's null check always
                                // skips them.
                                head.setDynamicType(-2);
                                MultiStyleCircleBean top = new MultiStyleCircleBean();
                                top.setDynamicType(-1);
                                // Inserting top and then head at index 0 leaves the order head,
                                // top, dynamics.
                                list.add(0, top);
                                list.add(0, head);
                                mAdapter.refresh(list, topicItem, responseBean.getResponse().getTopTopics());
                            } else {
                                mAdapter.addData(list);
                            }
                        } else {
                            // A parsed reply that is not a success shows its own msg; a null parse
                            // result shows the generic failure text.
                            ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged; the list keeps its old content and
                        // isLoading is already false.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    /**
     * 置顶或取消置顶后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer action) {
        // Only the action value 296 reloads; every other Integer received on the default bus is
        // ignored here.
        if (action.intValue() == 296) {
            getData(1);
        }
    }

    /**
     * 动态被删除或屏蔽后移出列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventIntent event) {
        if (event.getType() == EventIntent.DYNAMIC && event.getString() != null) {
            // Walks backwards so that removing an index does not shift rows still to be checked.
            // Every row with the matching id is removed, not just the first.
            for (int i = objects.size() - 1; i >= 0; i--) {
                if (objects.get(i).getDynamicDetails() != null && event.getString().equals(objects.get(i).getDynamicDetails().getId())) {
                    objects.remove(i);
                }
            }
            // One full notify after the loop, which also runs when nothing matched.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the share title, memo, picture and link for the given id, then hands them with the
     * same id to ShareUtils. The progress dialog is closed first in every reply.
     */
    public void onShare(final String id) {
        DialogUtil.showProgressDialog(context, "正在获取分享数据...");
        CircleApi.shareTopic(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                DialogUtil.closeProgressDialog();
                if (errorCode != -1) {
                    try {
                        ShareBean responseShareBean = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (responseShareBean != null && responseShareBean.isSuccess()) {
                            ShareResponseBean bean = responseShareBean.getResponse();
                            ShareUtils.getShareInstance().postTopicShareUrl(context, bean.getTitle(), bean.getMemo(), bean.getPic_url(), bean.getLink(), id, false);
                        } else {
                            ToastUtil.showToast(context, "获取分享数据失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    /**
     * Unverified users only get a toast. The current user's own id opens MyInfoDetailActivity with
     * "myselfe" set and makes no network call. Any other id is looked up through GetUserInfosApi,
     * and the first user returned opens NeighborDetailActivity.
     */
    public void toUserDetial(String wkId) {
        if (!BaseApplication.isVerif()) {
            ToastUtil.showToast(context, "没有该权限");
            return;
        }
        // wkId must be non-null here, since equals is called on it.
        if (wkId.equals(BaseApplication.getAuser().getWkId())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("myselfe", true);
            IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
            return;
        }
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkId}, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1 && response != null) {
                    try {
                        AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                        // Success needs errorcode "00" in the raw JSON and at least one user in
                        // the parsed list; otherwise the server's msg is shown.
                        if ("00".equals(response.getString("errorcode")) && ausersbean != null && ausersbean.getResponse() != null
                                && ausersbean.getResponse().getItem() != null && ausersbean.getResponse().getItem().size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
                            IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 话题简介修改后直接更新头部
        if (requestCode == EDIT_INTRO_CODE && resultCode == RESULT_OK && data != null && topicItem != null) {
            // The intro is patched into topicItem locally and the header is redrawn without a
            // reload; a missing "intro" extra sets the content to null.
            topicItem.setContent(data.getStringExtra("intro"));
            mAdapter.refreshTopicItem(topicItem);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}

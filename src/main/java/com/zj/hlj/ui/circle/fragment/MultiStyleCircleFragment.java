/*
 * Shows one mixed feed of circle posts, live rooms and news items in a RecyclerView, backed by a
 * local database, a key-value cache and the server APIs. showList is the shared list the adapter
 * draws. Refreshes put a bean of type -1 at index 0, and new rows are mostly inserted at index 1
 * so they sit just below it. Server pages come in through getFreshItem. packDBData normalises
 * them, they are appended to showList, and they are written to the database on a background
 * thread. Broadcast receivers registered in onCreateView patch showList in place when posts,
 * comments or praises change elsewhere. onResume picks the visible panels from login and
 * verification state and reloads the feed when the logged-in wkId changes.
 */
package com.zj.hlj.ui.circle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.velnetor.rplib.bean.EnvelopeBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.LoadMoreAdapter;
import com.zj.hlj.adapter.circle.MultiStyleRecyclerViewAdapter;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.bean.circle.MultiStyleCircleResponseBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleMsgBean;
import com.zj.hlj.bean.circle.RedPackageBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.CircleMsgDBHelper;
import com.zj.hlj.db.circle.MultiStyleCircleDBHelper;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.ui.circle.CircleMsgActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.ACache;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.CircleCommentsEditView1;
import com.zj.hlj.view.CreateCirclePopupWindow;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsDetailActivity;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.search.IndexSearchActivity;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.ui.topic.bean.TopicListBean;
import com.zj.ydy.ui.topic.http.TopicApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picture callbacks are implemented with empty bodies. The fields below are read and written
 * by the lifecycle methods, the network callbacks and the broadcast receivers alike.
 */
public class MultiStyleCircleFragment extends Fragment implements MessagePicturesLayout.Callback, ImageWatcher.OnPictureLongPressListener {
    /**
     * Handle of the most recent topic request, kept so getTopicList can cancel an earlier call
     * before it issues another.
     */
    private AsyncHttpControl topicControl;
    private Context context;
    /**
     * The same list object handed to the adapter constructor. Every change made here is followed
     * by notifyDataSetChanged, and that call is what updates the screen.
     */
    public List<MultiStyleCircleBean> showList = new ArrayList<>();
    private MultiStyleRecyclerViewAdapter mMultiStyleAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Keeps its previous value when the database read in initUnreadCount throws, because the field
     * is assigned only when the read succeeds.
     */
    private int unreadCount;
    /**
     * Wraps mMultiStyleAdapter and adds the load-more footer. getFreshItem drives its state
     * through setLoadComplete and setLoadEnd, and pull-to-refresh drives it through
     * setLoadMoreEnable.
     */
    private LoadMoreAdapter loadMoreAdapter;
    private CircleCommentsEditView1 mCommentsDialogFragment;
    /**
     * screenHeight is read once in initView. mY2 is the on-screen y of the row being commented on,
     * and it is used to scroll that row toward the middle of the screen.
     */
    private int screenHeight, mY2;
    private FragmentManager mManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout searchLl;
    private LinearLayout createLl;
    private LinearLayout msgLl;
    private LinearLayout msgTLl;

    private TextView msgCount;
    private ImageView faceIv;
    /**
     * Root view inflated on the first onCreateView and reused on every later call, so the feed
     * widgets survive view recreation.
     */
    private View view;
    /**
     * Created in onCreate. It stores the topic list as JSON under the key "home_topic_cache".
     */
    private ACache mCache;
    private final int CREATE_SUCCESS_CODE = 1000;
    private CreateCirclePopupWindow mPopupWindow;
    /**
     * wkId of the user whose feed is currently loaded. It is empty until the first verified
     * onResume, and later resumes compare it with the current user to detect an account switch.
     */
    private String localWkId = "";
    /**
     * receiver applies feed changes and receiver_msg refreshes the unread badge. Both are null
     * until getBroadcast runs, and they are set back to null after they are unregistered.
     */
    private BroadcastReceiver receiver;
    private BroadcastReceiver receiver_msg;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so it is ready when the first topic response
        // reaches getTopicList.
        mCache = ACache.get(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getBroadcast registers both receivers again on every onCreateView, so they are released
        // with each view. Nulling the fields stops a second unregister, which would throw
        // IllegalArgumentException.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (receiver_msg != null) {
            getActivity().unregisterReceiver(receiver_msg);
            receiver_msg = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is inflated only once. Later calls keep the earlier view together with its
        // adapter and scroll content.
        if (view == null)
            view = inflater.inflate(R.layout.multi_style_circle_fragment, parent, false);
        // A reused view may still hang on its previous container. Returning it while it has a
        // parent would throw IllegalStateException when the framework adds it again, so it is
        // detached first.
        ViewGroup parent1 = (ViewGroup) view.getParent();
        if (parent1 != null) {
            parent1.removeView(view);
        }
        // Order matters here. initView creates the adapters and finds the widgets that
        // initOnClickListener and init attach listeners to, and the receivers set up in
        // getBroadcast call the adapter.
        mManager = getActivity().getSupportFragmentManager();
        initView(view);
        initOnClickListener();
        init();
        getBroadcast();
        return view;
    }


    /**
     * Cancels any topic request still running, then asks TopicApi for the selected topics. On a
     * successful reply the adapter's topic section is refreshed and the same list is written to
     * the cache as JSON.
     */
    private void getTopicList() {
        CommonUtils.cancelAsyncHttp(topicControl);
        topicControl = TopicApi.getSelectTopicList(getActivity(), 0, 20, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject responseObj, int errorNo) {
                try {
                    TopicListBean topicListBean = FastJsonUtil.parseObject(responseObj.toString(), TopicListBean.class);
                    if (topicListBean != null && topicListBean.isSuccess()) {
                        // A successful reply with no items still leads to refreshTopic and a cache
                        // write with an empty list, so it clears both the topics shown and the
                        // topics cached.
                        List<TopicItem> list = new ArrayList<>();
                        if (topicListBean.getResponse() != null && topicListBean.getResponse().getItem() != null && topicListBean.getResponse().getItem().size() > 0) {
                            list.addAll(topicListBean.getResponse().getItem());
                        }
                        mMultiStyleAdapter.refreshTopic(list);
                        mCache.remove("home_topic_cache");
                        mCache.put("home_topic_cache", JSON.toJSONString(list));
                    }
                } catch (Exception e) {
                    // Parse failures are swallowed here, including a null responseObj after a
                    // failed request, and the topics already shown stay on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A cached topic list takes priority. The network is asked only when the cache entry is
     * missing or empty, so a cached list is not refreshed by this method.
     */
    private void loadCache() {
        try {
            String mHoneTopicCache = mCache.getAsString("home_topic_cache");
            if (!TextUtils.isEmpty(mHoneTopicCache)) {
                List<TopicItem> list = JSON.parseArray(mHoneTopicCache, TopicItem.class);
                mMultiStyleAdapter.refreshTopic(list);
            } else {
                getTopicList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the feed from the database before any network data, with the type -1 bean prepended,
     * and loads topics through loadCache first.
     */
    private void getLocalData() {
        loadCache();
        List<MultiStyleCircleBean> localList = new ArrayList<>();
        try {
            // If the query throws, localList stays the empty list created above, so the header
            // bean below is still added.
            localList = MultiStyleCircleDBHelper.getInstance(context).getLocalData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Header bean at index 0. The insert paths elsewhere use index 1 to keep new rows
        // underneath it.
        localList.add(0, new MultiStyleCircleBean(-1));
        showList.clear();
        showList.addAll(localList);
        mMultiStyleAdapter.notifyDataSetChanged();
        if (localList.size() == 0) {
            Log.i("MultiStyleFragment", "圈子本地数据为空，发起网络请求");
            getFreshItem(0, "0");
        }
    }

    /**
     * Public entry point that reloads the feed from the newest item: time 0 and refreshType "0".
     */
    public void refreshCircleList() {
        Log.i("MultiStyleFragment", "MainActivity中调用了圈子刷新");
        getFreshItem(0, "0");
    }


    /**
     * Creates the adapters and finds the widgets. It must run before initOnClickListener and init,
     * which use loadMoreAdapter, mMultiStyleAdapter and the layouts found here.
     */
    private void initView(View view) {
        context = getActivity();
        // Display height in pixels. commentAction and replayCommentAction use half of it to centre
        // the row being answered.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Anonymous subclass of the adapter, so the row actions can reach this fragment's
        // showList, mY2, recyclerView and the upData methods.
        mMultiStyleAdapter = new MultiStyleRecyclerViewAdapter(getActivity(), showList) {


            @Override
            public void grabEnvelope(String wId, int type) {
                ToastUtil.showToast(getActivity(), "领取成功");
                // Row type 1 is sent to the API as 0, and every other type is sent as 1. The reply
                // is not inspected.
                CircleApi.getCircleRedPack(getActivity(), wId, type == 1 ? 0 : 1, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject responseObj, int errorNo) {
                    }
                });
            }


            // Records the row's y and opens the comment editor. A posted comment comes back
            // through nComCallBack and is merged into showList and the database by
            // upDataCircleCom.
            @Override
            public void commentAction(final String sign, int y) {
                super.commentAction(sign, y);
                mY2 = y;

                mCommentsDialogFragment = new CircleCommentsEditView1(getActivity(), sign, "", "", new CircleCommentsEditView1.ComCallBack() {

                    @Override
                    public void nComCallBack(NeighborCircleCom com) {
                        upDataCircleCom(com);
                    }
                });

                // Shown with the activity's FragmentManager under the tag "custom".
                mCommentsDialogFragment.show(mManager, "custom");
                if (Build.VERSION.SDK_INT >= 19) {
                    // Scrolls by the row's distance from mid-screen. Example: y 1500 on a
                    // 1920-pixel screen gives scrollBy(0, 1500 - 960) = 540, which lifts the row
                    // to the centre. This happens only on API 19 and above.
                    recyclerView.scrollBy(0, mY2 - screenHeight / 2);
                }
            }

            // Type 0 adds a praise through CirclePraise. Any other type removes it through
            // CircleDel. Each path shows a cancelable progress dialog and swaps the praise icon
            // when the server answers with errorcode "00".
            @Override
            public void praiseAction(final String sign, final int type, final TextView view) {
                super.praiseAction(sign, type, view);
                // The button stays disabled until the reply arrives, so repeated taps cannot stack
                // requests. Both callbacks re-enable it whatever the outcome.
                view.setEnabled(false);
                if (type == 0) {
                    DialogUtil.showProgressDialog(getActivity(), "点赞中...");
                    DialogUtil.setPogressDialogCancelable();

                    CircleApi.CirclePraise(context, sign, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject responseObj, int errorNo) {
                            DialogUtil.closeProgressDialog();
                            view.setEnabled(true);
                            // In this code errorNo -1 marks a request that got no reply. Any other
                            // value means a JSON body arrived, and its errorcode decides success.
                            if (errorNo != -1) {
                                try {
                                    if ("00".equals(responseObj.getString("errorcode"))) {
                                        // The server's praise record is merged into showList and
                                        // saved to the database before the icon changes.
                                        upDataCirclePraise(FastJsonUtil.parseObject(responseObj.getJSONObject("response").toString(), NeighborCirclePraise.class));

                                        // setBounds is required because setCompoundDrawables,
                                        // unlike setCompoundDrawablesWithIntrinsicBounds, draws
                                        // with the drawable's current bounds.
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        view.setCompoundDrawables(drawable, null, null, null);

                                    } else
                                        ToastUtil.showToast(context, responseObj.getString("msg"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(context, getString(R.string.fail_access));
                            }
                        }
                    });
                } else {
                    DialogUtil.showProgressDialog(getActivity(), "取消点赞...");
                    DialogUtil.setPogressDialogCancelable();
                    CircleApi.CircleDel(context, sign, 2, "", new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject responseObj, int errorNo) {
                            DialogUtil.closeProgressDialog();
                            view.setEnabled(true);
                            if (errorNo != -1) {
                                try {
                                    // On a successful removal only the icon is switched back to
                                    // the empty state.
                                    if ("00".equals(responseObj.getString("errorcode"))) {

                                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_praise_no_icon);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        view.setCompoundDrawables(drawable, null, null, null);

                                    } else
                                        ToastUtil.showToast(context, responseObj.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(context, getString(R.string.fail_access));
                            }
                        }
                    });
                }
            }


            // Same flow as commentAction, but the editor also receives the wId and wName of the
            // comment being answered, so the new comment is composed as a reply.
            @Override
            public void replayCommentAction(final String sign, final String wId, String wName, int y) {
                super.replayCommentAction(sign, wId, wName, y);
                mY2 = y;
                mCommentsDialogFragment = new CircleCommentsEditView1(getActivity(), sign, wId, wName, new CircleCommentsEditView1.ComCallBack() {
                    @Override
                    public void nComCallBack(NeighborCircleCom com) {
                        upDataCircleCom(com);
                    }
                });

                mCommentsDialogFragment.show(mManager, "custom");
                if (Build.VERSION.SDK_INT >= 19) {
                    recyclerView.scrollBy(0, mY2 - screenHeight / 2);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mMultiStyleAdapter);
        // The load-more wrapper replaces the plain adapter set just above, so the RecyclerView
        // renders through loadMoreAdapter, which delegates rows to mMultiStyleAdapter.
        loadMoreAdapter = new LoadMoreAdapter(mMultiStyleAdapter);
        recyclerView.setAdapter(loadMoreAdapter);

        login_tv = (TextView) view.findViewById(R.id.login_tv);
        searchLl = (LinearLayout) view.findViewById(R.id.ll_top_search);
        createLl = (LinearLayout) view.findViewById(R.id.ll_items_add);
        msgLl = (LinearLayout) view.findViewById(R.id.ll_msg_list);
        msgTLl = (LinearLayout) view.findViewById(R.id.ll_msg);
        msgCount = (TextView) view.findViewById(R.id.tv_msg_count);
        faceIv = (ImageView) view.findViewById(R.id.iv_face);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The createTime of the current last row is the cursor for the next page, and
                // refreshType "1" asks for older items.
                getFreshItem(showList.get(showList.size() - 1).getCreateTime(), "1");
            }
        });
    }

    /**
     * Fetches share metadata for the post at postion and hands title, memo, picture, link and post
     * id to ShareUtils. showList is indexed again inside the callback.
     */
    private void shareAction(final int postion) {
        DialogUtil.showProgressDialog(context, "正在获取分享数据...");
        CircleApi.shareTopic(context, showList.get(postion).getNeighborCircle().getId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject responseObj, int errorNo) {
                DialogUtil.closeProgressDialog();
                if (errorNo != -1) {
                    try {

                        ShareBean responseShareBean = FastJsonUtil.parseObject(responseObj.toString(), ShareBean.class);
                        if (responseShareBean != null && responseShareBean.isSuccess()) {
                            ShareResponseBean bean = responseShareBean.getResponse();
                            ShareUtils.getShareInstance().postTopicShareUrl(getActivity(), bean.getTitle(), bean.getMemo(), bean.getPic_url(), bean.getLink(), showList.get(postion).getNeighborCircle().getId(), false);
                        } else
                            ToastUtil.showToast(context, "获取分享数据失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, "网络异常，请检查您的网络！");
                }
            }
        });
    }


    /**
     * Assigned in initView and given its click handler in initOnClickListener.
     */
    private TextView login_tv;

    /**
     * Three states. Logged in and verified gives the full feed with create and search buttons.
     * Logged in but not verified shows the feed area without those buttons. Not logged in shows
     * the login prompt and hides the feed area.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.getHasLogin() && BaseApplication.getAuser() != null) {
            if (BaseApplication.isVerif()) {
                createLl.setVisibility(View.VISIBLE);
                searchLl.setVisibility(View.VISIBLE);
                view.findViewById(R.id.no_login_ll).setVisibility(View.GONE);
                view.findViewById(R.id.rl_total_view).setVisibility(View.VISIBLE);
                initUnreadCount();

                // First verified resume, or localWkId was never set. Remember the user and load
                // the feed and topics from scratch.
                if (TextUtils.isEmpty(localWkId)) {
                    localWkId = BaseApplication.getAuser().getWkId();
                    showList.clear();
                    getFreshItem(0, "0");
                    getTopicList();
                } else if (localWkId.equals(BaseApplication.getAuser().getWkId())) {
                    // Same user as before. Reload only when nothing is shown, so returning to the
                    // fragment keeps the rows already loaded.
                    if (showList.size() == 0) {
                        getFreshItem(0, "0");
                        getTopicList();
                    }
                } else {
                    // A different user logged in. Clear the previous account's rows, reload, and
                    // then record the new wkId.
                    showList.clear();
                    getFreshItem(0, "0");
                    getTopicList();
                    localWkId = BaseApplication.getAuser().getWkId();
                }
            } else {
                createLl.setVisibility(View.GONE);
                searchLl.setVisibility(View.GONE);
                view.findViewById(R.id.no_login_ll).setVisibility(View.GONE);
                view.findViewById(R.id.rl_total_view).setVisibility(View.VISIBLE);
            }
        } else {
            createLl.setVisibility(View.GONE);
            searchLl.setVisibility(View.GONE);
            view.findViewById(R.id.no_login_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.login_tv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_total_view).setVisibility(View.GONE);
        }

    }

    /**
     * Wires pull-to-refresh. Its spinner is stopped by getFreshItem's callback on every path,
     * success or failure.
     */
    private void init() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Load-more is switched off before the reload starts, so reaching the bottom
                // during a refresh does not also request an older page.
                loadMoreAdapter.setLoadMoreEnable(false);
                getFreshItem(0, "0");
                getTopicList();

            }
        });
    }


    private void initOnClickListener() {
        view.findViewById(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentUtil.startActivity(getActivity(), ApplyFirstActivity.class);

            }
        });
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivityForResult(getActivity(), PhoneCodeLoginActivity.class, 10002);
            }
        });

        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(getActivity(), IndexSearchActivity.class);
            }
        });
        createLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only verified users get the create popup. It is built on the first tap and the
                // same instance is shown again afterwards.
                if (BaseApplication.isVerif()) {
                    if (mPopupWindow == null) {
                        mPopupWindow = new CreateCirclePopupWindow(getActivity());
                        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "没有该权限");
                }
            }
        });
        msgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(context, CircleMsgActivity.class);

            }
        });

        mMultiStyleAdapter.setOnItemClickListener(new MultiStyleRecyclerViewAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, MultiStyleCircleBean itemData) {

                // 跳转直播
                if (itemData.getType() == 2) {
                    // Live rows (type 2) carry a numeric sign. A sign that is not a number throws
                    // NumberFormatException, which is caught, so the tap does nothing.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", Integer.valueOf(itemData.getSign()));
                        IntentUtil.startActivityForResult(context, LiveRoomActivity.class, 1003, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //跳转新闻
                if (itemData.getType() == 3) {
                    // News rows (type 3) pass their sign as a string id. Rows of type 1 and 4 open
                    // nothing from this listener.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemData.getSign());
                    IntentUtil.startActivity(context, BusinessNewsDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Reads the unread message count from the database. When it is above zero, the badge is shown
     * with the count and the avatar of the newest message; otherwise the badge is hidden.
     */
    private void initUnreadCount() {
        try {
            unreadCount = CircleMsgDBHelper.getInstance(context).getUnreadCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unreadCount > 0) {
            msgTLl.setVisibility(View.VISIBLE);
            // new_msg_count is a format resource that takes the count as its argument.
            msgCount.setText(String.format(getString(R.string.new_msg_count), unreadCount));
            NeighborCircleMsgBean bean = null;
            try {
                bean = CircleMsgDBHelper.getInstance(context).getCircleNew();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null) {
                imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getFaceUrl()), faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, faceIv));
            }
        } else {
            msgTLl.setVisibility(View.GONE);
        }
    }


    /**
     * @param refreshType 0.刷新  1.加载更多
     */
    private void getFreshItem(final long time, final String refreshType) {
        // Requests one page of the mixed feed. time 0 with "0" reloads from the newest item, and a
        // row's createTime with "1" pages backwards. Each path ends by stopping the refresh
        // spinner.
        CircleApi.getMultiStyleCircleData(context, "0", "", time, refreshType, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject responseObj, int errorNo) {
                if (errorNo != -1) {
                    try {
                        MultiStyleCircleResponseBean responseBean = FastJsonUtil.parseObject(responseObj.toString(), MultiStyleCircleResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                // The list is reset only after the server has returned items, so a
                                // refresh that fails or comes back empty leaves the current rows
                                // in place.
                                if ("0".equals(refreshType)) {
                                    showList.clear();
                                    showList.add(0, new MultiStyleCircleBean(-1));
                                }
                                // Items are normalised (sign, type, owner, JSON) before they are
                                // shown, so the rows on screen and the rows stored are the same
                                // objects.
                                List<MultiStyleCircleBean> saveList = packDBData(responseBean.getResponse().getItem());
                                showList.addAll(saveList);
                                mMultiStyleAdapter.notifyDataSetChanged();
                                if ("0".equals(refreshType))
                                    recyclerView.smoothScrollToPosition(0);
                                // Oldest createTime now shown, passed with the request's time so
                                // the database step gets the span this page covers. On a refresh
                                // the second value is 0; on load-more it is the cursor that was
                                // sent.
                                long startTime = showList.get(showList.size() - 1).getCreateTime();
                                saveDataToDBHandle(saveList, startTime, time);
                                loadMoreAdapter.setLoadComplete();
                            } else {
                                // An empty page marks the end of the list. Only load-more tells
                                // the user so; an empty refresh is silent.
                                loadMoreAdapter.setLoadEnd();
                                if ("1".equals(refreshType))
                                    ToastUtil.showToast(getActivity(), "没有更多数据");
                            }
                        } else {
                            loadMoreAdapter.setLoadComplete();
                            // Uses the server's message when a body was parsed, and falls back to
                            // the generic failure string when parsing gave null.
                            ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadMoreAdapter.setLoadComplete();
                    }

                } else {
                    loadMoreAdapter.setLoadComplete();
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }
                // Runs after every branch, including the caught exception, so the pull-to-refresh
                // spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 处理从服务器接受到的圈子数据
     */
    private List<MultiStyleCircleBean> packDBData(List<MultiStyleCircleBean> list) {
        // Sets each item's sign from the id of its nested object for its type, and re-tags type 1
        // posts with subType "3" as type 4. Example: type 1 with a circle id "abc" and subType "3"
        // leaves with sign "abc" and type 4.
        List<MultiStyleCircleBean> packList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MultiStyleCircleBean bean = list.get(i);

                // Types other than 1, 2 and 3 pass through unchanged apart from the owner and JSON
                // steps below.
                switch (bean.getType()) {
                    case 1:
                        if (bean.getNeighborCircle() != null) {
                            bean.setSign(bean.getNeighborCircle().getId());

                            if ("3".equals(bean.getNeighborCircle().getSubType())) {
                                bean.setType(4);
                            }
                        }
                        break;
                    case 2:
                        if (bean.getBusinessLive() != null)
                            bean.setSign(String.valueOf(bean.getBusinessLive().getId()));
                        break;
                    case 3:
                        if (bean.getBusinessNews() != null)
                            bean.setSign(bean.getBusinessNews().getId());
                        break;
                    default:
                        break;
                }
                if (BaseApplication.getAuser() != null)
                    bean.setBelongWkId(BaseApplication.getAuser().getWkId());
                // Serialised only after sign, type and owner are set, so the stored JSON carries
                // the final values.
                bean.setJsonStr(JSON.toJSONString(bean));
                packList.add(bean);
            }
        }
        return packList;
    }

    /**
     * 将接受到的圈子数据存到数据库
     */
    private void saveDataToDBHandle(final List<MultiStyleCircleBean> list, final long startTime, final long endTime) {
        // Does nothing for an empty list. Otherwise the database work runs on a new thread, so
        // inserting a page does not block the UI thread.
        if (list != null && list.size() > 0) new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("MultiStyleFragment", "圈子数据开始存入数据库");
                    // Insert comes first, then the pruning call, which receives the same list
                    // together with the time span from getFreshItem.
                    MultiStyleCircleDBHelper.getInstance(getActivity()).insertList(list);
                    MultiStyleCircleDBHelper.getInstance(getActivity()).deleteLocalDataWhichNoInServer(startTime, endTime, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 封装数据到实体bean
     */
    private MultiStyleCircleBean packMultiStyleBean(NeighborCircleBean neighborCircleBean) {
        // Wraps a circle post as type 1 whatever its subType. packMultiStyleCircleBean is the
        // variant that maps subType "3" to type 4.
        MultiStyleCircleBean bean = new MultiStyleCircleBean();
        if (BaseApplication.getAuser() != null)
            bean.setBelongWkId(BaseApplication.getAuser().getWkId());
        bean.setNeighborCircle(neighborCircleBean);
        bean.setType(1);
        bean.setSign(neighborCircleBean.getId());
        bean.setCreateTime(neighborCircleBean.getCreateTime());
        return bean;
    }


    // 接收广播
    private void getBroadcast() {
        // Both receivers use this action string and accept only senders holding
        // Constant.CMD_TOAST_PERMISSION. The "action" extra selects the branch that runs.
        IntentFilter cmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Action "0" carries new or edited items. Each item type present in the extras
                    // replaces any row with the same sign, is saved, and is inserted near the top.
                    String action = intent.getStringExtra("action");
                    if ("0".equals(action)) {

                        // getExtras() returning null throws here, and the outer catch swallows it,
                        // so such a broadcast changes nothing.
                        if (intent.getExtras().containsKey("neighborCircleBean")) {
                            NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                            for (int i = 0; i < showList.size(); i++) {
                                // When a row with the same sign is replaced, the incoming bean
                                // takes that row's picture contents before the row is removed, so
                                // images shown already are kept.
                                if (!StringUtil.isEmpty(neighborCircleBean.getSign()) && neighborCircleBean.getSign().equals(showList.get(i).getSign())) {
                                    List<NeighborCircleContent> objPicList = showList.get(i).getNeighborCircle().getNeighborCircleContents();
                                    neighborCircleBean.setNeighborCircleContents(objPicList);
                                    showList.remove(i);
                                }
                            }
                            try {
                                // This database insert runs on the main thread, unlike the page
                                // saves in saveDataToDBHandle.
                                MultiStyleCircleDBHelper.getInstance(getActivity()).insertCircleData(neighborCircleBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Index 1 keeps the type -1 header in first place. It falls back to
                            // index 0 only when the list is empty.
                            if (showList.size() > 0) {
                                showList.add(1, packMultiStyleCircleBean(neighborCircleBean));
                            } else {
                                showList.add(0, packMultiStyleCircleBean(neighborCircleBean));
                            }
                        }


                        // News items follow the same replace-save-insert steps, matched by the
                        // news id against each row's sign.
                        if (intent.getExtras().containsKey("newsBean")) {
                            BusinessNewsBean newsBean = (BusinessNewsBean) intent.getSerializableExtra("newsBean");
                            for (int i = 0; i < showList.size(); i++) {
                                if (!StringUtil.isEmpty(newsBean.getId()) && newsBean.getId().equals(showList.get(i).getSign())) {
                                    showList.remove(i);
                                }
                            }
                            try {
                                MultiStyleCircleDBHelper.getInstance(getActivity()).insertNewsData(newsBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (showList.size() > 0) {
                                showList.add(1, packMultiStyleNewsBean(newsBean));
                            } else {
                                showList.add(0, packMultiStyleNewsBean(newsBean));
                            }
                        }


                        // Live items match on their numeric id turned into a string, the same form
                        // packMultiStyleLiveBean uses for sign.
                        if (intent.getExtras().containsKey("liveBean")) {
                            LiveDetailTopBean liveBean = (LiveDetailTopBean) intent.getSerializableExtra("liveBean");
                            for (int i = 0; i < showList.size(); i++) {
                                if (!StringUtil.isEmpty(String.valueOf(liveBean.getId())) && String.valueOf(liveBean.getId()).equals(showList.get(i).getSign())) {
                                    showList.remove(i);
                                }
                            }
                            try {
                                MultiStyleCircleDBHelper.getInstance(getActivity()).insertLiveData(liveBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (showList.size() > 0) {
                                showList.add(1, packMultiStyleLiveBean(liveBean));
                            } else {
                                showList.add(0, packMultiStyleLiveBean(liveBean));
                            }
                        }

                        mMultiStyleAdapter.notifyDataSetChanged();
                    } else if ("1".equals(action) || "2".equals(action)) {
                        // Actions "1" and "2" carry a comment. One whose getComId equals the
                        // current user's wkId is skipped here; the editor callback in the adapter
                        // merges those through upDataCircleCom.
                        NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                        if (!com.getComId().equals(BaseApplication.getAuser().getWkId()))
                            upDataCircleCom(com);


                    } else if ("3".equals(action)) {
                        // Action "3" adds a praise. upDataCirclePraise skips a praise whose zId is
                        // already in the post's list.
                        NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                        upDataCirclePraise(circlePraise);

                    } else if ("4".equals(action)) {
                        NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                        // Action "4" deletes a post. The loop keeps the last row whose circle id
                        // matches; that row is removed, and the database record is deleted whether
                        // or not a row was found.
                        int index = -1;
                        for (int i = 0; i < showList.size(); i++) {
                            if (showList.get(i).getNeighborCircle() != null && showList.get(i).getNeighborCircle().getId().equals(neighborCircleBean.getId())) {
                                index = i;
                            }
                        }
                        if (index != -1) {
                            showList.remove(index);
                            mMultiStyleAdapter.notifyDataSetChanged();
                        }
                        try {
                            MultiStyleCircleDBHelper.getInstance(getActivity()).deleteCircleData(neighborCircleBean.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("5".equals(action)) {
                        // Action "5" removes a comment, matched by comment id inside the post
                        // whose circle id equals the comment's wId, then records the removal in
                        // the database.
                        NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                        for (int i = 0; i < showList.size(); i++) {
                            if (showList.get(i).getNeighborCircle() != null && showList.get(i).getNeighborCircle().getId().equals(com.getWId())) {

                                List<NeighborCircleCom> comLis = showList.get(i).getNeighborCircle().getNeighborCircleComs();
                                int index = -1;
                                if (comLis != null) {
                                    for (int j = 0; j < comLis.size(); j++) {
                                        if (comLis.get(j).getId().equals(com.getId())) {
                                            index = j;
                                        }
                                    }
                                    if (index != -1) {
                                        comLis.remove(index);
                                        showList.get(i).getNeighborCircle().setNeighborCircleComs(comLis);
                                    }
                                }
                            }
                        }
                        try {
                            MultiStyleCircleDBHelper.getInstance(getActivity()).updateDBCircleCom("remove", com.getWId(), com);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("6".equals(action)) {
                        // Action "6" removes a praise. An entry matches by its own id or by zId,
                        // the last match in the list wins, and the bounds check guards the remove.
                        NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                        for (int i = 0; i < showList.size(); i++) {
                            if (showList.get(i).getNeighborCircle() != null && showList.get(i).getNeighborCircle().getId().equals(circlePraise.getWId())) {

                                List<NeighborCirclePraise> praises = showList.get(i).getNeighborCircle().getNeighborCirclePraises();
                                int index = -1;
                                if (praises != null) {
                                    for (int j = 0; j < praises.size(); j++) {
                                        if (praises.get(j).getId().equals(circlePraise.getId()) || praises.get(j).getZId().equals(circlePraise.getZId()))
                                            index = j;
                                    }
                                    if (index >= 0 && index < praises.size())
                                        praises.remove(index);

                                    // Written back even when nothing matched, so the post keeps
                                    // the same list object.
                                    showList.get(i).getNeighborCircle().setNeighborCirclePraises(praises);
                                }
                            }
                        }
                        try {
                            MultiStyleCircleDBHelper.getInstance(getActivity()).updateDBCirclePraise("remove", circlePraise.getWId(), circlePraise);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("updateCirlceSend".equals(action)) {

                        // "updateCirlceSend" changes the send state of one post. Missing int
                        // extras default to -1, and a missing send or sign ignores the broadcast.
                        String sign = intent.getStringExtra("sign");
                        int send = intent.getIntExtra("send", -1);
                        int power = intent.getIntExtra("power", -1);
                        if (send != -1 && sign != null) {
                            for (int i = 0; i < showList.size(); i++) {
                                // Rows without a circle, or with a different power, are skipped.
                                // The first row whose circle sign matches is updated, and the loop
                                // stops there.
                                if (showList.get(i).getNeighborCircle() == null || showList.get(i).getNeighborCircle().getPower() != power)
                                    continue;
                                if (showList.get(i).getNeighborCircle().getSign().equals(sign)) {
                                    showList.get(i).getNeighborCircle().setSend(send);
                                    break;
                                }
                            }

                        }

                    }

                    // A single refresh after every branch. Action "0" also refreshes inside its
                    // own branch, so the adapter is notified twice.
                    mMultiStyleAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any failure, such as a missing extra that leaves a null to call methods on,
                    // is swallowed here, so one bad broadcast only skips its own update.
                    e.printStackTrace();
                }
            }
        };
        // Registered on the activity with the permission requirement. onDestroyView unregisters
        // it.
        getActivity().registerReceiver(receiver, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
        // Same action as cmdFilter, so every broadcast reaches both receivers and each one reads
        // the "action" extra itself.
        IntentFilter cmdMsgFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
        receiver_msg = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every action other than "0", including a missing one, re-reads the unread count,
                // so comment, praise and delete broadcasts also update the badge.
                String action = intent.getStringExtra("action");
                if (!"0".equals(action)) {
                    initUnreadCount();
                }
            }
        };
        getActivity().registerReceiver(receiver_msg, cmdMsgFilter, Constant.CMD_TOAST_PERMISSION, null);
    }

    @Override
    public void onPictureLongPress(ImageView imageView, String s, int i) {

    }

    @Override
    public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {

    }

    /**
     * Public hook for the host after a post is created locally. The row goes under the header, and
     * unlike broadcast action "0" nothing is written to the database here.
     */
    public void localCreateCircleDate(NeighborCircleBean neighborCircleBean) {
        if (showList.size() > 0) {
            showList.add(1, packMultiStyleCircleBean(neighborCircleBean));
        } else {
            showList.add(0, packMultiStyleCircleBean(neighborCircleBean));
        }
        mMultiStyleAdapter.notifyDataSetChanged();
    }

    public void localCreateNewsDate(BusinessNewsBean newsBean) {
        if (showList.size() > 0) {
            showList.add(1, packMultiStyleNewsBean(newsBean));
        } else {
            showList.add(0, packMultiStyleNewsBean(newsBean));
        }
        mMultiStyleAdapter.notifyDataSetChanged();
    }


    public void localCreateLiveDate(LiveDetailTopBean liveDetailTopBean) {
        if (showList.size() > 0) {
            showList.add(1, packMultiStyleLiveBean(liveDetailTopBean));
        } else {
            showList.add(0, packMultiStyleLiveBean(liveDetailTopBean));
        }
        mMultiStyleAdapter.notifyDataSetChanged();
    }

    /**
     * Maps subType "3" to type 4 and everything else to type 1, the same rule packDBData applies,
     * so local and server rows render alike. sign is the circle id.
     */
    private MultiStyleCircleBean packMultiStyleCircleBean(NeighborCircleBean neighborCircleBean) {
        MultiStyleCircleBean bean = new MultiStyleCircleBean();
        if (BaseApplication.getAuser() != null)
            bean.setBelongWkId(BaseApplication.getAuser().getWkId());
        bean.setNeighborCircle(neighborCircleBean);
        // Only the string "3" selects type 4. A null subType falls through to type 1.
        if ("3".equals(neighborCircleBean.getSubType())) {
            bean.setType(4);
        } else {
            bean.setType(1);
        }
        bean.setSign(neighborCircleBean.getId());
        bean.setCreateTime(neighborCircleBean.getCreateTime());
        return bean;
    }

    /**
     * Live rows are type 2 with sign set to the string form of the numeric id, which is what the
     * item click handler parses back to an int.
     */
    private MultiStyleCircleBean packMultiStyleLiveBean(LiveDetailTopBean liveBean) {
        MultiStyleCircleBean bean = new MultiStyleCircleBean();
        if (BaseApplication.getAuser() != null)
            bean.setBelongWkId(BaseApplication.getAuser().getWkId());
        bean.setBusinessLive(liveBean);
        bean.setType(2);
        bean.setSign(String.valueOf(liveBean.getId()));
        bean.setCreateTime(liveBean.getCreateTime());
        return bean;
    }

    /**
     * News rows are type 3 with the news id as sign, the form BusinessNewsDetailActivity receives
     * on click.
     */
    private MultiStyleCircleBean packMultiStyleNewsBean(BusinessNewsBean newsBean) {

        MultiStyleCircleBean bean = new MultiStyleCircleBean();
        if (BaseApplication.getAuser() != null)
            bean.setBelongWkId(BaseApplication.getAuser().getWkId());
        bean.setBusinessNews(newsBean);
        bean.setType(3);
        bean.setSign(newsBean.getId());
        bean.setCreateTime(newsBean.getCreateTime());
        return bean;
    }

    /**
     * Adds a comment to every row whose sign equals the comment's wId, skipping it when a comment
     * with the same id is already present. It then refreshes the adapter and saves an "add" to the
     * database.
     */
    private void upDataCircleCom(NeighborCircleCom com) {
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).getSign() == null)
                continue;
            // Rows without a sign, such as the type -1 header, are skipped before the comparison.
            if (showList.get(i).getSign().equals(com.getWId())) {
                List<NeighborCircleCom> comLis = showList.get(i).getNeighborCircle().getNeighborCircleComs();
                if (comLis != null) {
                    boolean hasIn = false;
                    for (int j = 0; j < comLis.size(); j++) {
                        if (comLis.get(j).getId().equals(com.getId()))
                            hasIn = true;
                    }
                    if (!hasIn) {
                        comLis.add(com);
                        showList.get(i).getNeighborCircle().setNeighborCircleComs(comLis);
                    }
                } else {
                    List<NeighborCircleCom> newComs = new ArrayList<>();
                    newComs.add(com);
                    showList.get(i).getNeighborCircle().setNeighborCircleComs(newComs);
                }
            }
        }

        mMultiStyleAdapter.notifyDataSetChanged();
        try {
            MultiStyleCircleDBHelper.getInstance(getActivity()).updateDBCircleCom("add", com.getWId(), com);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a praise to the first post whose circle id equals the praise's wId, refreshes the
     * adapter, and saves an "add" to the database even when the praise was already present.
     */
    private void upDataCirclePraise(NeighborCirclePraise circlePraise) {
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).getNeighborCircle() != null && showList.get(i).getNeighborCircle().getId().equals(circlePraise.getWId())) {
                List<NeighborCirclePraise> praises = showList.get(i).getNeighborCircle().getNeighborCirclePraises();
                if (praises != null) {
                    Boolean isExist = false;
                    // One praise per zId. A second praise from the same zId leaves the list
                    // unchanged.
                    for (int j = 0; j < praises.size(); j++) {
                        if (praises.get(j).getZId().equals(circlePraise.getZId()))
                            isExist = true;
                    }
                    if (!isExist) {
                        praises.add(circlePraise);
                        showList.get(i).getNeighborCircle().setNeighborCirclePraises(praises);
                    }
                } else {
                    List<NeighborCirclePraise> newPraises = new ArrayList<>();
                    newPraises.add(circlePraise);
                    showList.get(i).getNeighborCircle().setNeighborCirclePraises(newPraises);
                }
                // Stops after the first matching post. upDataCircleCom, by contrast, goes on
                // through every row.
                break;
            }
        }
        mMultiStyleAdapter.notifyDataSetChanged();
        try {
            MultiStyleCircleDBHelper.getInstance(getActivity()).updateDBCirclePraise("add", circlePraise.getWId(), circlePraise);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same merge as upDataCircleCom, but notifying the adapter and saving to the database are left
     * to the caller.
     */
    private void updateCircleCom(NeighborCircleCom com) {
        Log.i("hahah", "hhh");
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).getSign().equals(com.getWId())) {
                List<NeighborCircleCom> comLis = showList.get(i).getNeighborCircle().getNeighborCircleComs();
                if (comLis != null) {
                    boolean hasIn = false;
                    for (int j = 0; j < comLis.size(); j++) {
                        if (comLis.get(j).getId().equals(com.getId()))
                            hasIn = true;
                    }
                    if (!hasIn) {
                        comLis.add(com);
                        showList.get(i).getNeighborCircle().setNeighborCircleComs(comLis);
                    }
                } else {
                    List<NeighborCircleCom> newComs = new ArrayList<>();
                    newComs.add(com);
                    showList.get(i).getNeighborCircle().setNeighborCircleComs(newComs);
                }
            }
        }

    }

    /**
     * Posts a dynamic that carries the envelope id and message. On errorcode "00" the returned
     * post is saved, shown under the header and the server message toasted. Every failure path
     * adds a local placeholder through handleSendRedPackFail.
     */
    public void sendRedEnvelope(final EnvelopeBean bean) {
        if (bean != null) {
            // Created before the request, so the same value identifies the post in the request and
            // in any failure placeholder, which stores it as sign.
            final String uuid = UUID.randomUUID().toString();
            CircleApi.sendDynamic(getActivity(), "1", bean.getEnvelopesID(), 0, uuid, BaseApplication.getAuser().getWkId(), bean.getEnvelopeMessage(),
                    new ArrayList<>(), new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject responseObj, int errorNo) {
                            // A reply with errorcode "00" whose response parses to null adds
                            // nothing and shows no message.
                            if (errorNo != -1) {
                                try {
                                    if ("00".equals(responseObj.getString("errorcode"))) {
                                        NeighborCircleBean bean1 = FastJsonUtil.parseObject(responseObj.getJSONObject("response").toString(), NeighborCircleBean.class);
                                        if (bean1 != null) {
                                            try {
                                                MultiStyleCircleDBHelper.getInstance(getActivity()).insertCircleData(bean1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (showList.size() > 0) {
                                                showList.add(1, packMultiStyleCircleBean(bean1));
                                            } else {
                                                showList.add(0, packMultiStyleCircleBean(bean1));
                                            }
                                            mMultiStyleAdapter.notifyDataSetChanged();
                                            ToastUtil.showToast(getActivity(), responseObj.getString("msg"));
                                        }
                                    } else {
                                        handleSendRedPackFail(uuid, bean.getEnvelopesID(), bean.getEnvelopeMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handleSendRedPackFail(uuid, bean.getEnvelopesID(), bean.getEnvelopeMessage());
                                }
                            } else {
                                handleSendRedPackFail(uuid, bean.getEnvelopesID(), bean.getEnvelopeMessage());
                                ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                            }
                        }
                    });
        }
    }

    /**
     * Builds a placeholder post from the current user's profile for a red envelope that failed to
     * send. It is shown in the list but not written to the database.
     */
    private void handleSendRedPackFail(String sign, String redPacketId, String content) {
        NeighborCircleBean localBean = new NeighborCircleBean();
        Auser user = BaseApplication.getAuser();
        // Assumes a logged-in user; BaseApplication.getAuser() is dereferenced here without a
        // check.
        if (!TextUtils.isEmpty(user.getName())) {
            localBean.setName(user.getName());
        }
        if (user.getRelationship4ComUsers() != null && user.getRelationship4ComUsers().size() > 0) {//判断当前用户是否有对应的企业
            if (user.getRelationship4ComUsers().get(0) != null && !TextUtils.isEmpty(user.getRelationship4ComUsers().get(0).getFrontPic())) {//判断用户所在企业是否有名片
                localBean.setBusinessCard(user.getRelationship4ComUsers().get(0).getFrontPic());
                localBean.setPosition(user.getRelationship4ComUsers().get(0).getPosition());
            }
        }
        if (user.getProviderList() != null && user.getProviderList().size() > 0) {
            localBean.setCompanyName(user.getProviderList().get(0).getCompany());
        }
        // Send state 2. An "updateCirlceSend" broadcast can later overwrite it for the row that
        // has this sign and power.
        localBean.setSend(2);
        localBean.setCreateTime(System.currentTimeMillis());
        localBean.setContent(content);
        // The UUID from sendRedEnvelope becomes the sign. Together with power 0 below, it lets the
        // "updateCirlceSend" handler find this row.
        localBean.setSign(sign);
        localBean.setWkId(user.getWkId());
        localBean.setSubType("1");
        localBean.setPicurl(user.getBigPicUrl());
        // Power 0 is the value an "updateCirlceSend" broadcast must carry to match this row.
        localBean.setPower(0);
        RedPackageBean redBean = new RedPackageBean();
        redBean.setRedPacketId(redPacketId);
        localBean.setRedPacket(redBean);
        // Inserted at index 0 rather than 1, so when the list is non-empty the placeholder sits
        // above the type -1 header.
        if (showList.size() > 0) {
            showList.add(0, packMultiStyleCircleBean(localBean));
        } else {
            showList.add(packMultiStyleCircleBean(localBean));
        }
        mMultiStyleAdapter.notifyDataSetChanged();
    }
}

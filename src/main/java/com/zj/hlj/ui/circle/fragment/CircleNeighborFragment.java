/*
 * Shows a neighbor-circle feed of posts in a list, using a local database (CircleDBHelper) as the
 * cache and CircleApi as the network source. onCreateView wires the views, the emoticon pager, the
 * list adapter and its listeners, and a broadcast receiver, then loads cached rows; if the cache
 * is empty it starts a network refresh. A pull at the top fetches the newest page, tags each bean
 * with type 1, stores it in the database and rebuilds the shared list `item` from the database. A
 * pull at the bottom fetches posts older than the last item's createTime and appends them. A
 * bottom input bar sends comments and replies, and layout changes are used to close the emoticon
 * panel when the keyboard appears.
 */
package com.zj.hlj.ui.circle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.circle.CircleDymanicAdapter;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleResponseBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.CirclePageIndicator;
import com.zj.ydy.R;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also listens for layout changes on its root container, so it can tell when the
 * soft keyboard changes the window height.
 */
public class CircleNeighborFragment extends Fragment implements View.OnLayoutChangeListener {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Backing list passed to the adapter in init(); every change to it is followed by
     * notifyDataSetChanged so the ListView stays consistent with it.
     */
    private List<NeighborCircleBean> item = new ArrayList<NeighborCircleBean>();
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CircleDymanicAdapter circleDymanicAdapter;
    private RelativeLayout resizeLayout;
    private EditText mEditTextContent;
    private LinearLayout bottomLl;
    private TextView sendTv;
    /**
     * Root view kept across onCreateView calls and reused instead of being inflated again.
     */
    private View view;
    private ViewPager expressionViewpager;
    /**
     * Names "ee_1" to "ee_35" built by getExpressionRes and split across the two emoticon pages.
     */
    private List<String> reslist;
    private CheckBox emotionCb;
    private CirclePageIndicator indicator;
    private int screenHeight = 0;//屏幕高度
    /**
     * Set in initView to one third of the screen height, for example 640 on a 1920-pixel screen;
     * onLayoutChange compares height drops against it.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * Stays false until the first onResume finishes, so that first resume does not reload, because
     * onCreateView has just loaded the list.
     */
    private boolean viewFlag = false;
    /**
     * Kept so onDestroyView can unregister the same receiver that getBroacast registered.
     */
    private BroadcastReceiver cmdReceiver;

    @Override
    public void onResume() {
        super.onResume();

        if (viewFlag) {
            // Stays 0 when the list is empty, and is passed to the database query as the time
            // bound.
            long time = 0;
            try {
                if (item != null && item.size() > 0) {
                    // Reads the createTime of the last entry before clearing, because the cleared
                    // list can no longer supply it.
                    time = item.get(item.size() - 1).getCreateTime();
                    item.clear();
                }
                // Items are inserted at index 0 of the now-empty list. If the query throws, the
                // exception is only printed, the list stays cleared, and the adapter is still
                // notified below.
                item.addAll(0, CircleDBHelper.getInstance(getActivity()).getCirlceListByTime(1, time));
            } catch (SQLException e) {
                e.printStackTrace();
            }

            circleDymanicAdapter.notifyDataSetChanged();
        }
        viewFlag = true;
    }

    //滚动到列表顶部
    public void toTop() {
        // An empty list is skipped, so setSelection is called only when there is a row at position
        // 0.
        if (item.size() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls reuse the cached view after detaching it from its old
        // parent below.
        if (view == null) {
            view = inflater.inflate(R.layout.circle_friend_fragment, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Order matters: initView finds the widgets that initEmotion, init and the touch listener
        // use, and init creates the adapter that getRefreshItem (called from initData) notifies,
        // so initData must come last.
        initView(view);
        initEmotion(view);
        initOnItemClickListener();
        initOnTouchEvent();
        init();
        // Registers the receiver on each view creation; onDestroyView unregisters it, so the two
        // calls stay paired.
        getBroacast();
        initData();

        return view;
    }

    private void initData() {
        // getRefreshItem fills the list from the cache and returns how many rows it found. Only
        // when there are none is a network refresh started.
        if (getRefreshItem() < 1) {
            // Posted to the view's message queue so that setRefreshing(true) and the request run
            // on the UI thread after the current setup pass.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getFreshItem();
                }
            });
        }
    }

    private void initOnTouchEvent() {
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean closeKb = false;
                // A touch on the list while the input bar is shown closes the keyboard, hides the
                // bar and returns true, which consumes that touch so it does not also scroll or
                // click the list.
                if (bottomLl.getVisibility() == View.VISIBLE) {
                    KeyboardUtility.closeKeyboard(getActivity());
                    bottomLl.setVisibility(View.GONE);
                    closeKb = true;
                }
                return closeKb;
            }
        });

    }

    private void initOnItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void init() {
        // Anonymous subclass that overrides the adapter's three row callbacks. Each one opens the
        // input bar and gives the send button a new click listener bound to that row's ids, so the
        // button always posts for the most recently tapped row.
        circleDymanicAdapter = new CircleDymanicAdapter(getActivity(), R.layout.circle_dynamic_item, item) {
            @Override
            public void commentAction(final String dynamicId) {
                super.commentAction(dynamicId);
                bottomLl.setVisibility(View.VISIBLE);
                KeyboardUtility.showkeyboard(mEditTextContent, getActivity());
                // Clears any "reply to" hint left over from replayCommentAction.
                mEditTextContent.setHint("");
                mEditTextContent.requestFocus();
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input is ignored. The text sent below is the
                        // untrimmed text.
                        if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())) {
                            DialogUtil.showProgressDialog(getActivity(), "评论中...");
                            KeyboardUtility.closeKeyboard(getActivity());
                            bottomLl.setVisibility(View.GONE);
                            CircleApi.CircleComments(getActivity(), dynamicId, mEditTextContent.getText().toString(), new IApiCallBack() {
                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    // An errorCode of -1 is handled as a failed request and shows
                                    // the generic failure text. Otherwise only errorcode "00"
                                    // clears the input and shows success; other codes show
                                    // nothing. The progress dialog is closed after either branch.
                                    if (errorCode != -1) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            if ("00".equals(errorcode)) {
                                                mEditTextContent.setText(null);
                                                ToastUtil.showToast(getActivity(), "评论成功！");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                                    }
                                    DialogUtil.closeProgressDialog();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void praiseAction(String dynamicId, int type) {
                super.praiseAction(dynamicId, type);
                // A type of 0 sends a praise. Any other value goes to CircleDel with the arguments
                // 2 and an empty string.
                if (type == 0) {
                    DialogUtil.showProgressDialog(getActivity(), "点赞中...");
                    CircleApi.CirclePraise(getActivity(), dynamicId, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String errorcode = response.getString("errorcode");
                                    // Non-"00" codes are silent in this branch, while the cancel
                                    // branch below shows the server's "msg" text.
                                    if ("00".equals(errorcode)) {
                                        ToastUtil.showToast(getActivity(), "点赞成功！");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                            }
                            DialogUtil.closeProgressDialog();
                        }
                    });
                } else {
                    DialogUtil.showProgressDialog(getActivity(), "取消点赞中...");
                    CircleApi.CircleDel(getActivity(), dynamicId, 2, "", new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String errorcode = response.getString("errorcode");
                                    if ("00".equals(errorcode)) {
                                        ToastUtil.showToast(getActivity(), "取消点赞成功！");
                                    } else {
                                        ToastUtil.showToast(getActivity(), response.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                            }
                            DialogUtil.closeProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void replayCommentAction(final String dynamicId, final String replayId, final String replayName, int y) {
                super.replayCommentAction(dynamicId, replayId, replayName, y);
                KeyboardUtility.showkeyboard(mEditTextContent, getActivity());
                // The hint shows which commenter is being replied to. The y argument is only
                // forwarded to the base class.
                mEditTextContent.setHint("回复 " + replayName + ":");
                mEditTextContent.requestFocus();
                bottomLl.setVisibility(View.VISIBLE);
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())) {
                            DialogUtil.showProgressDialog(getActivity(), "回复评论中...");
                            KeyboardUtility.closeKeyboard(getActivity());
                            bottomLl.setVisibility(View.GONE);
                            // The reply id is passed before the dynamic id, which is the reverse
                            // of this method's own parameter order.
                            CircleApi.CircleReplyComment(getActivity(), replayId, dynamicId, mEditTextContent.getText().toString(), new IApiCallBack() {
                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    if (errorCode != -1) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            if ("00".equals(errorcode)) {
                                                ToastUtil.showToast(getActivity(), "回复评论成功！");
                                                // The input is cleared only on errorcode "00", so
                                                // after a failure the typed text remains for a
                                                // resend.
                                                mEditTextContent.setText(null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                                    }
                                    DialogUtil.closeProgressDialog();
                                }
                            });
                        }
                    }
                });
            }
        };
        listView.setAdapter(circleDymanicAdapter);
        circleDymanicAdapter.notifyDataSetChanged();
        // 滑动到底部刷新
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops any top spinner so the two refresh indicators are not shown at the same
                // time.
                swipeRefreshLayout.setRefreshing(false);
                // With an empty list there is no createTime to page from, so no request is made.
                if (item.size() > 0) {
                    getMoreItem(item.get(item.size() - 1).getCreateTime());
                }
            }

        });

        // 滑动到端上刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetches the newest page; getFreshItem turns the spinner off when its callback
                // finishes.
                getFreshItem();
            }
        });
    }

    private void initView(final View rootView) {
        // 得到屏幕高度
        screenHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 1/3
        keyHeight = screenHeight / 3;
        resizeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_total_view);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // The fragment itself receives the layout changes, handled in onLayoutChange.
        resizeLayout.addOnLayoutChangeListener(this);
        // Only pull-up is handled by the pull-to-refresh library; pull-down belongs to the
        // surrounding SwipeRefreshLayout.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        mEditTextContent = (EditText) rootView.findViewById(R.id.et_sendmessage);
        bottomLl = (LinearLayout) rootView.findViewById(R.id.bar_bottom);
        sendTv = (TextView) rootView.findViewById(R.id.btn_send);
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When visibleItemCount is 0 (nothing laid out yet), the swipe state is left
                // unchanged. Otherwise swipe refresh is enabled only while the first row is at the
                // top, so a downward drag in mid-list scrolls instead of refreshing.
                if (visibleItemCount != 0) {
                    //获取可视区域内第一个条目的索引
                    if (firstVisibleItem == 0) {
                        //允许刷新
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        //禁止刷新
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });

        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        emotionCb = (CheckBox) rootView.findViewById(R.id.iv_emoticons_checked);
        emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box closes the keyboard and shows the face panel, and unchecking
                // hides it. onLayoutChange unchecks it when the keyboard comes up, so the keyboard
                // and the panel are not shown together.
                if (isChecked) {
                    KeyboardUtility.closeKeyboard(getActivity());
                    rootView.findViewById(R.id.ll_face_container).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.ll_face_container).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 表情布局
     */
    private void initEmotion(View view) {
        // 表情list
        reslist = getExpressionRes(35);
        // 初始化表情viewpager
        List<View> views = new ArrayList<View>();
        // Page 1 receives names 0 to 19 and page 2 receives 20 to 34; with the delete key added,
        // they hold 21 and 16 cells.
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        // The indicator is bound after the pager has its adapter, so it can read the page count.
        expressionViewpager = (ViewPager) view.findViewById(R.id.vPager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.pageindicator);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        indicator.setViewPager(expressionViewpager);
    }

    /**
     * 获取表情的gridview的子view
     */
    private View getGridChildView(int i) {
        View view = View.inflate(getActivity(), R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            // subList(0, 20) requires reslist to hold at least 20 names, which the call with 35
            // satisfies.
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        // Every page ends with the delete key cell.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(), 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = (String) expressionAdapter.getItem(position);
                try {
                    // Cells have no effect unless the emoticon box is checked.
                    if (emotionCb.isChecked()) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class<?> clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
                            // The cell's name is looked up as a public static field of SmileUtils;
                            // its String value, read with get(null), is turned into styled text
                            // and appended.
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(getActivity(), (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                // With the cursor at 0 there is nothing before it, so nothing is
                                // deleted.
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    // Deletes a whole emoticon token when the text from the last
                                    // "[" up to the cursor is a key known to SmileUtils; otherwise
                                    // only the one character before the cursor is removed.
                                    // Example: for "a[b" with the cursor at 3, "[b" is not a key,
                                    // so only "b" is deleted.
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString())) {
                                            mEditTextContent.getEditableText().delete(i, selectionStart);
                                        } else {
                                            mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                        }
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Builds "ee_1" up to "ee_<getSum>"; a getSum of 0 or less returns an empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    /**
     * Appends the cached rows to item rather than replacing them, notifies the adapter, and
     * returns the number of rows read. If the query throws, it returns 0 and item is unchanged, so
     * callers wanting a fresh list clear item first, as getFreshItem does.
     */
    private int getRefreshItem() {
        List<NeighborCircleBean> circleList = null;
        try {
            circleList = CircleDBHelper.getInstance(getActivity()).getCirlceListByTime2(1, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (circleList != null) {
            item.addAll(circleList);
        }
        circleDymanicAdapter.notifyDataSetChanged();
        int count = 0;
        if (circleList != null) {
            count = circleList.size();
        }
        return count;
    }

    private void getFreshItem() {
        CircleApi.getCircleList(getActivity(), "0", "", 0, "0", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    if (response != null) {
                        NeighborCircleResponseBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleResponseBean.class);
                        if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {
                            List<NeighborCircleBean> beans = circleResponseBean.getResponse().getItem();
                            // Each fetched bean is marked with type 1 before it is stored. The "0"
                            // broadcast branch re-adds only beans of type 1.
                            for (int i = 0; i < beans.size(); i++) {
                                beans.get(i).setType(1);
                            }
                            try {
                                CircleDBHelper.getInstance(getActivity()).inserList(circleResponseBean.getResponse().getItem());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A bean that parsed but did not return "00" shows its own msg; a
                            // parse that returned null shows the generic failure text.
                            ToastUtil.showToast(getActivity(), circleResponseBean != null ? circleResponseBean.getMsg() : getString(R.string.fail_access));
                        }
                    }
                }
                // Runs whether the request succeeded or failed, so the list always ends up as the
                // database contents; after a network failure the cached rows are still shown.
                item.clear();
                getRefreshItem();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getMoreItem(long time) {
        // The paging cursor is the createTime passed in from the last list item, with "1" as the
        // final argument instead of the "0" used by getFreshItem.
        CircleApi.getCircleList(getActivity(), "0", "", time, "1", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    if (response != null) {
                        NeighborCircleResponseBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleResponseBean.class);
                        if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {
                            List<NeighborCircleBean> beans = circleResponseBean.getResponse().getItem();
                            for (int i = 0; i < beans.size(); i++) {
                                beans.get(i).setType(1);
                            }
                            try {
                                CircleDBHelper.getInstance(getActivity()).inserList(circleResponseBean.getResponse().getItem());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // On success the new beans are stored in the database and also
                            // appended directly, without a reload from the database.
                            item.addAll(beans);
                            circleDymanicAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(getActivity(), circleResponseBean != null ? circleResponseBean.getMsg() : getString(R.string.fail_access));
                        }
                    }
                } else {

                    try {
                        if (item.size() > 0) {
                            // On a failed request, falls back to the cache and passes the current
                            // list size as the second argument, then appends whatever rows come
                            // back.
                            item.addAll(CircleDBHelper.getInstance(getActivity()).getCirlceListByTime2(0, item.size()));
                            circleDymanicAdapter.notifyDataSetChanged();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                // Called on every path so the pull-up footer is always reset.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Registered with Constant.CMD_TOAST_PERMISSION, so only senders that hold that permission
     * reach this receiver. The "action" extra selects how item is changed, followed by one adapter
     * notify at the end. Any exception, for example a missing extra, is printed and the notify is
     * skipped.
     */
    private void getBroacast() {
        IntentFilter cmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
        getActivity().registerReceiver(cmdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                try {
                    String action = intent.getStringExtra("action");
                    if ("0".equals(action)) {
                        NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                        for (int i = 0; i < item.size(); i++) {
                            // Matches on sign, carries the old entry's content list over to the
                            // incoming bean, and removes the old entry. The bean is put at the top
                            // only if its type is 1; otherwise the match is just removed.
                            if (!StringUtil.isEmpty(neighborCircleBean.getSign()) && neighborCircleBean.getSign().equals(item.get(i).getSign())) {
                                List<NeighborCircleContent> objPicList = item.get(i).getNeighborCircleContents();
                                neighborCircleBean.setNeighborCircleContents(objPicList);
                                item.remove(i);
                            }
                        }
                        if (neighborCircleBean.getType() == 1) {
                            item.add(0, neighborCircleBean);
                        }
                    } else if ("1".equals(action) || "2".equals(action)) {
                        NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                        for (int i = 0; i < item.size(); i++) {
                            // Actions "1" and "2" append the comment to every post whose id equals
                            // the comment's WId, creating the list when it is null.
                            if (item.get(i).getId().equals(com.getWId())) {
                                List<NeighborCircleCom> coms = item.get(i).getNeighborCircleComs();
                                if (coms == null) {
                                    List<NeighborCircleCom> c = new ArrayList<NeighborCircleCom>();
                                    c.add(com);
                                    item.get(i).setNeighborCircleComs(c);
                                } else {
                                    coms.add(com);
                                    item.get(i).setNeighborCircleComs(coms);
                                }
                            }
                        }
                    } else if ("3".equals(action)) {
                        NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                        for (int i = 0; i < item.size(); i++) {
                            if (item.get(i).getId().equals(circlePraise.getWId())) {
                                List<NeighborCirclePraise> praises = item.get(i).getNeighborCirclePraises();
                                if (praises == null) {
                                    List<NeighborCirclePraise> p = new ArrayList<NeighborCirclePraise>();
                                    p.add(circlePraise);
                                    item.get(i).setNeighborCirclePraises(p);
                                } else {
                                    Boolean isExist = false;
                                    for (int j = 0; j < praises.size(); j++) {
                                        // A praise whose ZId is already present is not added
                                        // twice. The loop stops at the first post that matches.
                                        if (praises.get(j).getZId().equals(circlePraise.getZId())) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        praises.add(circlePraise);
                                        item.get(i).setNeighborCirclePraises(praises);
                                    }
                                }
                                break;
                            }
                        }
                    } else if ("4".equals(action)) {
                        NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                        int postionIndex = -1;
                        for (int i = 0; i < item.size(); i++) {
                            // The loop keeps the last matching index, so at most one post is
                            // removed even if ids repeat.
                            if (item.get(i).getId().equals(neighborCircleBean.getId())) {
                                postionIndex = i;
                            }
                        }
                        if (postionIndex != -1) {
                            item.remove(postionIndex);
                        }

                    } else if ("5".equals(action)) {
                        NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                        for (int i = 0; i < item.size(); i++) {
                            if (item.get(i).getId().equals(com.getWId())) {
                                List<NeighborCircleCom> coms = item.get(i).getNeighborCircleComs();
                                int postionIndex = -1;
                                if (coms != null) {
                                    for (int j = 0; j < coms.size(); j++) {
                                        // Removes the last comment on the post whose id matches
                                        // the broadcast comment.
                                        if (coms.get(j).getId().equals(com.getId())) {
                                            postionIndex = j;
                                        }
                                    }
                                    if (postionIndex != -1) {
                                        coms.remove(postionIndex);
                                        item.get(i).setNeighborCircleComs(coms);
                                    }
                                }

                            }
                        }
                    } else if ("6".equals(action)) {
                        NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                        for (int i = 0; i < item.size(); i++) {
                            if (item.get(i).getId().equals(circlePraise.getWId())) {
                                List<NeighborCirclePraise> praises = item.get(i).getNeighborCirclePraises();
                                int postionIndex = -1;
                                if (praises != null) {
                                    for (int j = 0; j < praises.size(); j++) {
                                        // A praise matches when either its id or its ZId matches.
                                        // The last match is the one removed.
                                        if (praises.get(j).getId().equals(circlePraise.getId()) || praises.get(j).getZId().equals(circlePraise.getZId())) {
                                            postionIndex = j;
                                        }
                                    }
                                    if (postionIndex >= 0 && postionIndex < praises.size()) {
                                        praises.remove(postionIndex);
                                    }
                                    item.get(i).setNeighborCirclePraises(praises);
                                }
                            }
                        }
                    } else if ("updateCirlceSend".equals(action)) {
                        String sign = intent.getStringExtra("sign");
                        int send = intent.getIntExtra("send", -1);
                        int power = intent.getIntExtra("power", -1);
                        // Requires both a "send" extra (-1 when absent) and a non-null sign. Posts
                        // whose power differs from the "power" extra (also -1 when absent) are
                        // skipped, and only the first post with a matching sign is updated.
                        if (send != -1 && sign != null) {
                            for (int i = 0; i < item.size(); i++) {
                                if (item.get(i).getPower() != power)
                                    continue;

                                if (item.get(i).getSign().equals(sign)) {
                                    item.get(i).setSend(send);
                                    break;
                                }
                            }
                        }

                    }
                    circleDymanicAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
    }

    @Override
    public void onDestroyView() {
        // Set to null after unregistering so a later call does not unregister the same receiver
        // twice.
        if (cmdReceiver != null) {
            getActivity().unregisterReceiver(cmdReceiver);
            cmdReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //当键盘弹出隐藏的时候会 调用此方法。
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            if (view.findViewById(R.id.ll_face_container).getVisibility() == View.VISIBLE) {
                // Unchecking fires the checkbox listener, which hides the face panel.
                emotionCb.setChecked(false);
            }
        }
    }
}

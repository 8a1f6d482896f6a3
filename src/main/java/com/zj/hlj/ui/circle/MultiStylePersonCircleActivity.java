/*
 * Shows one user's timeline of mixed items (circle posts, live sessions and news) for the wkId
 * passed in the launching intent. Items are paged from CircleApi into showList, which backs a
 * MultiStyleRecyclerViewAdapter wrapped by a LoadMoreAdapter. The first load and pull-to-refresh
 * send time 0 with refreshType "0", which replaces the list; load-more sends the last item's
 * createTime with "1", which appends. The adapter's comment and reply callbacks open a bottom
 * input bar with an emoji pager and rebind its send button to the chosen item. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy patches showList and the
 * MultiStyleCircleDBHelper store when items, comments or praises change elsewhere.
 */
package com.zj.hlj.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.adapter.LoadMoreAdapter;
import com.zj.hlj.adapter.circle.MultiStyleRecyclerViewAdapter;
import com.zj.hlj.bean.circle.MultiStyleCircleBean;
import com.zj.hlj.bean.circle.MultiStyleCircleResponseBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.MultiStyleCircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.CirclePageIndicator;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyCommitAmountActivity;
import com.zj.ydy.ui.apply.ApplyCommitBankMsgActivity;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.ui.live.LiveRoomActivity;
import com.zj.ydy.ui.companydatail.ui.news.BusinessNewsDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: 我的动态
 */
public class MultiStylePersonCircleActivity extends BaseActivity implements MessagePicturesLayout.Callback,
        ImageWatcher.OnPictureLongPressListener, View.OnLayoutChangeListener, View.OnClickListener {

    /**
     * Kept so that onDestroy can unregister the same receiver instance that getBroacast
     * registered.
     */
    private BroadcastReceiver cmdReceiver;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText mEditTextContent;
    private LinearLayout bottomLl;
    private TextView sendTv;
    private ImageView msgIv;
    private ImageView addIv;
    /**
     * Root layout whose layout changes are watched in onLayoutChange to detect the soft keyboard
     * opening.
     */
    private LinearLayout resizeLayout;
    private LinearLayout back;
    /**
     * Empty-state panel. changeLayout toggles it against noNull, but only when the timeline shown
     * belongs to the logged-in user.
     */
    private RelativeLayout isNull;
    private RelativeLayout noNull;
    private MultiStyleRecyclerViewAdapter mMultiStyleAdapter;
    /**
     * Wraps mMultiStyleAdapter and is the adapter the RecyclerView ends up with. It carries the
     * load-more trigger and the complete/end states that getFreshItem sets.
     */
    private LoadMoreAdapter loadMoreAdapter;
    private CheckBox emotionCb;
    private ViewPager expressionViewpager;
    private CirclePageIndicator indicator;
    /**
     * Emoji resource names ee_1 to ee_35 built in initEmotion. getGridChildView splits them across
     * two pager pages.
     */
    private List<String> reslist;
    private int pageNum = 1;
    /**
     * Pixel height of the default display. It is used for the keyboard threshold and to centre the
     * commented item.
     */
    private int screenHeight = 0;
    /**
     * One third of screenHeight. For example, 1920 gives 640. onLayoutChange treats a root-view
     * shrink larger than this as the keyboard opening.
     */
    private int keyHeight = 0;
    /**
     * Owner of the timeline being shown. It is sent to the server and compared with the logged-in
     * user's wkId to decide which buttons and empty-state panels appear.
     */
    private String wkId;
    public ImageWatcher vImageWatcher;
    /**
     * The single list shared by the adapter, refresh, load-more and the broadcast receiver. Every
     * mutation here is followed by notifyDataSetChanged so the adapter sees it.
     */
    private List<MultiStyleCircleBean> showList = new ArrayList<>();
    private int count;
    /**
     * Vertical position of the item whose comment or reply button was tapped, as reported by the
     * adapter. It is used to scroll that item to about mid-screen above the input bar.
     */
    private int mY2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        setContentView(R.layout.multi_style_person_circle_layout);
        changeStatusBarColor();
        // Precondition: the launching intent must carry extras with a wkId string, because
        // getExtras() returns null when there are none.
        this.wkId = getIntent().getExtras().getString("wkId");
        // The order matters. initView finds every view that the later steps use, and init builds
        // mMultiStyleAdapter, which initOnItemClickListener needs. The first fetch and the
        // receiver come last, once the list and adapter exist.
        initView();
        initEmotion();
        init();
        initOnItemClickListener();
        initOnClickListener();
        initOnTouchEvent();
        initData();
        getBroacast();
    }

    /**
     * Routes back, message, add and register clicks to this activity's onClick switch.
     */
    private void initOnClickListener() {
        msgIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);
    }

    private void initOnTouchEvent() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the input bar is open, touching the list closes the keyboard and the bar.
                // Returning true consumes that touch so it doesn't also scroll or click the list.
                // Otherwise it returns false and the RecyclerView handles the touch normally.
                if (bottomLl.getVisibility() == View.VISIBLE) {
                    KeyboardUtility.closeKeyboard(MultiStylePersonCircleActivity.this);
                    bottomLl.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        // First page: time 0 with refreshType "0", so a non-empty response replaces showList.
        getFreshItem(0, "0");
    }

    private void initOnItemClickListener() {
        mMultiStyleAdapter.setOnItemClickListener(new MultiStyleRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MultiStyleCircleBean bean) {
                // For type 2 (live) items, sign holds the live id as a string, set by packDBData
                // or packMultiStyleLiveBean. It is parsed back to an int here, and a non-numeric
                // sign throws NumberFormatException, which the catch absorbs.
                if (bean.getType() == 2) {
                    try {
                        Bundle b = new Bundle();
                        b.putInt("id", Integer.valueOf(bean.getSign()));
                        // The live room is opened for result with request code 1003.
                        // onActivityResult only reacts to 101, so nothing is refreshed on return.
                        IntentUtil.startActivityForResult(context, LiveRoomActivity.class, 1003, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // For type 3 (news) items, sign is the news id and is passed through unchanged.
                // Other types, including posts and the type 4 retag, do nothing on item click.
                if (bean.getType() == 3) {
                    Bundle b = new Bundle();
                    b.putString("id", bean.getSign());
                    IntentUtil.startActivity(context, BusinessNewsDetailActivity.class, b);
                }
            }
        });
    }

    private void init() {
        // Someone else's timeline hides the message and add buttons and swaps the title. This call
        // assumes getAuser() is non-null, unlike the pack methods, which check it.
        if (!BaseApplication.getAuser().getWkId().equals(wkId)) {
            msgIv.setVisibility(View.GONE);
            addIv.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_tv)).setText("粤地圈");
        }
        mMultiStyleAdapter = new MultiStyleRecyclerViewAdapter(MultiStylePersonCircleActivity.this, showList) {
            @Override
            public void grabEnvelope(String wId, int rpStatus) {
                ToastUtil.showToast(MultiStylePersonCircleActivity.this, "领取成功");
                // Maps rpStatus 1 to isLast 0 and any other status to 1. The success toast is
                // shown before the request is sent, and the callback ignores the result.
                int isLast = rpStatus == 1 ? 0 : 1;
                CircleApi.getCircleRedPack(MultiStylePersonCircleActivity.this, wId, isLast, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                    }
                });
            }

            @Override
            public void commentAction(final String dynamicId, int y) {
                super.commentAction(dynamicId, y);
                // Stores the row position for the scroll below. It then opens the keyboard with an
                // empty hint and shows the bar.
                mY2 = y;
                KeyboardUtility.showkeyboard(mEditTextContent, MultiStylePersonCircleActivity.this);
                mEditTextContent.setHint("");
                mEditTextContent.requestFocus();
                bottomLl.setVisibility(View.VISIBLE);
                // Replaces the send listener on each call so that the anonymous listener captures
                // this dynamicId. Sending therefore always targets the last post whose comment
                // button was tapped.
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text that is blank after trimming is ignored. The untrimmed text is what
                        // gets posted.
                        if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())) {
                            DialogUtil.showProgressDialog(MultiStylePersonCircleActivity.this, "评论中...");
                            KeyboardUtility.closeKeyboard(MultiStylePersonCircleActivity.this);
                            bottomLl.setVisibility(View.GONE);
                            CircleApi.CircleComments(MultiStylePersonCircleActivity.this, dynamicId, mEditTextContent.getText().toString(), new IApiCallBack() {
                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    // errorCode -1 is treated as a failed request. Otherwise only
                                    // errorcode "00" clears the input, and other codes leave the
                                    // text so it can be resent.
                                    if (errorCode != -1) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            if ("00".equals(errorcode)) {
                                                ToastUtil.showToast(MultiStylePersonCircleActivity.this, "评论成功！");
                                                mEditTextContent.setText(null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(MultiStylePersonCircleActivity.this, getString(R.string.fail_access));
                                    }
                                    // Runs on every path, including after a caught JSONException,
                                    // so the progress dialog opened above is always closed.
                                    DialogUtil.closeProgressDialog();
                                }
                            });
                        }
                    }
                });
                // Scrolls by the row's y minus half the screen. For example, y 1500 on a 1920
                // screen scrolls down 540, bringing the row to about mid-screen above the bar. The
                // scroll only runs on KitKat and newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    recyclerView.scrollBy(0, mY2 - screenHeight / 2);
                }
            }

            @Override
            public void praiseAction(String dynamicId, int type, TextView v) {
                super.praiseAction(dynamicId, type, v);
                // Disables the praise view while the request is in flight, so repeated taps can't
                // send duplicate requests.
                v.setEnabled(false);
                // Type 0 sends a new praise. Any other type cancels one through CircleDel.
                if (0 == type) {
                    DialogUtil.showProgressDialog(MultiStylePersonCircleActivity.this, "点赞中...");
                    DialogUtil.setPogressDialogCancelable();
                    CircleApi.CirclePraise(context, dynamicId, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            // Closes the dialog before reporting. When errorcode isn't "00", the
                            // server's msg is shown. This callback changes nothing in showList; in
                            // the shown code, praises in the list change only in the broadcast
                            // receiver.
                            DialogUtil.closeProgressDialog();
                            if (errorCode != -1) {
                                try {
                                    if (!"00".equals(response.getString("errorcode"))) {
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
                } else {
                    DialogUtil.showProgressDialog(MultiStylePersonCircleActivity.this, "取消点赞...");
                    DialogUtil.setPogressDialogCancelable();
                    CircleApi.CircleDel(context, dynamicId, 2, "", new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            DialogUtil.closeProgressDialog();
                            if (errorCode != -1) {
                                try {
                                    if (!"00".equals(response.getString("errorcode"))) {
                                        ToastUtil.showToast(context, response.getString("msg"));
                                    }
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

            @Override
            public void replayCommentAction(String dynamicId, final String replayId, String replayName, int y) {
                super.replayCommentAction(dynamicId, replayId, replayName, y);
                // dynamicId is copied into a final local so that the anonymous send listener below
                // can capture it.
                final String wId = dynamicId;
                mY2 = y;
                KeyboardUtility.showkeyboard(mEditTextContent, MultiStylePersonCircleActivity.this);
                // The hint names the person being replied to.
                mEditTextContent.setHint("回复 " + replayName + ":");
                mEditTextContent.requestFocus();
                bottomLl.setVisibility(View.VISIBLE);
                // Rebinds send the same way commentAction does, but posts a reply to comment
                // replayId under post wId. Unlike commentAction, it leaves the keyboard and bar
                // open while the reply is sent.
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())) {
                            ToastUtil.showToast(MultiStylePersonCircleActivity.this, "回复评论");
                            DialogUtil.showProgressDialog(MultiStylePersonCircleActivity.this, "回复评论中...");
                            CircleApi.CircleReplyComment(MultiStylePersonCircleActivity.this, replayId, wId, mEditTextContent.getText().toString(), new IApiCallBack() {
                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    if (errorCode != -1) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            // Only a "00" result clears the input. Other results
                                            // keep the text.
                                            if ("00".equals(errorcode)) {
                                                mEditTextContent.setText(null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(MultiStylePersonCircleActivity.this, getString(R.string.fail_access));
                                    }
                                    // Closes the progress dialog on every path, as in
                                    // commentAction.
                                    DialogUtil.closeProgressDialog();
                                }
                            });
                        }
                    }
                });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    recyclerView.scrollBy(0, mY2 - screenHeight / 2);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mMultiStyleAdapter);
        loadMoreAdapter = new LoadMoreAdapter(mMultiStyleAdapter);
        // The second setAdapter replaces the first, so the RecyclerView displays the
        // LoadMoreAdapter wrapper.
        recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses the last item's createTime as the paging cursor with refreshType
                // "1", so results append. This requires showList to be non-empty, because get(size
                // - 1) on an empty list throws.
                getFreshItem(showList.get(showList.size() - 1).getCreateTime(), "1");
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns load-more off before reloading the first page with time 0 and type "0".
                loadMoreAdapter.setLoadMoreEnable(false);
                getFreshItem(0, "0");
                // This notify runs before the asynchronous response arrives. The list is replaced
                // later, inside getFreshItem's callback.
                mMultiStyleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        // getHeight on the default display gives the screen height in pixels. keyHeight is then
        // one third of it, for example 1920 gives 640.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
        keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3

        resizeLayout = (LinearLayout) findViewById(R.id.activity_market);
        // Layout changes of the root drive onLayoutChange, which is how keyboard opening is
        // detected.
        resizeLayout.addOnLayoutChangeListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        bottomLl = (LinearLayout) findViewById(R.id.bar_bottom);
        sendTv = (TextView) findViewById(R.id.btn_send);
        msgIv = (ImageView) findViewById(R.id.iv_msg);
        addIv = (ImageView) findViewById(R.id.iv_add);
        back = (LinearLayout) findViewById(R.id.title_back);
        isNull = (RelativeLayout) findViewById(R.id.isNull);
        noNull = (RelativeLayout) findViewById(R.id.noNull);
        vImageWatcher = (ImageWatcher) findViewById(R.id.v_image_watcher);
        vImageWatcher.setErrorImageRes(R.mipmap.error_picture);

        // 表情选择框
        emotionCb = (CheckBox) findViewById(R.id.iv_emoticons_checked);
        emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows the emoji panel and closes the keyboard; unchecking hides
                // the panel. onLayoutChange unchecks the box when the keyboard opens, so the two
                // never show together.
                if (isChecked) {
                    findViewById(R.id.ll_face_container).setVisibility(View.VISIBLE);
                    KeyboardUtility.closeKeyboard(MultiStylePersonCircleActivity.this);
                } else {
                    findViewById(R.id.ll_face_container).setVisibility(View.GONE);
                }
            }
        });

        // This default send action only closes the bar. commentAction and replayCommentAction
        // replace it with a listener that actually posts.
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtility.closeKeyboard(MultiStylePersonCircleActivity.this);
                bottomLl.setVisibility(View.GONE);
            }
        });

        // 是否登录过了
        if (!BaseApplication.isVerif()) {
            // When not verified, the not-logged-in panel appears and the login text, message icon
            // and add icon are hidden.
            findViewById(R.id.no_login_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.login_tv).setVisibility(View.GONE);
            findViewById(R.id.iv_msg).setVisibility(View.GONE);
            findViewById(R.id.iv_add).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化表情
     */
    private void initEmotion() {

        // 35 names are split across two pages: page 1 holds indices 0 to 19 (20 icons) and page 2
        // holds 20 to 34 (15 icons). Each page also gets a trailing delete key.
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        // Pages are built before the ViewPager is looked up. Both depend only on reslist, which
        // was filled just above.
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        expressionViewpager = ((ViewPager) findViewById(R.id.vPager));
        indicator = (CirclePageIndicator) findViewById(R.id.pageindicator);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        // The indicator follows the pager to show which emoji page is visible.
        indicator.setViewPager(expressionViewpager);

    }

    /**
     * 获取表情的gridview的子view
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Any page number other than 1 or 2 produces a grid holding only the delete key.
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        // The delete key is appended last on every page, so it occupies the final cell.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only take effect while the emoji checkbox is checked.
                String filename = expressionAdapter.getItem(position);
                try {
                    if (emotionCb.isChecked()) {

                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(MultiStylePersonCircleActivity.this, (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Deletion works on the text before the cursor and does nothing
                                // when the cursor is at position 0.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    // Finds the last "[" before the cursor. If the text from there
                                    // to the cursor is a known emoji key, the whole code is
                                    // deleted. Otherwise, or when there is no "[", only one
                                    // character is removed. For example, with "hi[x]" and the
                                    // cursor at 5, i is 2 and "[x]" is tested as a key.
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mEditTextContent.getEditableText().delete(i, selectionStart);
                                        else
                                            mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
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
     * Builds the names ee_1 to ee_getSum in order. A getSum of 0 or less gives an empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    private void getBroacast() {
        // Only broadcasts with this action reach the receiver, and the permission passed to
        // registerReceiver limits senders to apps holding Constant.CMD_TOAST_PERMISSION.
        IntentFilter cmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
        registerReceiver(cmdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                // The action extra selects the update: "0" adds or replaces an item, "1" and "2"
                // add a comment, "3" adds a praise, "4" deletes a post, "5" removes a comment and
                // "6" removes a praise. Any other value is ignored.
                if ("0".equals(action)) {
                    // An incoming post replaces any entry with the same sign. That entry's picture
                    // contents are first copied onto the new bean so its images survive.
                    if (intent.getExtras().containsKey("neighborCircleBean")) {
                        final NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                        for (int i = 0; i < showList.size(); i++) {
                            if (!StringUtil.isEmpty(neighborCircleBean.getSign()) && neighborCircleBean.getSign().equals(showList.get(i).getSign())) {
                                List<NeighborCircleContent> objPicList = showList.get(i).getNeighborCircle().getNeighborCircleContents();
                                neighborCircleBean.setNeighborCircleContents(objPicList);
                                showList.remove(i);
                            }
                        }
                        try {
                            // The post is written to the local store before it is inserted into
                            // the list. Storage errors are logged and do not block the list
                            // update.
                            MultiStyleCircleDBHelper.getInstance(MultiStylePersonCircleActivity.this).insertCircleData(neighborCircleBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // New items go in at index 1 when the list has entries, so the current
                        // first item stays on top. For example, [A, B] becomes [A, new, B], and an
                        // empty list becomes [new].
                        if (showList.size() > 0) {
                            showList.add(1, packMultiStyleCircleBean(neighborCircleBean));
                        } else {
                            showList.add(0, packMultiStyleCircleBean(neighborCircleBean));
                        }
                    }
                    // News items follow the same replace, store and insert-at-1 steps, matched by
                    // news id against sign.
                    if (intent.getExtras().containsKey("newsBean")) {
                        BusinessNewsBean newsBean = (BusinessNewsBean) intent.getSerializableExtra("newsBean");
                        for (int i = 0; i < showList.size(); i++) {
                            if (!StringUtil.isEmpty(newsBean.getId()) && newsBean.getId().equals(showList.get(i).getSign())) {
                                // 如果存在就删除并更新数据库
                                showList.remove(i);
                            }
                        }
                        try {
                            MultiStyleCircleDBHelper.getInstance(MultiStylePersonCircleActivity.this).insertNewsData(newsBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (showList.size() > 0) {
                            showList.add(1, packMultiStyleNewsBean(newsBean));
                        } else {
                            showList.add(0, packMultiStyleNewsBean(newsBean));
                        }

                    }
                    // Live items are matched by their numeric id converted to a string, which is
                    // the same form packMultiStyleLiveBean and packDBData store in sign.
                    if (intent.getExtras().containsKey("liveBean")) {
                        LiveDetailTopBean liveBean = (LiveDetailTopBean) intent.getSerializableExtra("liveBean");
                        for (int i = 0; i < showList.size(); i++) {
                            if (!StringUtil.isEmpty(String.valueOf(liveBean.getId())) && String.valueOf(liveBean.getId()).equals(showList.get(i).getSign())) {
                                // 如果存在就删除并更新数据库
                                showList.remove(i);
                            }
                        }
                        try {
                            MultiStyleCircleDBHelper.getInstance(MultiStylePersonCircleActivity.this).insertLiveData(liveBean);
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
                    // Re-evaluates the empty-state panels, because the list may have gone from
                    // empty to non-empty.
                    changeLayout();
                } else if ("1".equals(action) || "2".equals(action)) {
                    NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                    for (int i = 0; i < showList.size(); i++) {
                        // Comments attach to every item whose sign equals the comment's WId.
                        // Within an item, a comment id already present is skipped, so a repeated
                        // broadcast doesn't duplicate it. A null comment list is replaced by a new
                        // one-element list.
                        if (showList.get(i).getSign().equals(com.getWId())) {
                            List<NeighborCircleCom> comLis = showList.get(i).getNeighborCircle().getNeighborCircleComs();
                            if (comLis != null) {
                                boolean hasIn = false;
                                for (int i1 = 0; i1 < comLis.size(); i1++) {
                                    if (comLis.get(i1).getId().equals(com.getId())) {
                                        hasIn = true;
                                        break;
                                    }
                                }
                                if (!hasIn) {
                                    comLis.add(com);
                                    showList.get(i).getNeighborCircle().setNeighborCircleComs(comLis);
                                }
                            } else {
                                List<NeighborCircleCom> c = new ArrayList<>();
                                c.add(com);
                                showList.get(i).getNeighborCircle().setNeighborCircleComs(c);
                            }
                        }
                    }
                    mMultiStyleAdapter.notifyDataSetChanged();
                } else if ("3".equals(action)) {
                    NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                    for (int i = 0; i < showList.size(); i++) {
                        // Only the first post whose id matches the praise's WId is updated,
                        // because each path ends with a break. Duplicates are detected by ZId.
                        if (showList.get(i).getNeighborCircle() != null && showList.get(i).getNeighborCircle().getId().equals(circlePraise.getWId())) {
                            List<NeighborCirclePraise> praises = showList.get(i).getNeighborCircle().getNeighborCirclePraises();
                            if (praises != null) {
                                Boolean isExist = false;
                                for (int i1 = 0; i1 < praises.size(); i1++) {
                                    if (praises.get(i1).getZId().equals(circlePraise.getZId())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    praises.add(circlePraise);
                                    showList.get(i).getNeighborCircle().setNeighborCirclePraises(praises);
                                }
                                break;
                            }
                            // Reached only when the post had no praise list, which is then
                            // replaced by a new list holding just this praise.
                            List<NeighborCirclePraise> p = new ArrayList<>();
                            p.add(circlePraise);
                            showList.get(i).getNeighborCircle().setNeighborCirclePraises(p);
                            break;
                        }
                    }
                    mMultiStyleAdapter.notifyDataSetChanged();
                    try {
                        // The store is updated with "add" even if no list entry matched, so the
                        // database stays in step for entries not currently loaded.
                        MultiStyleCircleDBHelper.getInstance(MultiStylePersonCircleActivity.this).updateDBCirclePraise("add", circlePraise.getWId(), circlePraise);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("4".equals(action)) {
                    NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                    int index = -1;
                    // Keeps the last matching index and removes at most one entry. The stored copy
                    // is deleted regardless of whether the entry was in the list.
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
                        MultiStyleCircleDBHelper.getInstance(MultiStylePersonCircleActivity.this).deleteCircleData(neighborCircleBean.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    changeLayout();
                } else if ("5".equals(action)) {
                    // In every post matching the comment's WId, the last comment with the same id
                    // is removed. The store is then told to "remove" it.
                    NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                    for (int i = 0; i < showList.size(); i++) {
                        if (showList.get(i).getNeighborCircle() != null && showList.get(i).getNeighborCircle().getId().equals(com.getWId())) {
                            List<NeighborCircleCom> comLis = showList.get(i).getNeighborCircle().getNeighborCircleComs();
                            int index = -1;
                            if (comLis != null) {
                                for (int i1 = 0; i1 < comLis.size(); i1++) {
                                    if (comLis.get(i1).getId().equals(com.getId())) {
                                        index = i1;
                                    }
                                }
                                if (index != -1) {
                                    comLis.remove(index);
                                    showList.get(i).getNeighborCircle().setNeighborCircleComs(comLis);
                                }
                            }
                        }
                    }
                    mMultiStyleAdapter.notifyDataSetChanged();
                    try {
                        MultiStyleCircleDBHelper.getInstance(MultiStylePersonCircleActivity.this).updateDBCircleCom("remove", com.getWId(), com);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("6".equals(action)) {
                    NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                    for (int i = 0; i < showList.size(); i++) {
                        if (showList.get(i).getNeighborCircle() != null && showList.get(i).getNeighborCircle().getId().equals(circlePraise.getWId())) {
                            List<NeighborCirclePraise> praises = showList.get(i).getNeighborCircle().getNeighborCirclePraises();
                            int index = -1;
                            if (praises != null) {
                                for (int i1 = 0; i1 < praises.size(); i1++) {
                                    // A praise matches on either its id or its ZId, and the last
                                    // match is removed. The list is written back even when nothing
                                    // matched.
                                    if (praises.get(i1).getId().equals(circlePraise.getId()) || praises.get(i1).getZId().equals(circlePraise.getZId())) {
                                        index = i1;
                                    }
                                }
                                if (index >= 0 && index < praises.size()) {
                                    praises.remove(index);
                                }
                                showList.get(i).getNeighborCircle().setNeighborCirclePraises(praises);
                            }
                        }
                    }
                    mMultiStyleAdapter.notifyDataSetChanged();
                    try {
                        MultiStyleCircleDBHelper.getInstance(MultiStylePersonCircleActivity.this).updateDBCirclePraise("remove", circlePraise.getWId(), circlePraise);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
    }

    /**
     * Wraps a post as type 1 with its id as sign, which is the form the receiver and packDBData
     * match against. belongWkId is set only when a user is logged in.
     */
    private MultiStyleCircleBean packMultiStyleCircleBean(NeighborCircleBean neighborCircleBean) {
        MultiStyleCircleBean bean = new MultiStyleCircleBean();
        if (BaseApplication.getAuser() != null) {
            bean.setBelongWkId(BaseApplication.getAuser().getWkId());
        }
        bean.setNeighborCircle(neighborCircleBean);
        bean.setType(1);
        bean.setSign(neighborCircleBean.getId());
        bean.setCreateTime(neighborCircleBean.getCreateTime());
        return bean;
    }

    /**
     * Wraps a live session as type 2, with its int id converted to a string as sign.
     */
    private MultiStyleCircleBean packMultiStyleLiveBean(LiveDetailTopBean liveBean) {
        MultiStyleCircleBean bean = new MultiStyleCircleBean();
        if (BaseApplication.getAuser() != null) {
            bean.setBelongWkId(BaseApplication.getAuser().getWkId());
        }
        bean.setBusinessLive(liveBean);
        bean.setType(2);
        bean.setSign(String.valueOf(liveBean.getId()));
        bean.setCreateTime(liveBean.getCreateTime());
        return bean;
    }

    /**
     * Wraps a news item as type 3, with its id as sign.
     */
    private MultiStyleCircleBean packMultiStyleNewsBean(BusinessNewsBean newsBean) {
        MultiStyleCircleBean bean = new MultiStyleCircleBean();
        if (BaseApplication.getAuser() != null) {
            bean.setBelongWkId(BaseApplication.getAuser().getWkId());
        }
        bean.setBusinessNews(newsBean);
        bean.setType(3);
        bean.setSign(newsBean.getId());
        bean.setCreateTime(newsBean.getCreateTime());
        return bean;
    }

    private void changeLayout() {
        // The panels only change for the user's own timeline. For another user's timeline, neither
        // panel is touched.
        if (BaseApplication.getAuser().getWkId().equals(wkId) && showList.size() == 0) {
            isNull.setVisibility(View.VISIBLE);
            noNull.setVisibility(View.GONE);
        } else if (BaseApplication.getAuser().getWkId().equals(wkId) && showList.size() > 0) {
            isNull.setVisibility(View.GONE);
            noNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新动态
     */
    private void getFreshItem(long time, final String refreshType) {
        // Requests one page for wkId. The constant "2" is sent with each request, time is the
        // paging cursor (0 for the newest), and refreshType "0" replaces while "1" appends.
        CircleApi.getMultiStyleCircleData(context, "2", wkId, time, refreshType, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        MultiStyleCircleResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
                                MultiStyleCircleResponseBean.class);
                        // A parsed, successful response with items clears the list on a refresh,
                        // appends the packed items and marks the load as complete.
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem() != null
                                    && responseBean.getResponse().getItem().size() > 0) {
                                if ("0".equals(refreshType)) {
                                    // Clearing happens only once non-empty data has arrived, so a
                                    // failed or empty refresh keeps the old items on screen.
                                    showList.clear();
                                }
                                /** 数据转换 设置sign */
                                List<MultiStyleCircleBean> saveList = packDBData(responseBean.getResponse().getItem());
                                showList.addAll(saveList);
                                mMultiStyleAdapter.notifyDataSetChanged();
                                if ("0".equals(refreshType)) {
                                    // After a refresh, the list scrolls back to the top so the
                                    // newest item is visible.
                                    recyclerView.smoothScrollToPosition(0);
                                }
                                loadMoreAdapter.setLoadComplete();
                            } else {
                                // An empty page marks the end of load-more. The "no more data"
                                // toast only appears when paging, not on a refresh.
                                loadMoreAdapter.setLoadEnd();
                                if ("1".equals(refreshType)) {
                                    ToastUtil.showToast(MultiStylePersonCircleActivity.this, "没有更多数据");
                                }
                            }
                        } else {
                            loadMoreAdapter.setLoadComplete();
                            // A failed response shows the server's msg when the body parsed, and
                            // the generic failure text when it didn't.
                            ToastUtil.showToast(MultiStylePersonCircleActivity.this.context,
                                    responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadMoreAdapter.setLoadComplete();
                    }
                } else {
                    loadMoreAdapter.setLoadComplete();
                    ToastUtil.showToast(MultiStylePersonCircleActivity.this.context, getString(R.string.fail_access));
                }
                // The refresh spinner stops on every path, including after an exception.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 将需要的数据放进去
     */
    private List<MultiStyleCircleBean> packDBData(List<MultiStyleCircleBean> list) {
        // A null or empty input gives an empty list. Beans are modified in place and collected in
        // server order.
        List<MultiStyleCircleBean> packList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MultiStyleCircleBean bean = list.get(i);
                switch (bean.getType()) {
                    case 1:
                        if (bean.getNeighborCircle() != null) {
                            bean.setSign(bean.getNeighborCircle().getId());
                        }
                        // Posts whose subType is "3" are retagged as type 4, after their sign has
                        // already been set from the post id.
                        if (bean.getNeighborCircle() != null && "3".equals(bean.getNeighborCircle().getSubType())) {
                            bean.setType(4);
                        }
                        break;
                    case 2:
                        if (bean.getBusinessLive() != null) {
                            bean.setSign(String.valueOf(bean.getBusinessLive().getId()));
                        }
                        break;
                    case 3:
                        if (bean.getBusinessNews() != null) {
                            bean.setSign(bean.getBusinessNews().getId());
                        }
                        break;
                }
                // belongWkId is set before serialisation so that the stored jsonStr includes it
                // along with the sign and any retagged type.
                if (BaseApplication.getAuser() != null) {
                    bean.setBelongWkId(BaseApplication.getAuser().getWkId());
                }
                bean.setJsonStr(JSON.toJSONString(bean));
                packList.add(bean);
            }
        }
        return packList;
    }

    @Override
    public void onPictureLongPress(ImageView v, String url, int pos) {

    }

    @Override
    public void onThumbPictureClick(ImageView imageView, List<ImageView> imageGroupList, List<String> urlList) {

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

        // 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

            // When the keyboard opens over the emoji panel, unchecking the box hides the panel,
            // and the checkbox listener does the hiding.
            if (findViewById(R.id.ll_face_container).getVisibility() == View.VISIBLE) {
                emotionCb.setChecked(false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_msg:
                // 跳转到消息页面
                IntentUtil.startActivity(this, CircleMsgActivity.class);
                break;
            case R.id.iv_add:
                // Request code 101 is the one onActivityResult watches, so creating a post
                // refreshes the timeline.
                IntentUtil.startActivityForResult(this, CreateDynamicActivity.class, 101);
                break;
            case R.id.register_tv:
                // 注册
                if (BaseApplication.getUseStatus() > 7) {
                    IntentUtil.startActivity(this, ApplyCommitAmountActivity.class);
                } else {
                    IntentUtil.startActivity(this, ApplyCommitBankMsgActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 101 triggers the refresh, which reloads the first page from
        // time 0 and replaces the list.
        if (resultCode == RESULT_OK && requestCode == 101) {
            getFreshItem(0, "0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in getBroacast. The receiver exists from onCreate onward, so
        // it is always set here.
        unregisterReceiver(cmdReceiver);
    }
}

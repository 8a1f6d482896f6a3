/*
 * Shows a pull-to-refresh list of circle posts for the user whose wkId arrives in the launch
 * intent, and lets the viewer comment, reply and praise inline through a bottom input bar with a
 * two-page emoticon picker. The list `objects` backs the adapter and is the shared state: a pull
 * down replaces it from the server (or from the local database on network failure for one's own
 * list), a pull up appends the next page, and a broadcast receiver patches posts, comments and
 * praises in place. Adapter callbacks open the input bar and rebind the send button to the tapped
 * post, then call CircleApi. onCreate must find views and read wkId before init, which compares
 * wkId with the logged-in user's to decide caching, icons, title and the empty-state layout.
 */
package com.zj.hlj.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.hlj.adapter.circle.TestCircleDymaincAdapter;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleResponseBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.CircleDBHelper;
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

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邻里圈
 *
 */

public class CircleMyDynamicActivity extends BaseActivity implements MessagePicturesLayout.Callback,
                                                               ImageWatcher.OnPictureLongPressListener,
                                                               View.OnLayoutChangeListener,
                                                               View.OnClickListener{

    /**
     * Kept as a field so that onDestroy can unregister the same instance that getBroacast
     * registered.
     */
    private BroadcastReceiver cmdReceiver;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private TestCircleDymaincAdapter circleDymanicAdapter;
    private int pageNum = 1;
    /**
     * Id of the user whose posts are listed. Wherever it equals the logged-in user's wkId, the
     * screen keeps the message and add icons, caches fetched posts in the database, falls back to
     * them offline, and toggles the empty-state layout.
     */
    private String wkId ;
    private EditText mEditTextContent;
    private LinearLayout bottomLl, back;
    private TextView sendTv;
    private ImageView msgIv,addIv;
    /**
     * Y position of the item whose comment or reply action was last tapped, as passed by the
     * adapter. It is used to scroll that item toward mid-screen.
     */
    private int mY2 ;
    /**
     * Empty-state and non-empty layouts. changeLayout switches between them for one's own list
     * only.
     */
    private RelativeLayout isNull,noNull;
    private ViewPager expressionViewpager;
    private CirclePageIndicator indicator;
    private LinearLayout reSizeLayout;
    private CheckBox emotionCb;
    /**
     * Emoticon names "ee_1" to "ee_35", built by getExpressionRes and split across the two picker
     * pages.
     */
    private List<String> reslist;

    /**
     * Filled in initView. For example, a 1920 px display gives screenHeight 1920 and keyHeight
     * 640, the shrink threshold onLayoutChange uses to tell that the keyboard has opened.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * The adapter's backing list. Refresh, paging, the broadcast receiver and onActivityResult all
     * change it in place, and each path then calls notifyDataSetChanged so the ListView stays
     * consistent with it.
     */
    List<NeighborCircleBean> objects = new ArrayList<>();

    /**
     * The setup order matters. wkId is read before init compares it, and initView finds the views
     * that initEmotion, init and the listener setup use. initData then starts the first refresh,
     * and getBroacast registers the receiver last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_my_activity);
        changeStatusBarColor();
        // The launch intent must carry extras. getExtras() returns null otherwise, and this call
        // then throws.
        wkId = getIntent().getExtras().getString("wkId");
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
     * Each of these four views is routed to the onClick switch below.
     */
    private void initOnClickListener() {
        msgIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);
    }

    private void initOnTouchEvent() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment bar is open, the first touch on the list only closes the
                // keyboard and hides the bar. Returning true consumes that touch, so it neither
                // scrolls nor clicks an item.
                if (bottomLl.getVisibility() == View.VISIBLE){
                    KeyboardUtility.closeKeyboard(CircleMyDynamicActivity.this);
                    bottomLl.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted 100 ms later so it runs after onCreate has returned. Putting the view
                // into the refreshing state makes the pull-to-refresh library call the registered
                // listener, whose pull-down branch runs getFreshItem.
                pullToRefreshListView.setRefreshing(true);
            }
        }, 100);
    }

    private void initOnItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void init(){
        // When viewing someone else's posts, hides the message and add icons and swaps the title.
        if (!BaseApplication.getAuser().getWkId().equals(wkId)){
            msgIv.setVisibility(View.GONE);
            addIv.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_tv)).setText("粤地圈");
        }

        // Anonymous subclass so the adapter's item callbacks can drive this activity's input bar
        // and API calls.
        circleDymanicAdapter = new TestCircleDymaincAdapter(this, R.layout.test_circle_dymainc_item_layout, objects){
            @Override
            public void commentAction(final String dynamicId, int y) {
                super.commentAction(dynamicId, y);
                // Stores y for the scroll below, opens the keyboard with an empty hint and shows
                // the bar.
                mY2 = y ;

                KeyboardUtility.showkeyboard(mEditTextContent, CircleMyDynamicActivity.this);
                mEditTextContent.setHint("");
                mEditTextContent.requestFocus();
                bottomLl.setVisibility(View.VISIBLE);

                // Replaces any earlier send listener. The post captured by the most recent comment
                // or reply tap is the one the text is sent to.
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input does nothing, and the bar stays open. The
                        // text that is sent is the untrimmed original.
                        if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())){
                            DialogUtil.showProgressDialog(CircleMyDynamicActivity.this, "评论中...");
                            KeyboardUtility.closeKeyboard(CircleMyDynamicActivity.this);
                            bottomLl.setVisibility(View.GONE);
                            CircleApi.CircleComments(CircleMyDynamicActivity.this, dynamicId,
                                    mEditTextContent.getText().toString(),
                                    new IApiCallBack() {
                                        @Override
                                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                            // errorCode -1 is handled as an access failure with a
                                            // generic toast. Otherwise only errorcode "00" shows
                                            // success and clears the input, so on any other code
                                            // the typed text is kept. The progress dialog is
                                            // closed after either branch.
                                            if (errorCode != -1) {
                                                try {
                                                    String errorcode = response.getString("errorcode");
                                                    if ("00".equals(errorcode)) {
                                                        ToastUtil.showToast(CircleMyDynamicActivity.this, "评论成功！");
                                                        mEditTextContent.setText(null);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ToastUtil.showToast(CircleMyDynamicActivity.this, getString(R.string.fail_access));
                                            }
                                            DialogUtil.closeProgressDialog();
                                        }
                                    });
                        }
                    }
                });
                // scrollListBy exists from API 19 (KITKAT). It shifts the list by y minus half the
                // screen so the tapped item sits near the middle, above the keyboard. For example,
                // y=1500 on a 1920 px screen scrolls by 1500-960=540 px.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                    listView.scrollListBy(mY2-screenHeight/2);
                }
            }

            @Override
            public void praiseAction(String dynamicId, int type) {
                super.praiseAction(dynamicId, type);
                // type 0 sends a praise and any other value cancels it. Neither branch edits
                // `objects` here. Praise lists in `objects` are changed only by the receiver's
                // action 3 and 6 branches.
                if (type == 0){//点赞
                    DialogUtil.showProgressDialog(CircleMyDynamicActivity.this, "点赞中...");
                    CircleApi.CirclePraise(CircleMyDynamicActivity.this, dynamicId,
                            new IApiCallBack() {
                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    if (errorCode != -1) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            if ("00".equals(errorcode)) {
                                                ToastUtil.showToast(CircleMyDynamicActivity.this, "点赞成功！");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(CircleMyDynamicActivity.this, getString(R.string.fail_access));
                                    }
                                    DialogUtil.closeProgressDialog();
                                }
                            });
                }else {
                    DialogUtil.showProgressDialog(CircleMyDynamicActivity.this, "取消点赞中...");
                    // Cancelling goes through CircleDel with 2 and an empty string as arguments.
                    // Unlike the praise branch, a non-"00" reply shows the server's msg text.
                    CircleApi.CircleDel(CircleMyDynamicActivity.this, dynamicId, 2, "",
                            new IApiCallBack() {
                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    if (errorCode != -1) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            if ("00".equals(errorcode)) {
                                                ToastUtil.showToast(CircleMyDynamicActivity.this, "取消点赞成功！");
                                            }else {
                                                ToastUtil.showToast(CircleMyDynamicActivity.this, response.getString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(CircleMyDynamicActivity.this, getString(R.string.fail_access));
                                    }
                                    DialogUtil.closeProgressDialog();
                                }
                            });
                }
            }

            @Override
            public void replayCommentAction(final String dynamicId, final String replayId, final String replayName, int y) {
                super.replayCommentAction(dynamicId, replayId, replayName,y);
                // Same flow as commentAction, but the hint names the person being replied to.
                mY2 = y ;
                KeyboardUtility.showkeyboard(mEditTextContent, CircleMyDynamicActivity.this);
                mEditTextContent.setHint("回复 "+ replayName + ":");
                mEditTextContent.requestFocus();
                bottomLl.setVisibility(View.VISIBLE);

                // On send, a toast appears at once and the keyboard and bar stay open. Note that
                // replayId is passed before dynamicId. Only "00" clears the input, and it shows no
                // success toast.
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())){
                            ToastUtil.showToast(CircleMyDynamicActivity.this, "回复评论");
                            DialogUtil.showProgressDialog(CircleMyDynamicActivity.this, "回复评论中...");
                            CircleApi.CircleReplyComment(CircleMyDynamicActivity.this, replayId,
                                    dynamicId, mEditTextContent.getText().toString(),
                                    new IApiCallBack() {
                                        @Override
                                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                            if (errorCode != -1) {
                                                try {
                                                    String errorcode = response.getString("errorcode");
                                                    if ("00".equals(errorcode)) {
                                                        mEditTextContent.setText(null);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ToastUtil.showToast(CircleMyDynamicActivity.this, getString(R.string.fail_access));
                                            }
                                            DialogUtil.closeProgressDialog();
                                        }
                                    });
                        }
                    }
                });
                // Same API 19 guarded scroll as in commentAction, using the stored y.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                    listView.scrollListBy(mY2-screenHeight/2);
                }
            }
        };
        listView.setAdapter(circleDymanicAdapter);

        // OnRefreshListener2 gives separate callbacks for pulling down (full reload) and pulling
        // up (next page).
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFreshItem();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging uses the createTime of the last loaded post as its cursor. With an empty
                // list, a pull up starts no request.
                if (objects.size()>0){
                    getMoreItem(objects.get(objects.size()-1).getCreateTime());
                }
            }
        });
    }


    private void initView() {
        // A third of the screen height is taken as the minimum shrink that counts as the soft
        // keyboard opening.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight/3;

        reSizeLayout = (LinearLayout)findViewById(R.id.activity_market);
        // Registers this activity's onLayoutChange, which watches the root layout for
        // keyboard-driven resizes.
        reSizeLayout.addOnLayoutChangeListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        bottomLl = (LinearLayout) findViewById(R.id.bar_bottom);
        sendTv = (TextView) findViewById(R.id.btn_send);
        msgIv =  (ImageView)findViewById(R.id.iv_msg);
        addIv = (ImageView)findViewById(R.id.iv_add);
        back = (LinearLayout)findViewById(R.id.title_back);
        isNull = (RelativeLayout)findViewById(R.id.isNull);
        noNull = (RelativeLayout)findViewById(R.id.noNull);
        vImageWatcher = (ImageWatcher) findViewById(R.id.v_image_watcher);
        vImageWatcher.setErrorImageRes(R.mipmap.error_picture);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        emotionCb = (CheckBox)findViewById(R.id.iv_emoticons_checked);
        // Checking the emoticon box shows the face panel and closes the keyboard. Unchecking hides
        // the panel. onLayoutChange unchecks it when the keyboard opens.
        emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    findViewById(R.id.ll_face_container).setVisibility(View.VISIBLE);
                    KeyboardUtility.closeKeyboard(CircleMyDynamicActivity.this);
                }else
                    findViewById(R.id.ll_face_container).setVisibility(View.GONE);
            }
        });

        // Default send behaviour before any item is tapped: it only closes the keyboard and hides
        // the bar. commentAction and replayCommentAction replace this listener.
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtility.closeKeyboard(CircleMyDynamicActivity.this);
                bottomLl.setVisibility(View.GONE);
            }
        });

        // When BaseApplication.isVerif() is false, shows the no_login_ll block and hides login_tv
        // and both header icons.
        if (!BaseApplication.isVerif()){
            findViewById(R.id.no_login_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.login_tv).setVisibility(View.GONE);
            findViewById(R.id.iv_msg).setVisibility(View.GONE);
            findViewById(R.id.iv_add).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化表情数据
     */
    private void initEmotion() {
        // Builds 35 names and two pages. Page 1 holds items 0–19 (20 emoticons) and page 2 holds
        // items 20–34 (15), each followed by a delete key.
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        expressionViewpager = (ViewPager)findViewById(R.id.vPager);
        indicator = (CirclePageIndicator) findViewById(R.id.pageindicator);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        indicator.setViewPager(expressionViewpager);
    }

    /**
     * 获取表情的gridview的子view
     *
     * @param i
     * @return
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Any page number other than 1 or 2 yields a grid with only the delete key.
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // Taps only act while the emoticon box is checked.
                    if(emotionCb.isChecked()) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(CircleMyDynamicActivity.this,
                                    (String) field.get(null)));
                        } else {
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Delete key: works on the text before the cursor. A cursor at 0
                                // or an empty field deletes nothing.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String tempStr = mEditTextContent.getText().toString().substring(0, selectionStart);
                                    // If the text from the last "[" up to the cursor is a known
                                    // SmileUtils key, the whole emoticon is removed. Otherwise
                                    // only the single character before the cursor is. For example,
                                    // with the cursor at 8 and "[" at 2, characters 2–7 go if they
                                    // form a key, else only character 7.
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
     * 获取表情资源名
     *
     * @param getSum
     * @return
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    private void getBroacast(){
        // The receiver reacts to the string extra "action" ("0" to "6"). Registering with
        // Constant.CMD_TOAST_PERMISSION limits delivery to senders holding that permission. The
        // null scheduler means onReceive runs on the main thread, where touching `objects` and the
        // adapter is allowed.
        IntentFilter cmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
        registerReceiver(cmdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                // Action "0" (a new or updated post): drops entries whose non-empty sign equals
                // the incoming one, then inserts the post at the top only if the logged-in user
                // wrote it. Finally it refreshes the empty-state layout.
                if ("0".equals(action)){
                    NeighborCircleBean neighborCircleBean = (NeighborCircleBean)intent.getSerializableExtra("neighborCircleBean");
                    for (int i = 0; i < objects.size(); i++) {
                        if (!StringUtil.isEmpty(neighborCircleBean.getSign()) && neighborCircleBean.getSign().equals(objects.get(i).getSign())){
                            objects.remove(i);
                        }
                    }
                    if (BaseApplication.getAuser().getWkId().equals(neighborCircleBean.getWkId())){
                        NeighborCircleBean neighborCircleBean1 = (NeighborCircleBean)intent.getSerializableExtra("neighborCircleBean");
                        objects.add(0,neighborCircleBean1);
                    }
                    changeLayout();
                }else if ("1".equals(action) || "2".equals(action)){
                    NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getId().equals(com.getWId())){
                            List<NeighborCircleCom> coms = objects.get(i).getNeighborCircleComs();
                            if (coms == null){
                                List<NeighborCircleCom> c = new ArrayList<>();
                                c.add(com);
                                objects.get(i).setNeighborCircleComs(c);
                            }else {
                                coms.add(com);
                                objects.get(i).setNeighborCircleComs(coms);
                            }
                        }
                    }
                }else if ("3".equals(action)){
                    // Action "3" adds the praise to the first post with the matching id, unless a
                    // praise with the same ZId is already present. The break stops the search
                    // after that post.
                    NeighborCirclePraise circlePraise = (NeighborCirclePraise)intent.getSerializableExtra("circlePraise");
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getId().equals(circlePraise.getWId())){
                            List<NeighborCirclePraise> praises = objects.get(i).getNeighborCirclePraises();
                            if (praises == null){
                                List<NeighborCirclePraise> p = new ArrayList<>();
                                p.add(circlePraise);
                                objects.get(i).setNeighborCirclePraises(p);
                            }else {
                                Boolean isExist = false;
                                for (int j = 0; j < praises.size(); j++) {
                                    if (praises.get(j).getZId().equals(circlePraise.getZId())){
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist){
                                    praises.add(circlePraise);
                                    objects.get(i).setNeighborCirclePraises(praises);
                                }
                            }
                            break;
                        }
                    }
                }else if ("4".equals(action)){
                    // Action "4" removes the last post whose id matches. Nothing is removed if
                    // none matches, and the empty-state layout is refreshed either way.
                    NeighborCircleBean neighborCircleBean = (NeighborCircleBean)intent.getSerializableExtra("neighborCircleBean");
                    int postionIndex = -1;
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getId().equals(neighborCircleBean.getId())){
                            postionIndex = i;
                        }
                    }
                    if (postionIndex!= -1){
                        objects.remove(postionIndex);
                    }
                    changeLayout();
                }else if ("5".equals(action)){
                    // Action "5" removes the matching post's comment that has the same id. Posts
                    // without a comment list are left alone.
                    NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getId().equals(com.getWId())){
                            List<NeighborCircleCom> coms = objects.get(i).getNeighborCircleComs();
                            int postionIndex = -1;
                            if (coms != null) {
                                for (int j = 0; j < coms.size(); j++) {
                                    if (coms.get(j).getId().equals(com.getId())) {
                                        postionIndex = j;
                                    }
                                }
                                if (postionIndex != -1){
                                    coms.remove(postionIndex);
                                    objects.get(i).setNeighborCircleComs(coms);
                                }
                            }
                        }
                    }
                }else if ("6".equals(action)){
                    // Action "6" removes the praise with the same id from the matching post. The
                    // bounds check skips the removal when no praise matched.
                    NeighborCirclePraise circlePraise = (NeighborCirclePraise)intent.getSerializableExtra("circlePraise");
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getId().equals(circlePraise.getWId())){
                            List<NeighborCirclePraise> praises = objects.get(i).getNeighborCirclePraises();
                            int postionIndex = -1;
                            if (praises != null){
                                for (int j = 0; j < praises.size(); j++) {
                                    if (praises.get(j).getId().equals(circlePraise.getId())){
                                        postionIndex = j;
                                    }
                                }
                                if (postionIndex>=0 && postionIndex < praises.size()){
                                    praises.remove(postionIndex);
                                }
                                objects.get(i).setNeighborCirclePraises(praises);
                            }
                        }
                    }
                }
                // Runs after every action, including unrecognised values, so the list redraws from
                // `objects`.
                circleDymanicAdapter.notifyDataSetChanged();
            }
        }, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);
    }

    private void changeLayout(){
        // Only one's own list switches between the empty and non-empty layouts. For other users
        // both views keep whatever visibility the layout gave them.
        if (BaseApplication.getAuser().getWkId().equals(wkId)){
            if (objects.size() == 0){
                isNull.setVisibility(View.VISIBLE);
                noNull.setVisibility(View.GONE);
            }else if (objects.size()>0){
                isNull.setVisibility(View.GONE);
                noNull.setVisibility(View.VISIBLE);
            }
        }
    }


    //刷新动态
    private void getFreshItem() {
        // Requests the first page with cursor 0 and flag "0". getMoreItem sends the same arguments
        // except for a time cursor and "1".
        CircleApi.getAllCircleList(this, "2", wkId, 0, "0", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    if (response != null) {
                        NeighborCircleResponseBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleResponseBean.class);
                        if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {
                            List<NeighborCircleBean> beans = circleResponseBean.getResponse().getItem();
                            // Every fetched post is marked type 0 and unread 1 before it is cached
                            // or shown.
                            for (int i = 0; i < beans.size();i++){
                                beans.get(i).setType(0);
                                beans.get(i).setUnreadCircle(1);
                            }
                            //插入用户自己的动态到数据库
                            if (BaseApplication.getAuser().getWkId().equals(wkId)){
                                try {
                                    CircleDBHelper.getInstance(CircleMyDynamicActivity.this).inserList(beans);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A refresh replaces the whole list rather than merging with it.
                            objects.clear();
                            objects.addAll(circleResponseBean.getResponse().getItem());
                            circleDymanicAdapter.notifyDataSetChanged();
                            changeLayout();
                        } else {
                            // Server-side failure: shows the server's msg if the reply parsed,
                            // otherwise the generic failure text. The current list stays.
                            ToastUtil.showToast(CircleMyDynamicActivity.this, circleResponseBean != null ? circleResponseBean.getMsg() : getString(R.string.fail_access));
                        }
                    }
                } else {
                    // Network failure on one's own list: shows the posts cached for the logged-in
                    // user in place of the list when the query returns any. The failure toast
                    // appears either way.
                    if (BaseApplication.getAuser().getWkId().equals(wkId)){
                        List<NeighborCircleBean> beans = new ArrayList<>();
                        try {
                            List<NeighborCircleBean> circle = CircleDBHelper.getInstance(CircleMyDynamicActivity.this).getCirlceListByWkId(BaseApplication.getAuser().getWkId());
                            if (circle != null){
                                objects.clear();
                                objects.addAll(circle);
                                circleDymanicAdapter.notifyDataSetChanged();
                                changeLayout();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    ToastUtil.showToast(CircleMyDynamicActivity.this, getString(R.string.fail_access));
                }
                // Reached on every path, including a null response, so the refresh indicator
                // always stops.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    //加载更多
    private void getMoreItem(long time) {
        // Asks for posts older than the given createTime and appends them after the current ones.
        CircleApi.getAllCircleList(this, "2", wkId, time, "1", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    if (response != null) {
                        NeighborCircleResponseBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleResponseBean.class);
                        if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {
                            objects.addAll(circleResponseBean.getResponse().getItem());
                            circleDymanicAdapter.notifyDataSetChanged();
                            // An empty page is reported with a toast. errorCode -1 shows no toast
                            // and only ends the refresh.
                            if (circleResponseBean.getResponse().getItem() != null && circleResponseBean.getResponse().getItem().size() == 0){
                                ToastUtil.showToast(context, "无更多数据！");
                            }
                        } else {
                            ToastUtil.showToast(CircleMyDynamicActivity.this, circleResponseBean != null ? circleResponseBean.getMsg() : getString(R.string.fail_access));
                        }
                    }
                }
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A drop of more than keyHeight in the root's bottom edge is treated as the keyboard
        // opening. If the face panel is showing then, unchecking the box hides it through its
        // listener. For example, with keyHeight 640, a bottom edge going from 1920 to 1100 (a
        // shrink of 820) triggers it. The zero checks skip the first layout pass.
        if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight) && findViewById(R.id.ll_face_container).getVisibility() == View.VISIBLE){
            emotionCb.setChecked(false);
        }
    }

    @Override
    public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {

    }

    @Override
    public void onPictureLongPress(ImageView v, String url, int pos) {

    }

    /**
     * Header and register clicks. Adding a post starts CreateDynamicActivity with request code
     * 101, which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_msg:
                IntentUtil.startActivity(this,CircleMsgActivity.class);
                break;
            case R.id.iv_add:
                IntentUtil.startActivityForResult(this, CreateDynamicActivity.class, 101);
                break;
            case R.id.register_tv:
                // Which application screen opens depends only on whether the use status is above
                // 7.
                if (BaseApplication.getUseStatus() > 7){
                    IntentUtil.startActivity(this, ApplyCommitAmountActivity.class);
                }else {
                    IntentUtil.startActivity(this, ApplyCommitBankMsgActivity.class);
                }
                break;
        }
    }

    /**
     * Found and given its error image in initView.
     */
    public ImageWatcher vImageWatcher;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful add (code 101), appends the "bean" extra from this activity's own
        // launch intent if present, then runs getFreshItem. Its successful reply clears and
        // replaces `objects`.
        if (resultCode == RESULT_OK && requestCode == 101){
            if (getIntent().getExtras().containsKey("bean")){
                objects.add((NeighborCircleBean) getIntent().getExtras().getSerializable("bean"));
                circleDymanicAdapter.notifyDataSetChanged();
            }
            getFreshItem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from getBroacast so it no longer holds this finished activity.
        unregisterReceiver(cmdReceiver);
    }
}

/*
 * Shows one live broadcast room. On create it reads the live id from the intent, builds a tab
 * pager (page 0 content, page 1 chat, page 2 with no bottom actions), registers a receiver for
 * pushed content, chat and onlooker events, then loads the room header and the unread chat count.
 * The header response fills shared fields (creator id, live status, like and red-packet flags,
 * counters) that later decide which buttons and input bar each page shows. Text, likes, red
 * packets and uploaded pictures all go through addLiveContent or addLiveChat, whose callbacks push
 * the returned item into the content or chat page and update counters. Back returns the counters
 * with result code 1000, and onDestroy tells the server the viewer left.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.Utils;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.KeyboardUtility;
import com.easemob.util.PathUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.joooonho.SelectableRoundedImageView;
import com.velnetor.rplib.JrmfRpClient;
import com.velnetor.rplib.bean.EnvelopeBean;
import com.velnetor.rplib.utils.callback.GrabRpCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.utils.CommonUtils;
import com.zj.hlj.imageloader.imageloader.SelectPicMainActivity;
import com.zj.hlj.util.DisplayUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.OssUploadCallback;
import com.zj.hlj.util.OssUploader;
import com.zj.hlj.util.PictureUtil;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.HorizontalListView;
import com.zj.hlj.view.MyInputView;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.LiveReviewersAdapter;
import com.zj.ydy.ui.companydatail.adapter.LiveTabFragmentAdapter;
import com.zj.ydy.ui.companydatail.bean.live.BrowseVerticalListBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveAddChatResponse;
import com.zj.ydy.ui.companydatail.bean.live.LiveAddContentResponse;
import com.zj.ydy.ui.companydatail.bean.live.LiveChatDataBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveContentDataBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopResponseBean;
import com.zj.ydy.ui.companydatail.bean.live.ReviewersBean;
import com.zj.ydy.ui.companydatail.http.LiveApi;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播详情页界面
 */
public class LiveRoomActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request code for the camera capture started in takePicFromCamera; onActivityResult then
     * uploads cameraFile rather than reading the result intent.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    /**
     * Request code for the picture picker, whose result carries a "data" list of local file paths.
     */
    private static final int REQUEST_CODE_PIC = 101;
    /**
     * Request code handed to the red-packet sender; onActivityResult turns its result into a
     * type-4 chat message.
     */
    private final int SEND_RED_PACK = 1001;
    private TabLayout mTabs;
    private ViewPager mViewPager;
    private LiveTabFragmentAdapter mainTabFragmentAdapter;
    /**
     * Starts as the intent extra "id", or 0 if that extra is absent, and is replaced by the header
     * response's id; every server call for this room reads it at call time.
     */
    public int id;//直播Id
    private SweetAlertDialog mDialog;
    /**
     * Compared with the signed-in user's id to decide whether the viewer is the host; stays ""
     * until the header loads, so no one counts as host before that.
     */
    public String createId = "";//创建者id
    private LinearLayout up_send_red_ll;
    private ImageView get_red_iv;
    public String createName = "";
    private ShareResponseBean mShareBean;
    /**
     * Copied from the header's start time in setDataToUi.
     */
    public long startTime = 0;
    private LiveReviewersAdapter adapter;
    /**
     * Backing list for the horizontal onlookers strip; filled from the header's reviewers and then
     * changed in place by updataBrowseList, so the adapter must keep pointing at this same
     * instance.
     */
    private List<ReviewersBean> list = new ArrayList<ReviewersBean>();
    private MyInputView mMyInputView;
    /**
     * Only updated while page 0 is shown and the viewer is the host; reset to "" after every
     * content send.
     */
    private String contentEditStr = "";//内容编辑框中的字符串
    /**
     * Updated whenever page 1 is shown; reset to "" after every chat send, likes included.
     */
    private String chatEditStr = "";//聊天编辑框中的字符串
    /**
     * Set just before a camera or gallery pick and read only when the upload finishes, so it
     * decides whether the uploaded links become content items (0) or chat items (1).
     */
    private int putImageType = -1;//存图类型，0-内容图，1-聊天图片
    /**
     * Kept as a field because the camera app writes the picture to it while this activity waits;
     * onActivityResult checks that it exists before uploading.
     */
    private File cameraFile;//拍照输出的文件

    /**
     * The offset listener calls this layout to detach itself.
     */
    private AppBarLayout mAppBarLayout;//视差折叠布局的父布局。
    /**
     * Registered in getBroacast and unregistered in onDestroy; the null check there covers a
     * destroy that happens before registration.
     */
    public BroadcastReceiver receiver = null;
    /**
     * True while the header block is visible; fullView() flips it together with the header
     * visibility and the handle's selected state.
     */
    private boolean fullFalg = true;//头部是否显示
    //底部评论条的数字
    private int commentCount = 0;
    //底部点赞的个数
    private int praiseCount = 0;
    //底部浏览器、听众的个数
    private int reviewCount = 0;
    /**
     * 0 created, 1 live, 2 ended; drives the finish button text, whether page 0 gives the host an
     * input bar, and whether the finish button closes or deletes.
     */
    private int liveStatus;//直播状态
    /**
     * Empty when the room has no red packet; the grab button is shown only when this is set, the
     * viewer has liked, and the packet is not yet received.
     */
    private String redPackId = "";//RedEnvelopeId
    /**
     * Also set to 1 locally once a like succeeds, which can reveal the grab button without
     * reloading the header.
     */
    private int isPraise = 0;//是否点赞过（0-没点赞，1-点赞）
    /**
     * Set to 1 as soon as the grab dialog reports a result, which hides the grab button for the
     * rest of the visit.
     */
    public int isReceiveRed = 0;//是否已经领取过红包（0-没领取，1-领取）

    //聊天未读数
    private int red = 0;
    /**
     * Both counters come from the unread-count response and are passed straight to the chat page.
     */
    private int count = 0;

    Handler handler = new Handler();

    //折叠到底后不再监听偏移
    public AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when expanded and grows negative while collapsing, so its
            // absolute value can be compared with the total scroll range; for a range of 300, an
            // offset of -300 gives 300 and counts as collapsed.
            int offset = Math.abs(verticalOffset);
            if (offset == 0) {
                Log.i("appBarLayout", "原始状态");
            } else if (offset >= appBarLayout.getTotalScrollRange()) {
                Log.i("appBarLayout", "已折叠");
                // Once fully collapsed the listener removes itself, so later expansions and
                // collapses are not logged.
                mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
            } else {
                Log.i("appBarLayout", "滑动中");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_room_layout);
        // On API 19 and up this adds a white view the height of the status bar at the top of the
        // decor view.
        setColor(this, Color.parseColor("#ffffff"));
        // Reads the id first because init, the receiver's room filter and both loads below all use
        // it.
        getBundle();
        init();
        // The receiver is registered before the header loads, so events pushed while loading are
        // filtered against the intent's id.
        getBroacast();
        // Fills the header fields and UI and, on success, registers this viewer with
        // "reviewersadd".
        getLiveDetailTopData();
        getUnReadMsgCount();
    }

    /**
     * 获取intent传入的数据
     */
    private void getBundle() {
        // With no extras or no "id" key, the id stays 0 until the header response sets it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            id = bundle.getInt("id");
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and sends "overLive", the counterpart of the "reviewersadd"
        // sent after the header loads; the server's answer is ignored.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        inOrOutLive("overLive");
    }

    /**
     * 主要进行页面数据和初始化
     */
    private void init() {
        // A single dialog serves sending, closing, deleting, sharing and uploading; other paths
        // rewrite its message, so "正在发送..." is only guaranteed before the first of them runs.
        mDialog = new SweetAlertDialog(this);
        mDialog.setMessage("正在发送...");
        mDialog.setCanceledOnTouchOutside(true);
        mMyInputView = (MyInputView) findViewById(R.id.mMyInputView);
        //初始化更多view
        up_send_red_ll = (LinearLayout) findViewById(R.id.up_send_red_ll);
        get_red_iv = (ImageView) findViewById(R.id.get_red_iv);
        // Pages are reached later by index through getItem: 0 is cast to LiveContentFragment and 1
        // to LiveChatFragment.
        mainTabFragmentAdapter = new LiveTabFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mViewPager.setAdapter(mainTabFragmentAdapter);

        mTabs = (TabLayout) findViewById(R.id.tabs);
        mTabs.setTabMode(TabLayout.MODE_FIXED);
        mTabs.setTabsFromPagerAdapter(mainTabFragmentAdapter);
        mTabs.setupWithViewPager(mViewPager);
        // An offscreen limit equal to the page count keeps every page attached instead of
        // destroying pages that scroll out of view.
        mViewPager.setOffscreenPageLimit(mainTabFragmentAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Re-applies the bottom bar on every page switch from the shared fields; the grab
            // button is only ever made visible here, and it is hidden in getRedPack and
            // addLiveChat.
            @Override
            public void onPageSelected(int postion) {
                // Content page: only a host whose room is live (status 1) gets the send-red-packet
                // button and the input bar; everyone else gets the like button and no input.
                if (postion == 0) {
                    if (!TextUtils.isEmpty(createId) && createId.equals(BaseApplication.getAuser().getWkId()) && liveStatus == 1) {
                        up_send_red_ll.setVisibility(View.VISIBLE);
                        get_red_iv.setVisibility(View.GONE);
                        findViewById(R.id.send_like_iv).setVisibility(View.GONE);
                        mMyInputView.setVisibility(View.VISIBLE);
                    } else {
                        up_send_red_ll.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(redPackId) && isPraise == 1 && isReceiveRed != 1) {
                            get_red_iv.setVisibility(View.VISIBLE);
                        }
                        findViewById(R.id.send_like_iv).setVisibility(View.VISIBLE);
                        mMyInputView.setVisibility(View.GONE);
                    }
                }

                // Chat page: the host check skips the status test, and the input bar is shown to
                // everyone so any viewer can chat.
                if (postion == 1) {
                    if (!TextUtils.isEmpty(createId) && createId.equals(BaseApplication.getAuser().getWkId())) {
                        up_send_red_ll.setVisibility(View.VISIBLE);
                        get_red_iv.setVisibility(View.GONE);
                        findViewById(R.id.send_like_iv).setVisibility(View.GONE);
                    } else {
                        up_send_red_ll.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(redPackId) && isPraise == 1 && isReceiveRed != 1) {
                            get_red_iv.setVisibility(View.VISIBLE);
                        }
                        findViewById(R.id.send_like_iv).setVisibility(View.VISIBLE);
                    }
                    mMyInputView.setVisibility(View.VISIBLE);
                }
                // Third page hides the whole bottom action area.
                if (postion == 2) {


                    up_send_red_ll.setVisibility(View.GONE);
                    get_red_iv.setVisibility(View.GONE);
                    findViewById(R.id.send_like_iv).setVisibility(View.GONE);
                    mMyInputView.setVisibility(View.GONE);


                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps a per-page draft of the input text while it is typed.
        mMyInputView.getInputEt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // On page 0 the content draft is kept only for the host, matching the rule that
                // only the host can post content.
                if (mViewPager.getCurrentItem() == 0 && createId.equals(BaseApplication.getAuser().getWkId())) {
                    contentEditStr = s.toString();
                }
                if (mViewPager.getCurrentItem() == 1) {
                    chatEditStr = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The activity's onClick routes all of these views by id.
        up_send_red_ll.setOnClickListener(this);
        get_red_iv.setOnClickListener(this);
        findViewById(R.id.finish_tv).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.send_like_iv).setOnClickListener(this);//点赞
        findViewById(R.id.tab_handle_iv).setOnClickListener(this);
        // Any tap in the onlooker strip opens the full onlooker list for this room, whichever item
        // was tapped.
        HorizontalListView mlistView = (HorizontalListView) findViewById(R.id.browse_lv);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mBundle = new Bundle();
                // The click callback's own id parameter shadows the field, so the room id is read
                // through the outer instance.
                mBundle.putInt("id", LiveRoomActivity.this.id);
                IntentUtil.startActivity(LiveRoomActivity.this, LiveBrowseListActivity.class, mBundle);
            }
        });
        //初始化输入view
        initInputView();
    }

    /**
     * 跟新ui上的数据
     */
    private void setDataToUi(LiveDetailTopBean ldtbBean) {
        // Every step below sits in one try block; an exception at any point skips the rest of the
        // updates and is only printed.
        try {
            createId = ldtbBean.getCreater();
            createName = ldtbBean.getCreaterName();
            isPraise = ldtbBean.getIsPraise();
            isReceiveRed = ldtbBean.getIsReceiveRed();
            liveStatus = ldtbBean.getLiveStatus();
            // The server's id replaces the intent's, so later calls use the id that came back with
            // the header.
            id = ldtbBean.getId();
            startTime = ldtbBean.getStartAt();
            praiseCount = ldtbBean.getPraiseCount();//点赞总数
            commentCount = ldtbBean.getCommentCount();//评论统计
            reviewCount = ldtbBean.getReviewCount();//浏览统计
            redPackId = ldtbBean.getLiveRedPacketId();//红包Id
            // Host sees the send-red-packet button and input bar; viewers get the like button, the
            // grab button when eligible, no input, and the finish button hidden, so only the host
            // can close or delete.
            if (createId.equals(BaseApplication.getAuser().getWkId())) {
                up_send_red_ll.setVisibility(View.VISIBLE);
                get_red_iv.setVisibility(View.GONE);
                findViewById(R.id.send_like_iv).setVisibility(View.GONE);
                mMyInputView.setVisibility(View.VISIBLE);
            } else {
                up_send_red_ll.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(redPackId) && isPraise == 1 && isReceiveRed != 1) {
                    get_red_iv.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.send_like_iv).setVisibility(View.VISIBLE);
                findViewById(R.id.finish_tv).setVisibility(View.GONE);
                mMyInputView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(ldtbBean.getTopicImg(), (ImageView) findViewById(R.id.cover_iv));//直播横图
            // The status checks run after the host check and override it; status 0 hides the input
            // and action row and relabels the finish button as cancel.
            if (ldtbBean.getLiveStatus() == 0) {//0-创建直播，1-开始直播，2-结束直播
                mMyInputView.setVisibility(View.GONE);
                findViewById(R.id.action_ll).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.finish_tv)).setText("取消直播");
                ((TextView) findViewById(R.id.status_tv)).setText("即将直播");
            }
            if (ldtbBean.getLiveStatus() == 1) {//0-创建直播，1-开始直播，2-结束直播
                ((TextView) findViewById(R.id.status_tv)).setText("正在直播");
            }
            // Ended rooms turn the finish button into a delete button; closeOrDeleteLiveHandle
            // reads the same status to choose deletion.
            if (ldtbBean.getLiveStatus() == 2) {
                mMyInputView.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.status_tv)).setText("直播回顾");
                ((TextView) findViewById(R.id.finish_tv)).setText("删除直播");
                findViewById(R.id.finish_tv).setBackgroundResource(R.drawable.live_del_button_bg);
            }
            ((TextView) findViewById(R.id.title_tv)).setText(setTextCheckNull(ldtbBean.getTitle()));//标题
            ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(getApplication(), ldtbBean.getCreaterImg()), (SelectableRoundedImageView) findViewById(R.id.face_iv)
                    , RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(getApplication(), (SelectableRoundedImageView) findViewById(R.id.face_iv)));
            // A name "A" with position "B" shows as "A | B"; an empty position shows just "A".
            String namePosiSon = setTextCheckNull(ldtbBean.getCreaterName());
            if (!TextUtils.isEmpty(ldtbBean.getCreaterPosition())) {
                namePosiSon += " | " + ldtbBean.getCreaterPosition();
            }
            ((TextView) findViewById(R.id.name_tv)).setText(namePosiSon);// 姓名 | 职位
            ((TextView) findViewById(R.id.company_tv)).setText(setTextCheckNull(ldtbBean.getCreaterCompanyName()));//公司名称
            ((TextView) findViewById(R.id.comment_count_tv)).setText(String.valueOf(ldtbBean.getCommentCount()));//底部的评论统计
            ((TextView) findViewById(R.id.like_count_tv)).setText(String.valueOf(ldtbBean.getPraiseCount()));//底部的点赞总数统计
            ((TextView) findViewById(R.id.browse_count_tv)).setText(String.valueOf(ldtbBean.getReviewCount()));//底部的浏览统计
            // A new adapter is built on every header load, closing included, but always over the
            // same list.
            adapter = new LiveReviewersAdapter(getApplicationContext(), list);
            HorizontalListView browse_lv = (HorizontalListView) findViewById(R.id.browse_lv);
            browse_lv.setAdapter(adapter);
            // When the header has no reviewers, the list keeps whatever it already held.
            if (ldtbBean.getReviewers() != null) {
                list.clear();
                list.addAll(ldtbBean.getReviewers());
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字符串不能未null
     */
    private String setTextCheckNull(String text) {
        // Turns null or empty into "" and returns any other text unchanged.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }


    /**
     * 全屏显示
     */
    private boolean fullView(boolean action) {
        // Acts only when the flag equals the requested state and then toggles; with action true it
        // hides the header only while it is shown and returns true, and once hidden it returns
        // false, so this path never shows the header again.
        if (fullFalg != action) {
            return false;
        }
        fullFalg = action;
        fullView();
        return true;
    }

    /**
     * 全屏显示
     */
    private void fullView() {
        // The handle's selected state mirrors the hidden header, and the flag flips so the next
        // call reverses the change.
        if (fullFalg) {
            findViewById(R.id.ll_header_layout).setVisibility(View.GONE);
            findViewById(R.id.tab_handle_iv).setSelected(true);
            fullFalg = false;
        } else {
            findViewById(R.id.ll_header_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.tab_handle_iv).setSelected(false);
            fullFalg = true;
        }
    }

    private void initInputView() {
        // Resets the input view to layout 0, the same state dispatchTouchEvent restores when the
        // user touches above it.
        mMyInputView.changeLayout(0);

        mMyInputView.setOnViewListener(new MyInputView.OnViewListener() {
            @Override
            public void takePicture() {
                // On page 0 only the host may take a content picture, and others get no response;
                // on any other page the picture goes to chat.
                if (mViewPager.getCurrentItem() == 0) {
                    //只有主播可以发送内容图片
                    if (createId.equals(BaseApplication.getAuser().getWkId())) {
                        putImageType = 0;
                        selectPicFromCamera();
                    }
                } else {
                    putImageType = 1;
                    selectPicFromCamera();
                }

            }

            @Override
            public void picture() {
                // Same page and host rule as taking a photo, but it opens the gallery picker.
                if (mViewPager.getCurrentItem() == 0) {
                    //只有主播可以发送内容图片
                    if (createId.equals(BaseApplication.getAuser().getWkId())) {
                        putImageType = 0;
                        selectPicFromLocal();
                    }

                } else {
                    putImageType = 1;
                    selectPicFromLocal();
                }

            }

            @Override
            public void send(String content) {
                // Sends the input box's current text; the dialog shown here is dismissed in the
                // add callbacks whatever the outcome, and a non-host on page 0 sends nothing.
                if (mViewPager.getCurrentItem() == 0) {
                    //只有主播可以发送内容
                    if (createId.equals(BaseApplication.getAuser().getWkId())) {
                        mDialog.show();
                        addLiveContent(mMyInputView.getInputEt().getText().toString(), 0, id);
                    }
                } else {
                    mDialog.show();
                    addLiveChat(mMyInputView.getInputEt().getText().toString(), 0, id, "");
                }

            }
        });
    }

//界面初始化结束

    //调起相机拍照
    public void selectPicFromCamera() {
        // With camera permission it launches at once; otherwise it asks and launches only after
        // the grant, and a denial does nothing.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            takePicFromCamera();
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    takePicFromCamera();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{Manifest.permission.CAMERA});
        }
    }

    private void takePicFromCamera() {
        // 判断是否挂载了SD卡
        if (!CommonUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is the user name plus the current time in milliseconds plus ".jpg", which
        // keeps successive shots from overwriting each other.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), BaseApplication.getInstance().getUserName()
                + System.currentTimeMillis() + ".jpg");
        // Creates the image folder first so the camera app can write into it.
        cameraFile.getParentFile().mkdirs();
        // The output Uri tells the camera app where to save, so the result intent carries no image
        // and onActivityResult reads cameraFile instead.
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * 从SD卡中选取照片
     */
    public void selectPicFromLocal() {
        // The picker needs both write and read storage permission; if either is missing it only
        // asks, and the picker opens on the next tap after the grant.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //拥有该权限
            if (PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Bundle mBundle = new Bundle();
                // The picker allows up to 9 pictures; each one picked is uploaded and posted as
                // its own item.
                mBundle.putInt("maxCount", 9);//注意，这里设置要选的最大图片数
                IntentUtil.startActivityForResult(LiveRoomActivity.this, SelectPicMainActivity.class, REQUEST_CODE_PIC, mBundle);
            } else {
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                    }
                }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

        }
    }

    /**
     * 发红包并获取红包的Id
     */
    private void sendRedPack() {
        // Opens the red-packet sending screen for result with the current user's id, name and
        // avatar; the envelope it returns is posted as chat in onActivityResult.
        JrmfUtil.sendGroupEnvelopeForResult(this, "live_red_pack", BaseApplication.getAuser().getWkId(), 0,
                BaseApplication.getAuser().getName(), BaseApplication.getAuser().getPicUrl(), SEND_RED_PACK);

    }

    /**
     * 领取红包
     */
    private void getRedPack(String redPackId) {
        // Guards against rooms without a packet id before opening the grab dialog.
        if (TextUtils.isEmpty(redPackId)) {
            ToastUtil.showToast(Utils.context, "抱歉，红包数据有误!");
            return;
        }
        JrmfUtil.openRp(this, true, BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getName(),
                BaseApplication.getAuser().getPicUrl(), redPackId, new GrabRpCallBack() {
                    @Override
                    public void grabRpResult(int status) {
                        // Any result status from the grab dialog marks the packet as received and
                        // hides the button, then reports the grab to the server, whose answer is
                        // ignored, and shows a success toast.
                        isReceiveRed = 1;
                        get_red_iv.setVisibility(View.GONE);
                        LiveApi.getRedPackServer(LiveRoomActivity.this, String.valueOf(id), redPackId, new IApiCallBack() {
                            @Override
                            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                            }
                        });
                        ToastUtil.showToast(LiveRoomActivity.this, "领取成功");
                    }
                });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back://左上角返回按钮事件处理
                // Returns browse, comment and like counts plus the status under result code 1000,
                // the same payload the back key sends.
                Intent intent = new Intent();
                intent.putExtra("browseCount", reviewCount);
                intent.putExtra("commentCount", commentCount);
                intent.putExtra("likeCount", praiseCount);
                intent.putExtra("liveStatus", liveStatus);
                setResult(1000, intent);
                finish();
                break;
            case R.id.finish_tv://关闭或删除
                // Closes a live or pending room, or deletes an ended one, after confirmation.
                closeOrDeleteLiveHandle();
                break;
            case R.id.share_iv://右上角的分享按钮
                getShareBean();//分享按钮事件
                break;
            case R.id.tab_handle_iv://全屏按钮
                fullView();
                break;
            case R.id.get_red_iv://领取红包
                getRedPack(redPackId);
                break;
            case R.id.up_send_red_ll://发红包
                sendRedPack();
                break;
            case R.id.send_like_iv://点赞
                // A like is sent as a chat message of type 3 whose text is the user's name plus a
                // fixed suffix; its callback updates the like state.
                addLiveChat(BaseApplication.getAuser().getName() + "点赞主播 ", 3, id, "");
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key-up, with repeat count 0, is handled; any other key returns false
        // so it is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("browseCount", reviewCount);
            intent.putExtra("commentCount", commentCount);
            intent.putExtra("likeCount", praiseCount);
            intent.putExtra("liveStatus", liveStatus);
            setResult(1000, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * 进入或退出直播
     */
    private void inOrOutLive(String action) {
        // Reports viewer presence; the action is "reviewersadd" after the header loads and
        // "overLive" on destroy, and the callback ignores the response.
        LiveApi.startLive(getApplicationContext(), id, action, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
            }
        });

    }

    /**
     * 直播详情
     */
    private void getLiveDetailTopData() {
        // An errorNo of -1 means the request failed and only a toast is shown; otherwise the first
        // item of a successful response fills the UI, and an unsuccessful one shows the server's
        // "msg".
        LiveApi.liveTopData(getApplicationContext(), id, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                if (errorNo != -1) {
                    try {
                        LiveDetailTopResponseBean ldtBean = FastJsonUtil.parseObject(result.toString(), LiveDetailTopResponseBean.class);
                        if (ldtBean != null && ldtBean.isSuccess()) {
                            if (ldtBean.getResponse().getItem() != null && ldtBean.getResponse().getItem().size() > 0) {
                                LiveDetailTopBean ldtbBean = ldtBean.getResponse().getItem().get(0);
                                setDataToUi(ldtbBean);
                                // Registering the viewer only after a successful header load means
                                // it uses the server's room id.
                                inOrOutLive("reviewersadd");
                            }
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.fail_access));
                }
            }
        });
    }


    /**
     * 从网络获取未读消息数
     */
    private void getUnReadMsgCount() {
        // Reads response.red and response.count and hands both to the chat page, fetched by index
        // 1.
        LiveApi.getUnReadMsgCount(getApplicationContext(), String.valueOf(id), new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                if (errorNo != -1) {
                    try {
                        red = result.getJSONObject("response").getInt("red");
                        count = result.getJSONObject("response").getInt("count");
                        LiveChatFragment fragment = (LiveChatFragment) mainTabFragmentAdapter.getItem(1);
                        fragment.handleUnreadMsgUI(red,count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.fail_access));
                }
            }
        });
    }


    /**
     * 关闭或删除直播处理方法
     */
    private void closeOrDeleteLiveHandle() {
        // Ended rooms are deleted; any other status closes the room. Both ask for confirmation
        // first and do nothing unless the answer is true.
        if (liveStatus == 2) {
            PublicTipWindowUtil.showWindow(this, "", "是否删除该直播？", new TipViewCallBack() {

                @Override
                public void onGetResult(Boolean obj) {
                    if (obj) {
                        mDialog.setMessage("正在删除...");
                        mDialog.show();
                        LiveApi.deteleLive(getApplicationContext(), String.valueOf(id), new IApiCallBack() {

                            @Override
                            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                                if (errorNo != -1) {
                                    try {
                                        // Errorcode "00" means success: the activity returns
                                        // RESULT_OK (-1) and finishes; the server's "msg" is shown
                                        // either way.
                                        if ("00".equals(result.getString("errorcode"))) {
                                            setResult(-1);
                                            finish();
                                        }
                                        ToastUtil.showToast(getApplicationContext(), result.getString("msg"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), getString(R.string.fail_access));
                                }
                                // Placed after the try block, so the dialog closes on every
                                // outcome, parse errors included.
                                mDialog.dismiss();
                            }
                        });
                    }
                }
            });
        } else {
            PublicTipWindowUtil.showWindow(this, "", "是否关闭该直播？", new TipViewCallBack() {

                @Override
                public void onGetResult(Boolean obj) {
                    if (obj) {
                        mDialog.setMessage("正在关闭...");
                        mDialog.show();
                        LiveApi.closeLive(getApplicationContext(), id, new IApiCallBack() {

                            @Override
                            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                                if (errorNo != -1) {
                                    try {
                                        if ("00".equals(result.getString("errorcode"))) {
                                            // After closing, the activity stays open and reloads
                                            // the header so the status, labels and buttons reflect
                                            // the ended room.
                                            setResult(-1);
                                            getLiveDetailTopData();//重新获取数据
                                        }
                                        ToastUtil.showToast(getApplicationContext(), result.getString("msg"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), getString(R.string.fail_access));
                                }
                                mDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * 添加内容
     *
     * @param id 直播id
     */
    private void addLiveContent(String content, int type, int id) {

        // Type 0 posts text and type 1 posts an uploaded image link; a successful response is
        // appended to the content page by index 0.
        LiveApi.addLiveContent(getApplicationContext(), content, type, id, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                if (errorNo != -1) {
                    try {
                        LiveAddContentResponse learBean = FastJsonUtil.parseObject(result.toString(), LiveAddContentResponse.class);
                        if (learBean != null && learBean.isSuccess() && learBean.getResponse() != null) {
                            LiveContentFragment fragment = (LiveContentFragment) mainTabFragmentAdapter.getItem(0);
                            fragment.addContent(learBean.getResponse());
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.fail_access));
                }
                // The input and content draft are cleared and the dialog dismissed whatever the
                // outcome, so a failed send also discards the typed text.
                mMyInputView.getInputEt().setText("");
                contentEditStr = "";
                mDialog.dismiss();
            }
        });
    }


    /**
     * 添加聊天消息
     *
     * @param type 1图片，0文字，3点赞，4红包
     * @param id   直播id
     */
    public void addLiveChat(String content, final int type, int id, String reEnvelopeSMSnID) {
        // Type 0 text, 1 image link, 3 like, 4 red packet, with reEnvelopeSMSnID filled only for
        // type 4; a successful response is appended to the chat page by index 1.
        LiveApi.addLiveChat(getApplicationContext(), content, type, id, reEnvelopeSMSnID, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                if (errorNo != -1) {
                    try {
                        LiveAddChatResponse lacBean = FastJsonUtil.parseObject(result.toString(), LiveAddChatResponse.class);
                        if (lacBean != null && lacBean.isSuccess() && lacBean.getResponse() != null) {
                            LiveChatFragment fragment = (LiveChatFragment) mainTabFragmentAdapter.getItem(1);
                            fragment.addChat(lacBean.getResponse());
                            // A successful like sets the like flag; the grab button then shows
                            // only if a packet exists, it is unreceived (exactly 0) and the viewer
                            // is not the host, and it is hidden otherwise.
                            if (type == 3) {
                                isPraise = 1;
                                if (!TextUtils.isEmpty(redPackId) && isReceiveRed == 0 && !createId.equals(BaseApplication.getAuser().getWkId())) {
                                    get_red_iv.setVisibility(View.VISIBLE);
                                } else {
                                    get_red_iv.setVisibility(View.GONE);
                                }
                            }
                            // Every successful chat post, including likes, images and red packets,
                            // adds one to the comment count. The like count is not touched here;
                            // the receiver adds to it for each type-3 message in this room, the
                            // sender's own included.
                            commentCount++;
                            ((TextView) findViewById(R.id.comment_count_tv)).setText(String.valueOf(commentCount));
                        } else {
                            ToastUtil.showToast(getApplicationContext(), result.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.fail_access));
                }
                // Clears the input and chat draft and closes the dialog on every outcome.
                mMyInputView.getInputEt().setText("");
                chatEditStr = "";
                mDialog.dismiss();
                // After a like, switches to the chat page so the like message is visible.
                if (type == 3) {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * 处理浏览单一个事件
     */
    private void updataBrowseList(BrowseVerticalListBean browseBean, String action) {
        // A null bean is ignored. A reviewer found already in the list blocks a second add, and a
        // missing one blocks a removal.
        if (browseBean != null) {
            if (list.size() > 0) {
                boolean isExist = false;
                for (int i = 0; i < list.size(); i++) {
                    // Matches by reviewer value; for example, with reviewers X and Y listed, an
                    // add for X changes nothing, while an add for Z appends Z and raises the
                    // browse count from, say, 5 to 6.
                    if (list.get(i).getReviewer().equals(browseBean.getReviewer())) {
                        isExist = true;
                        break;
                    }
                }
                if ("AddOnlooker".equals(action) && !isExist) {
                    list.add(changeBean(browseBean));
                    adapter.notifyDataSetChanged();
                    reviewCount++;
                    ((TextView) findViewById(R.id.browse_count_tv)).setText(String.valueOf(reviewCount));
                }
                // Leaving does not lower reviewCount, so the browse count only ever grows during
                // the visit.
                if ("OverOnlooker".equals(action) && isExist) {
                    // remove(Object) matches by equals, so the entry removed is whichever one
                    // ReviewersBean's equality accepts against this fresh copy.
                    list.remove(changeBean(browseBean));
                    adapter.notifyDataSetChanged();
                }
            } else {
                // With an empty list there is nothing to remove, so only arrivals are handled.
                if ("AddOnlooker".equals(action)) {
                    list.add(changeBean(browseBean));
                    adapter.notifyDataSetChanged();
                    reviewCount++;
                    ((TextView) findViewById(R.id.browse_count_tv)).setText(String.valueOf(reviewCount));
                }
            }
        }


    }

    private void sendRedEnvelope(EnvelopeBean envelopeInfo) {
        // A null envelope, for example when nothing came back from the sending screen, posts
        // nothing; otherwise the envelope's message and id go out as a type-4 chat.
        if (envelopeInfo != null) {
            addLiveChat(envelopeInfo.getEnvelopeMessage(), 4, id, envelopeInfo.getEnvelopesID());
        }
    }

    /**
     * 将广播里面的浏览信息转化为ReviewersBean
     */
    private ReviewersBean changeBean(BrowseVerticalListBean browseBean) {
        // Copies only the reviewer id, last visit and thumbnail, which is what the onlooker strip
        // shows.
        ReviewersBean reBean = new ReviewersBean();
        reBean.setReviewer(browseBean.getReviewer());
        reBean.setReviewerLastVisted(browseBean.getReviewerLastVisted());
        reBean.setReviewerThumbnail(browseBean.getReviewerThumbnail());
        return reBean;
    }


    /**
     * 获取分享数据
     */
    private void getShareBean() {
        // The dialog message is replaced and stays that way for later uses of the same dialog
        // until another path sets it again.
        mDialog.setMessage("正在获取分享数据");
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        LiveApi.getLiveShare(getApplicationContext(), id, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject result, int errorNo) {
                try {
                    if (errorNo != -1) {
                        ShareBean shareBean = FastJsonUtil.parseObject(result.toString(), ShareBean.class);
                        if (shareBean != null && shareBean.isSuccess() && shareBean.getResponse() != null) {//success
                            // Stores the share data and passes its title, memo, picture and link,
                            // the room id as text and the kind "live" to the share helper.
                            mShareBean = shareBean.getResponse();
                            ShareUtils.getShareInstance().postInsurePayShareUrl(LiveRoomActivity.this, mShareBean.getTitle()
                                    , mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink()
                                    , id + "", "live", false);
                        } else {
                            ToastUtil.showToast(LiveRoomActivity.this, result.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(LiveRoomActivity.this, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try block, so the dialog closes even when parsing fails.
                mDialog.dismiss();
            }
        });
    }

    /**
     * 上传图片到服务器上面
     */
    private void ossFileUploadToPut(List<String> localImgUrlList) {
        // Touches outside cannot dismiss the dialog during an upload; the dialog closes either on
        // upload failure or when the add calls below finish.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        List<File> imgList = new ArrayList<File>();
        for (int i = 0; i < localImgUrlList.size(); i++) {
            // Every picture is compressed first, and the compressed files are what get uploaded.
            File file = PictureUtil.compressedImage(LiveRoomActivity.this, localImgUrlList.get(i));
            Log.i("PictureUtil", "执行图片压缩");
            imgList.add(file);
        }
        OssUploader mOssUploader = new OssUploader();
        mOssUploader.putObjectFromLocalFile(LiveRoomActivity.this, imgList, new OssUploadCallback() {

            @Override
            public void onGetResult(List<OssUploader.OssImgBean> imgList, int errcode) {
                // Success requires code 200 and at least one link; each link becomes its own post,
                // so three chat pictures make three addLiveChat calls and, when all succeed, raise
                // the comment count by 3.
                if (errcode == 200 && imgList != null && imgList.size() > 0) {
                    for (int i = 0; i < imgList.size(); i++) {
                        if (putImageType == 0) {
                            addLiveContent(imgList.get(i).getImgLink(), 1, id);
                        } else {
                            addLiveChat(imgList.get(i).getImgLink(), 1, id, "");
                        }
                    }

                } else {
                    // On failure nothing is posted, so the dialog is closed here instead of in an
                    // add callback.
                    mDialog.dismiss();
                    ToastUtil.showToast(LiveRoomActivity.this, getString(R.string.oss_upload_fail));
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The red-packet result is handled without checking resultCode; sendRedEnvelope posts only
        // when an envelope comes back.
        if(requestCode ==SEND_RED_PACK){
            sendRedEnvelope(JrmfRpClient.getEnvelopeInfo(data));//更新ui
        }

        // The camera result code is not checked either; a picture is uploaded only if the target
        // file exists, which is when the camera saved it.
        if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
            if (cameraFile != null && cameraFile.exists()) {
                List<String> localUrlList = new ArrayList<String>();
                localUrlList.add(cameraFile.getAbsolutePath());
                ossFileUploadToPut(localUrlList);
            }
        }

        if (requestCode == REQUEST_CODE_PIC) {
            // Picked pictures are uploaded only with RESULT_OK and a non-empty "data" list.
            if (resultCode == Activity.RESULT_OK) {//选择的图片
                if (data != null) {
                    List<String> localUrlList = data.getStringArrayListExtra("data");
                    if (localUrlList != null && localUrlList.size() > 0) {
                        ossFileUploadToPut(localUrlList);
                    }
                }
            }
        }
    }


    /**
     * 动态注册广播接受聊天与内容信息
     */
    private void getBroacast() {
        // Listens for one action; registerReceiver below also requires the sender to hold
        // Constant.CMD_TOAST_PERMISSION.
        IntentFilter intentCmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");//广播动作
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "action" extra picks the event kind: content, chat, onlooker joining or
                // onlooker leaving.
                String action = intent.getStringExtra("action");
                if ("BusinessLiveData".equals(action)) {
                    LiveContentDataBean lcBean = (LiveContentDataBean) intent.getSerializableExtra("liveContentDataBean");
                    // Only content from other users in this room is added; the user's own posts
                    // already reached the page through addLiveContent's callback.
                    if (!lcBean.getCreater().equals(BaseApplication.getAuser().getWkId()) && lcBean.getParentId() == id) {
                        LiveContentFragment fragment = (LiveContentFragment) mainTabFragmentAdapter.getItem(0);
                        fragment.addContent(lcBean);
                    }
                }

                if ("ChatRoom".equals(action)) {
                    LiveChatDataBean lcBean = (LiveChatDataBean) intent.getSerializableExtra("liveChatDataBean");
                    // Same rule for chat: the user's own messages are skipped because addLiveChat
                    // already appended them.
                    if (!lcBean.getCreater().equals(BaseApplication.getAuser().getWkId()) && lcBean.getParentId() == id) {
                        LiveChatFragment fragment = (LiveChatFragment) mainTabFragmentAdapter.getItem(1);
                        fragment.addChat(lcBean);
                    }

                    // Every like in this room raises the like count, the user's own included; the
                    // comment count rises only for others' likes, since addLiveChat already
                    // counted the user's own.
                    if (lcBean.getContentType() == 3 && lcBean.getParentId() == id) {//点赞走聊天室和下面的点赞数量的累加
                        praiseCount++;
                        ((TextView) findViewById(R.id.like_count_tv)).setText(String.valueOf(praiseCount));
                        if (!lcBean.getCreater().equals(BaseApplication.getAuser().getWkId()) && lcBean.getParentId() == id) {//不是自己的评论才加1
                            commentCount++;
                            ((TextView) findViewById(R.id.comment_count_tv)).setText(String.valueOf(commentCount));
                        }
                    }
                }
                // Both onlooker events carry a BrowseVerticalListBean and share updataBrowseList,
                // which tells them apart by action.
                if ("AddOnlooker".equals(action)) {
                    BrowseVerticalListBean browseBean = (BrowseVerticalListBean) intent.getSerializableExtra("BrowseVerticalListBean");
                    updataBrowseList(browseBean, action);
                }
                if ("OverOnlooker".equals(action)) {
                    BrowseVerticalListBean browseBean = (BrowseVerticalListBean) intent.getSerializableExtra("BrowseVerticalListBean");
                    updataBrowseList(browseBean, action);
                }
            }
        };
        registerReceiver(receiver, intentCmdFilter, Constant.CMD_TOAST_PERMISSION, null);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a touch is examined; the event still goes on to the normal dispatch
        // unless the header-hiding branch consumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int vvHh = (int) event.getY();
            int[] inputLocation = new int[2];
            mMyInputView.getLocationInWindow(inputLocation);
            // A touch above the input view's top edge in window coordinates resets the input to
            // layout 0.
            if (vvHh < inputLocation[1]) {// 点击输入界面以外的其他地方
                mMyInputView.changeLayout(0);
            }
            int[] leftTop = {0, 0};
            //获取输入框的位置坐标
            mMyInputView.getLocationInWindow(leftTop);
            // Compares the raw screen Y with the input's top and, when above it, also resets the
            // input and closes the keyboard.
            int left = leftTop[1];
            if (event.getRawY() < left) {
                mMyInputView.changeLayout(0);
                KeyboardUtility.closeKeyboard(this);
            }
            View tabLineView = findViewById(R.id.tabLineView);
            View parent = (View) tabLineView.getParent();
            // The boundary is the screen height minus the distance from the tab line's bottom to
            // its parent's bottom; a screen of 1920 with parent height 1500 and tab line bottom
            // 200 gives 1920 - 1300 = 620.
            int downListTop = DisplayUtil.getScreenHeight(this) - (parent.getHeight() - tabLineView.getBottom());
            if (vvHh > downListTop) {
                // A touch below that boundary hides the header while it is shown and consumes that
                // touch; once the header is hidden, fullView(true) returns false and touches pass
                // through.
                if (fullView(true)) return true;
            }

        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("NewApi")
    public static void setColor(Activity activity, int color) {
        // Does nothing below API 19; otherwise it adds a colored view at the top of the window's
        // decor view.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            window.addFlags(0);
            View statusBarView = createStatusView(activity, color);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(statusBarView);
        }
    }

    @SuppressLint("NewApi")
    private static View createStatusView(Activity activity, int color) {
        // Takes the status bar height from the platform dimension "status_bar_height" so the
        // colored view exactly covers the status bar.
        int resourceId = activity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(
                resourceId);
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(params);

        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

}

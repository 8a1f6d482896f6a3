/*
 * Shows another user's profile page: name and position, signature, sex, hometown, company, avatar,
 * business card, a preview of their circle posts and a growing list of their tender items.
 * onCreate reads a serialized user from the intent, builds the views, fills them from that user
 * and starts the network requests. Callbacks update the shared user, list and views; a refresh of
 * contact data runs on a worker thread and hands back to the main thread through the handler. The
 * action button either opens a chat, adds the friend directly or opens a validation request,
 * depending on contact state and the target's add-friend setting.
 */
package com.zj.hlj.ui.homeland.neighbordetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleDetailBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.enterprise.Relationship4ComUsers;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.http.addfriend.AddFriendsApi;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.hx.chatuidemo.activity.ChatActivity;
import com.zj.hlj.hx.chatuidemo.activity.ContactlistFragment;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.circle.MultiStylePersonCircleActivity;
import com.zj.hlj.util.FriendUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.adapter.TenderListAdapter;
import com.zj.ydy.ui.tender.bean.TenderListBean;
import com.zj.ydy.ui.tender.bean.TenderListResponseBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code the profile-refresh worker in updataFriend posts once it has replaced the user,
     * asking the main thread to redraw.
     */
    private static final int HANDLE_100 = 100;
    private static String TAG = NeighborDetailActivity.class.getSimpleName();
    /**
     * Contact entry for the shown user, looked up by wkId in the application's contact map; it
     * stays null when the user isn't a contact or has no wkId.
     */
    HXFriend HXUser;
    private Bundle bundle;
    private LinearLayout back;
    private TextView nameTv;
    private ImageView faceImageIv;
    private Context context;
    /**
     * User being shown. It starts as the intent's serialized bean or an empty bean, and
     * updataFriend may later replace it with fresh server data.
     */
    private FriendBean user;
    private TextView nichen, qunnichen;
    private LinearLayout ll_nichen, ll_qunnichen;
    private TextView hometownTv;
    private String groupId;
    private ImageView sex_tv;
    private Button addFriends;
    private ImageView mIv_name_card;
    private TextView company_tv;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String title = "";
    private String url = "";
    private LinearLayout more;
    private RelativeLayout myPicLl;
    private TextView totalTv, grqm_tv, txtTv;
    private ImageView personIv;
    /**
     * Post count from the friend-circle response; the circle preview is only made visible when
     * this is above zero.
     */
    private int totalCout;
    private TenderListAdapter mAdapter;
    private NoScrollListView mLv_tender;
    /**
     * Backing list shared with mAdapter. getTenderList clears and refills it in place, so the
     * adapter keeps the same list reference.
     */
    private List<TenderListBean> list = new ArrayList<>();
    private PullToRefreshScrollView scrollView;

    /**
     * Created during instance setup on the main thread, so it uses the main looper and
     * handleMessage runs where views may be touched, even when the message comes from a worker
     * thread.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_100:
                    // Redraws every field from the refreshed user; initData also fires a new
                    // tender-list request.
                    initData();
                    // The contact list fragment is reached through a static instance that may not
                    // exist, so both it and its adapter are checked before the list is told its
                    // data changed.
                    if (ContactlistFragment.intance != null && ContactlistFragment.intance.adapter != null) {
                        ContactlistFragment.intance.adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.neighbor_info_activity);
        changeStatusBarColor();
        context = this;

        // Extras are read without a null check, so this screen must be started with a bundle. A
        // bundle without "user" gives an empty FriendBean, and later lookups then run with a null
        // wkId.
        bundle = getIntent().getExtras();
        groupId = bundle.getString("groupId");
        if (bundle.containsKey("user")) {
            user = (FriendBean) bundle.getSerializable("user");
        } else {
            user = new FriendBean();
        }
        // Use status values 6 to 8 mark the viewer as a development-side user. This must be set
        // before initView, which reads it to decide whether the tender section is hidden.
        if (BaseApplication.getUseStatus() >= 6 && BaseApplication.getUseStatus() <= 8) {
            isDevelor = true;
        }

        initView();
        initData();
        initOnClickListener();
        getFriendTopCircle();
        // A fresh profile fetch is only made for users already in the contact map; strangers are
        // shown just from the intent data.
        if (BaseApplication.getInstance().getContactList().containsKey(user.getWkId()))
            updataFriend();
    }

    /**
     * Page size for the tender request. Each request asks for page 1 with this many rows, so a
     * pull-up from 5 asks for the first 10, then 15, rather than fetching a next page.
     */
    private int rows = 5;

    /**
     * Both nickname rows are always hidden here, so only the name text is shown.
     */
    private void setName() {
        ll_nichen.setVisibility(View.GONE);
        ll_qunnichen.setVisibility(View.GONE);
        nameTv.setText(user.getName());

        // When the first company relationship has a position, it is joined to the name with a
        // middle dot, for example "Name·Manager"; otherwise the name is shown alone.
        if (null != user.getRelationship4ComUsers() && user.getRelationship4ComUsers().size() > 0) {
            if (!TextUtils.isEmpty(user.getRelationship4ComUsers().get(0).getPosition())) {
                nameTv.setText(user.getName() + "·" + user.getRelationship4ComUsers().get(0).getPosition());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the contact entry and name on every return to this screen, since settings
        // opened from here may have changed them.
        if (user.getWkId() != null)
            HXUser = BaseApplication.getInstance().getContactList().get(user.getWkId());
        setName();
    }

    private void initOnClickListener() {
        mIv_name_card.setOnClickListener(this);
        company_tv.setOnClickListener(this);
        back.setOnClickListener(this);
        addFriends.setOnClickListener(this);
        faceImageIv.setOnClickListener(this);
        myPicLl.setOnClickListener(this);
        more.setOnClickListener(this);
        // Pull-down does nothing; the scroll view is set to pull from the end only, so only
        // pull-up reaches the loader.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Grows the requested row count by 5 and reloads from page 1, replacing the whole
                // list with the larger result.
                rows = rows + 5;
                getTenderList();
            }
        });
        mLv_tender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // The adapter's view type picks the detail screen: type 1 opens the tender detail,
                // type 2 the conscribe detail, and any other type does nothing. Both pass the same
                // id, project name and company name keys.
                switch (mAdapter.getItemViewType(position)) {
                    case 1:
                        bundle.putInt("id", mAdapter.getItem(position).getProjectId());
                        bundle.putString("projectName", mAdapter.getItem(position).getProjectName());
                        bundle.putString("companyName", mAdapter.getItem(position).getCompanyName());
                        IntentUtil.startActivity(NeighborDetailActivity.this, MainToTenderDetailActivity2.class,
                                bundle);
                        break;
                    case 2:
                        bundle.putInt("id", mAdapter.getItem(position).getProjectId());
                        bundle.putString("projectName", mAdapter.getItem(position).getProjectName());
                        bundle.putString("companyName", mAdapter.getItem(position).getCompanyName());
                        IntentUtil.startActivity(NeighborDetailActivity.this, ConscribeDetailActivity.class, bundle);
                        break;
                }
            }
        });
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The "more" screen gets a fixed page size of 10 and the shown user's wkId,
                // independent of the rows count used here.
                bundle.putInt("rows", 10);
                bundle.putString("text", "发布商机");
                bundle.putString("wkid", user.getWkId());
                IntentUtil.startActivity(context, BusinessMoreActivity.class, bundle);
            }
        });
    }

    private boolean isDevelor = false;

    private void initView() {

        // A development-side viewer looking at a user whose first provider entry has isProvider 0
        // gets no tender section at all.
        if (null != user.getProviderList() && user.getProviderList().size() > 0 &&//发展方是没有招投标
                user.getProviderList().get(0).getIsProvider() == 0 && isDevelor) {
            findViewById(R.id.ll_tender).setVisibility(View.GONE);
        }

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Only pull-from-end is enabled, matching the listener that loads more tender items on
        // pull-up.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        nichen = (TextView) findViewById(R.id.nichen);
        qunnichen = (TextView) findViewById(R.id.qunnichen);
        ll_nichen = (LinearLayout) findViewById(R.id.ll_nichen);
        ll_qunnichen = (LinearLayout) findViewById(R.id.ll_qunnichen);
        more = (LinearLayout) findViewById(R.id.ll_more);
        sex_tv = (ImageView) findViewById(R.id.sex_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        mIv_name_card = (ImageView) findViewById(R.id.iv_name_card);
        // Called as soon as mIv_name_card is bound, since showNameCard loads the card image into
        // that view.
        showNameCard();
        grqm_tv = (TextView) findViewById(R.id.grqm_tv);
        hometownTv = (TextView) findViewById(R.id.hometown_tv);
        faceImageIv = (ImageView) findViewById(R.id.iv_face_img);
        back = (LinearLayout) findViewById(R.id.ll_back);
        addFriends = (Button) findViewById(R.id.add_friend_bt);
        nameTv = (TextView) findViewById(R.id.name_tv);
        myPicLl = (RelativeLayout) findViewById(R.id.ll_my_pic);
        totalTv = (TextView) findViewById(R.id.total_count_tv);
        personIv = (ImageView) findViewById(R.id.iv_pic_person);
        txtTv = (TextView) findViewById(R.id.tv_txt_content);
        // The adapter wraps the shared list field, so later clear and addAll calls on that list
        // show up after notifyDataSetChanged.
        mAdapter = new TenderListAdapter(this, list);
        mLv_tender = (NoScrollListView) findViewById(R.id.lv_tender);
        mLv_tender.setAdapter(mAdapter);
    }

    /**
     * 显示名片
     */
    private void showNameCard() {
        // The card image is loaded only when the first provider entry has isProvider 1 and the
        // first relationship has a non-empty front picture; in that case the ll_name_card view is
        // hidden and the picture goes into mIv_name_card. In every other case nothing is changed
        // here.
        if (user.getProviderList() != null && user.getProviderList().size() > 0 &&
                user.getProviderList().get(0) != null &&
                user.getProviderList().get(0).getIsProvider() == 1 &&//是否显示名片
                (user.getRelationship4ComUsers() != null && user.getRelationship4ComUsers().size() > 0 &&
                        user.getRelationship4ComUsers().get(0) != null &&
                        !TextUtils.isEmpty(user.getRelationship4ComUsers().get(0).getFrontPic()))//是服务方没发布名片空间静态显示
                ) {
            findViewById(R.id.ll_name_card).setVisibility(View.GONE);
            imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this,
                            user.getRelationship4ComUsers().get(0).getFrontPic())
                    , mIv_name_card);
        }
    }

    /**
     * 获取招标信息列表
     */
    private void getTenderList() {
        // Requests page 1 with the current rows count for the shown user's wkId; the result
        // replaces the list rather than being appended to it.
        TenderApi.linkManInfo(context, 1, rows, user.getWkId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // Ends the pull-up spinner first, whatever the outcome, so a failed or empty
                // response doesn't leave the scroll view stuck refreshing.
                scrollView.onRefreshComplete();//刷新完成
                try {
                    // An errorCode of -1 marks a failed request and only shows the generic failure
                    // toast; any other code means a response body is available to parse.
                    if (errorCode != -1) {
                        TenderListResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), TenderListResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // A successful response with no items shows the empty view and hides
                            // the "more" link. If getResponse() is non-null but holds no item
                            // list, the size() call throws and lands in the catch below.
                            if (responseBean.getResponse() != null && responseBean.getResponse().getItem().size() > 0) {
                                list.clear();
                                list.addAll(responseBean.getResponse().getItem());
                                findViewById(R.id.empty_view).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_more).setVisibility(View.GONE);
                            }
                        } else {
                            // A parsed but unsuccessful response shows the server's "msg" text; a
                            // response without that key throws and is only logged.
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                    // Runs after every non-throwing outcome, including failures, so the adapter
                    // always reflects the current list contents.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        // initData runs from onCreate and again after each refresh through the handler, so every
        // call also reloads the tender list.
        getTenderList();
        if (user.getWkId() != null)
            HXUser = BaseApplication.getInstance().getContactList().get(user.getWkId());
        // Compares the logged-in user's wkId with the shown user's. When they match, the
        // add-friend area is collapsed by setting its height to 0 and the settings menu is hidden,
        // since there is no one to message or configure.
        if (BaseApplication.getAuser().getWkId().equals(user.getWkId())) {
            ViewGroup.LayoutParams params = findViewById(R.id.ll_add_friend).getLayoutParams();
            params.height = 0;
            findViewById(R.id.ll_add_friend).setLayoutParams(params);
            more.setVisibility(View.GONE);
        } else if (BaseApplication.getInstance().getContactList().containsKey(user.getWkId())) {
            if (EMContactManager.getInstance().getBlackListUsernames().contains(user.getWkId())) {
                addFriends.setText("此用户已被拉黑");
                addFriends.setEnabled(false);
            } else {
                addFriends.setText("发送消息");
            }
        } else {
            more.setVisibility(View.GONE);
            addFriends.setText("加为好友");
        }
        // Only a null signature gets the placeholder text; an empty string is shown as is, which
        // is a blank line.
        if (user.getSignature() == null) {
            grqm_tv.setText("这个人很懒，什么都没有留下~");
        } else {
            grqm_tv.setText(user.getSignature());
        }

        // A sex of "1" shows the male icon, any other non-empty value the female icon, and an
        // empty or null value leaves the layout's default.
        if (!TextUtils.isEmpty(user.getSex())) {
            if ("1".equals(user.getSex())) {
                sex_tv.setImageResource(R.drawable.sex_man);
            } else {
                sex_tv.setImageResource(R.drawable.sex_woman);
            }
        }

        if (user.getProviderList() != null && user.getProviderList().size() > 0) {
            company_tv.setText(user.getProviderList().get(0).getCompany());
        }

        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, user.getBigPicUrl()), faceImageIv,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, faceImageIv));

        // Each department entry overwrites the hometown text, so with several entries only the
        // last one's parent and department names remain visible.
        if (null != user.getUdept() && user.getUdept().size() > 0) {
            for (UDeptBean bean : user.getUdept()) {
                //家乡处显示断句处理
                hometownTv.setText(String.format(getString(R.string.place_name), bean.getParentName(),
                        bean.getDeptName()));
            }
        } else {
            hometownTv.setText("未填写");
        }

        setName();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One handler serves every view registered in initOnClickListener and picks the action
        // from the clicked view's id.
        if (id == R.id.iv_name_card) {//显示名片
            showBigNameCard();
        } else if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.company_tv) {//发展方和服务方单位跳转
            // The company link does nothing without a provider entry. With one, isProvider 0 opens
            // the development company page and any other value opens the provider company page;
            // both get the company name.
            if (null != user.getProviderList() && user.getProviderList().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("companyName", user.getProviderList().get(0).getCompany());
                if (user.getProviderList().get(0).getIsProvider() == 0) {//发展方
                    IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, bundle);
                } else {
                    IntentUtil.startActivity(context, CompanyMsgActivity.class, bundle);
                }
            }
        } else if (id == R.id.ll_more) {//头部菜单
            Intent intent = new Intent(this, FriendSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", user.getWkId());
            intent.putExtras(bundle);
            // Opened for a result so that onActivityResult can react to what the settings screen
            // returns.
            startActivityForResult(intent, 1);
        } else if (id == R.id.add_friend_bt) {//发送消息或则是加为好友
            // Without verification the button only shows a "no permission" toast, whatever the
            // contact state.
            if (BaseApplication.isVerif()) {
                // Existing contacts go straight to chat, with the user's wkId as the chat id and
                // the name as its title.
                if (BaseApplication.getInstance().getContactList().containsKey(user.getWkId()))
                    startActivity(new Intent(this, ChatActivity.class).putExtra("userId", user.getWkId())
                            .putExtra("showName", user.getName()));
                else if (user.getUsetting() != null && user.getUsetting().getAddFriendCheck() == 0) {
                    AddFriendsApi.AddFriends(context, BaseApplication.getAuser().getWkId(), user.getWkId(),
                            new IApiCallBack() {

                                @Override
                                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                    if (errorCode != -1) {
                                        try {
                                            String errorcode = response.getString("errorcode");
                                            String msg = response.getString("msg");
                                            // Only errorcode "00" counts as success. Any other
                                            // code does nothing visible, and a response missing
                                            // "errorcode" or "msg" throws and is only logged.
                                            if ("00".equals(errorcode)) {
                                                // 直接把user存到hxfriend中
                                                HXFriend friend = new HXFriend();
                                                // The new contact entry is built from the user bean
                                                // already on screen, keyed by wkId, and its header
                                                // is set up before it is added to the contact map.
                                                friend.getFriendBean(user);
                                                friend.setUsername(user.getWkId());
                                                FriendUtil.setUserHearder(friend.getWkId(), friend);
                                                BaseApplication.getInstance().addContact(friend);
                                                // 向对方发送添加好友成功的信息
                                                CMDMessageApi.sendContactMessages(context,
                                                        "laissezPasserToAddFriends", user.getWkId(),
                                                        BaseApplication.getAuser().getWkId(), "", new IApiCallBack() {

                                                            @Override
                                                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                                                            }
                                                        });
                                                ToastUtil.showToast(context, msg);
                                                finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                                    }
                                }
                            });

                } else {
                    Intent intent = new Intent(this, SendValidationActivity.class);
                    intent.putExtra("ADDID", user.getWkId());
                    startActivity(intent);
                }

            } else {
                ToastUtil.showToast(context, "没有该权限");
            }
        } else if (id == R.id.iv_face_img) {//头像
            String urlList[] = new String[1];
            // An empty or null avatar URL only shows a toast; otherwise the one image opens in the
            // pager at index 0 with no page indicator.
            if (TextUtils.isEmpty(user.getBigPicUrl())) {
                ToastUtil.showToast(context, "该好友还未上传头像");
            } else {
                urlList[0] = UrlUtil.getImageDisplayUrl(context, user.getBigPicUrl());
                Bundle bundle = new Bundle();
                bundle.putInt("image_index", 0);
                bundle.putBoolean("needIndicator", false);
                bundle.putStringArray("image_urls", urlList);
                IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
            }
        } else if (id == R.id.ll_my_pic) {//详情
            //弹出圈子详情
            Bundle bundle = new Bundle();
            // The circle screen is opened for the shown user's wkId.
            bundle.putString("wkId", user.getWkId());
            IntentUtil.startActivity(this, MultiStylePersonCircleActivity.class, bundle);
        }

    }

    /**
     * 点击名片放到的查看
     */
    private void showBigNameCard() {
        String urlList[] = new String[1];
        // A null or empty relationship list has no card to show. The click is only meaningful
        // when showNameCard found a front picture.
        if (user.getRelationship4ComUsers() == null || user.getRelationship4ComUsers().isEmpty()) {
            ToastUtil.showToast(context, "无法查看该名片！");
            return;
        }
        String frontPic = user.getRelationship4ComUsers().get(0).getFrontPic();
        // A non-empty front picture is turned into a display URL directly.
        if (!TextUtils.isEmpty(frontPic)) {
            urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
        } else {
            if (null != frontPic && !frontPic.contains("http://")) {
                urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic.replace("thumbnail", ""));
            } else {
                urlList[0] = UrlUtil.getImageDisplayUrl(context, frontPic);
            }
        }

        // The pager opens only when a non-empty URL was produced; otherwise the same "cannot view
        // this card" toast is shown.
        if (urlList.length >= 0 && urlList[0] != null && !"".equals(urlList[0])) {
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", 0);
            bundle.putBoolean("needIndicator", false);
            bundle.putStringArray("image_urls", urlList);
            IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
        } else {
            ToastUtil.showToast(context, "无法查看该名片！");
        }
    }

    /**
     * 添加contact
     *
     * @param wkId
     */
    public void addContact(final String wkId) {
        // Three outcomes in order: adding yourself shows an alert, an existing contact shows an
        // alert (with extra text if blacklisted), and anyone else gets a request sent through the
        // chat SDK.
        if (BaseApplication.getInstance().getUserName().equals(wkId)) {
            String str = getString(R.string.not_add_myself);
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", str));
            return;
        }

        if (BaseApplication.getInstance().getContactList().containsKey(wkId)) {
            if (EMContactManager.getInstance().getBlackListUsernames().contains(wkId)) {
                startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));

            } else {
                String strin = getString(R.string.This_user_is_already_your_friend);
                startActivity(new Intent(this, AlertDialog.class).putExtra("msg", strin));
            }
            return;
        }
        // The progress dialog is shown on the main thread before the worker starts and is closed
        // on the main thread in both the success and failure branches.
        String stri = getResources().getString(R.string.Is_sending_a_request);
        DialogUtil.showProgressDialog(context, stri);
        new Thread(new Runnable() {
            public void run() {

                try {
                    // 发送请求
                    String s = getResources().getString(R.string.Add_a_friend);
                    // Sends the contact request with a fixed reason string. The call blocks, which
                    // is why it runs on its own thread rather than the UI thread.
                    EMContactManager.getInstance().addContact(wkId, s);
                    System.out.println(wkId);
                    // Toasts must be shown on the UI thread, so both outcomes post back with
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtil.closeProgressDialog();
                            String s1 = getResources().getString(R.string.send_successful);
                            ToastUtil.showToast(context, s1);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtil.closeProgressDialog();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure toast appends the exception message to the localized
                            // failure text.
                            ToastUtil.showToast(context, s2 + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /*
     * 获取我与Tata的朋友圈
     */
    private void getFriendTopCircle() {
        // Fetches the shown user's circle summary. A successful response must contain a "response"
        // object with totalCout, title and url; a missing key throws and is only logged, leaving
        // the preview hidden.
        CircleApi.getFriendTopCircle(this, user.getWkId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        totalCout = response.getJSONObject("response").getInt("totalCout");
                        title = response.getJSONObject("response").getString("title");
                        url = response.getJSONObject("response").getString("url");
                        // The preview row is made visible only for a positive count, for example 3
                        // posts shows "3", the cover image and the title text; with 0 it keeps its
                        // layout visibility.
                        if (totalCout > 0) {
                            myPicLl.setVisibility(View.VISIBLE);
                            totalTv.setText(String.valueOf(totalCout));
                            // An empty cover URL hides the image view and leaves only the count
                            // and text.
                            if (!TextUtils.isEmpty(url)) {
                                imageLoader.displayImage(url, personIv, RoundedBitmapDisplayerUtil
                                        .getDefaultDisplayImageOptions(NeighborDetailActivity.this, personIv));
                            } else {
                                personIv.setVisibility(View.GONE);
                            }
                            // The title goes through the smiley converter so emoji codes in the
                            // text are drawn as images.
                            txtTv.setText(SmileUtils.getSmiledText(NeighborDetailActivity.this, title));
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
     * 获取用户个人朋友圈信息
     */
    private void getCircleDetail() {
        // Fetches the newest circle post between the logged-in user and the shown user. Unlike
        // getFriendTopCircle, it reads the post from a parsed bean and the count from the
        // top-level "totalCout" key.
        CircleApi.getPersonNewDetail(NeighborDetailActivity.this, BaseApplication.getAuser().getWkId(), user.getWkId(),
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1 && response != null) {
                            NeighborCircleDetailBean circleResponseBean = FastJsonUtil.parseObject(response.toString(),
                                    NeighborCircleDetailBean.class);
                            // Only errorcode "00" with a non-null response bean updates the
                            // preview; anything else leaves the views unchanged with no message.
                            if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {
                                NeighborCircleBean bean = circleResponseBean.getResponse();
                                if (bean != null) {
                                    myPicLl.setVisibility(View.VISIBLE);
                                    // The first content entry's picture is used as the cover; no
                                    // entries hide the image view.
                                    if (bean.getNeighborCircleContents() != null
                                            && bean.getNeighborCircleContents().size() > 0) {
                                        imageLoader
                                                .displayImage(UrlUtil.getImageDisplayUrl(NeighborDetailActivity.this,
                                                                bean.getNeighborCircleContents().get(0).getPicUrl()),
                                                        personIv, RoundedBitmapDisplayerUtil
                                                                .getDefaultDisplayImageOptions(
                                                                        NeighborDetailActivity.this, personIv));
                                    } else {
                                        personIv.setVisibility(View.GONE);
                                    }
                                    try {
                                        // A missing top-level count throws JSONException, which is
                                        // only logged; the text is still set afterwards.
                                        String count = response.getString("totalCout");
                                        totalTv.setText(count);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    txtTv.setText(
                                            SmileUtils.getSmiledText(NeighborDetailActivity.this, bean.getContent()));
                                }
                            }
                        }
                    }
                });
    }

    /*
     * 获取user信息
     */
    private void updataFriend() {

        // Requests "PersonalInfo" for just this user's wkId, so at most the first returned item is
        // used.
        GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{user.getWkId()}, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    // Parsing and saving the contact run on a new worker thread, and any view
                    // update is left to the handler message at the end.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                            // Every level of the parsed response is checked before get(0); a
                            // failed parse or an empty item list skips the update, and no message
                            // is sent.
                            if (ausersbean != null && ausersbean.isSuccess() && ausersbean.getResponse() != null
                                    && ausersbean.getResponse().getItem() != null
                                    && ausersbean.getResponse().getItem().size() > 0) {
                                HXFriend friend = ausersbean.getResponse().getItem().get(0);// 获取用户信息
                                friend.setUsername(friend.getWkId());
                                // Keeps the nickname from the bean already on screen, since it is
                                // the local name for this contact rather than profile data from
                                // the server.
                                friend.setNickname(user.getNickname());

                                FriendUtil.setUserHearder(friend.getWkId(), friend);// 设置环信的头像和首字母
                                List<HXFriend> list = new ArrayList<HXFriend>();
                                list.add(friend);
                                // Saving a one-element list stores just this contact's updated
                                // entry.
                                BaseApplication.getInstance().saveContactList(list);
                                // Replaces the shown user with the server copy before the handler
                                // message, so the redraw in initData reads the new data.
                                user = friend.parseToFriendBean();
                                handle.sendEmptyMessage(HANDLE_100);
                            }
                            // Logged whether or not the update was applied.
                            Log.e(TAG, "updataFriend-->success");
                        }
                    }).start();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch depends only on the result code, not the request code. RESULT_OK from the
        // settings screen sets the static flag to 1 and closes this page; code 2 only redraws the
        // name.
        switch (resultCode) {
            case RESULT_OK:
                RESULT = 1;
                finish();
                break;
            case 2:
                setName();
                break;

            default:
                break;
        }

    }

    /**
     * Static, so it outlives this activity instance. It starts at 0 and this class only sets it to
     * 1, when the settings screen returns RESULT_OK.
     */
    public static int RESULT = 0;

}

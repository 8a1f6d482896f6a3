package com.zj.hlj.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.easemob.chat.EMChatManager;
import com.velnetor.rplib.JrmfRpClient;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.zj.hlj.hx.chatuidemo.activity.ContactlistFragment;
import com.zj.hlj.ui.circle.fragment.MultiStyleCircleFragment;
import com.zj.hlj.ui.fragment.TrickTenderFragment;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.ui.me.MeFragment;
import com.zj.hlj.util.UMPushUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;

/**
 * 主界面：首页、圈子、消息、通讯录、我的 五个tab
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static MainActivity instance;
    /** 是否已绑定手机号、是否已设置密码（1：是） */
    public static int is_mobile_binding;
    public static int is_password_binding;

    // 圈子评论栏，由圈子页使用
    public EditText commentEditView;
    public LinearLayout mainBottomLl;
    public TextView mainSendTv;
    public CheckBox mainEmotionCb;
    public LinearLayout mainFaceContainer;
    public ViewPager vPager;
    public RelativeLayout mBottomR1;
    public ImageWatcher vImageWatcher;

    /** 账号在别处登录 */
    public boolean isConflict = false;
    /** 账号被删除 */
    private boolean isCurrentAccountRemoved = false;

    private TrickTenderFragment tenderFragment;
    private MultiStyleCircleFragment circleFragment;
    private ChatAllHistoryFragment chatHistoryFragment;
    private ContactlistFragment contactListFragment;
    private MeFragment meFragment;
    private Fragment[] fragments;
    private TextView[] tabs;
    private TextView unreadLabel;
    private int currentTabIndex = -1;

    private BroadcastReceiver mainInitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 登录聊天服务器后刷新会话和未读数
            if (intent.getBooleanExtra("initChatListener", false)) {
                EMChatManager.getInstance().loadAllConversations();
                if (ChatAllHistoryFragment.instant != null) {
                    ChatAllHistoryFragment.instant.refreshByHandle();
                }
                updateUnreadLabel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main_activity);
        commentEditView = (EditText) findViewById(R.id.main_comment_et);
        mainBottomLl = (LinearLayout) findViewById(R.id.main_bottom_ll);
        mainSendTv = (TextView) findViewById(R.id.main_send_tv);
        mainEmotionCb = (CheckBox) findViewById(R.id.main_emotion_cb);
        mainFaceContainer = (LinearLayout) findViewById(R.id.main_face_container);
        vPager = (ViewPager) findViewById(R.id.main_face_vPager);
        mBottomR1 = (RelativeLayout) findViewById(R.id.main_bottom_rl);
        vImageWatcher = (ImageWatcher) findViewById(R.id.v_image_watcher);
        vImageWatcher.setErrorImageRes(R.mipmap.error_picture);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home), (TextView) findViewById(R.id.main_tab_circle),
                (TextView) findViewById(R.id.main_tab_chat), (TextView) findViewById(R.id.main_tab_contact),
                (TextView) findViewById(R.id.main_tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        tenderFragment = new TrickTenderFragment();
        circleFragment = new MultiStyleCircleFragment();
        chatHistoryFragment = new ChatAllHistoryFragment();
        contactListFragment = new ContactlistFragment();
        meFragment = new MeFragment();
        fragments = new Fragment[]{tenderFragment, circleFragment, chatHistoryFragment, contactListFragment, meFragment};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(R.id.fragment_container, fragment).hide(fragment);
        }
        ft.commit();
        showTab(0);

        registerReceiver(mainInitReceiver, new IntentFilter(Constants.RESQ_MAIN_INIT));
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("conflict", false) || intent.getBooleanExtra("account_removed", false)) {
            isConflict = intent.getBooleanExtra("conflict", false);
            isCurrentAccountRemoved = intent.getBooleanExtra("account_removed", false);
            showConflictDialog();
            return;
        }
        if (intent.getBooleanExtra("setUmengName", false) && BaseApplication.getAuser() != null) {
            UMPushUtil.setAlias(this, BaseApplication.getAuser().getWkId());
        }
        if (intent.getBooleanExtra("getloadAllConversations", false)) {
            EMChatManager.getInstance().loadAllConversations();
        }
        if (intent.getBooleanExtra("isSendMsg", false)) {
            showTab(2);
        }
    }

    /**
     * 账号在别处登录或被删除：退出登录，可重新登录
     */
    private void showConflictDialog() {
        BaseApplication.hxSDKHelper.logout(null);
        BaseApplication.setHasLogin(false);
        new AlertDialog.Builder(this).setTitle("下线通知")
                .setMessage(isConflict ? "您的账号已在其他设备登录" : "您的账号已被移除")
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(MainActivity.this, PhoneCodeLoginActivity.class), 10002);
                    }
                }).setNegativeButton("取消", null).show();
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTabIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex >= 0) {
            ft.hide(fragments[currentTabIndex]);
            tabs[currentTabIndex].setSelected(false);
        }
        ft.show(fragments[index]).commit();
        tabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * 消息tab上的未读数
     */
    public void updateUnreadLabel() {
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        unreadLabel.setText(String.valueOf(count));
        unreadLabel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002: // 登录返回
                meFragment.refreshLoginStatus();
                tenderFragment.loginReBackHandle();
                circleFragment.refreshCircleList();
                break;
            case 100: // 选择地区
            case 102: // 选择类型
                if (resultCode == RESULT_OK) {
                    tenderFragment.filterRebackHandle(requestCode, data);
                }
                break;
            case 101: // 发布动态
                if (resultCode == RESULT_OK && data != null) {
                    circleFragment.localCreateCircleDate((NeighborCircleBean) data.getSerializableExtra("bean"));
                }
                break;
            case 103: // 发布资讯
                if (resultCode == RESULT_OK && data != null) {
                    circleFragment.localCreateNewsDate((BusinessNewsBean) data.getSerializableExtra("bean"));
                }
                break;
            case 1000: // 圈子发红包
                if (resultCode == RESULT_OK && data != null) {
                    circleFragment.sendRedEnvelope(JrmfRpClient.getEnvelopeInfo(data));
                }
                break;
            case 104: // 发布直播
                if (resultCode == RESULT_OK && data != null) {
                    circleFragment.localCreateLiveDate((LiveDetailTopBean) data.getSerializableExtra("bean"));
                }
                break;
            case 122: // 发布的报名：空页面"去首页"
                if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("goIndex", false)) {
                    showTab(0);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (vImageWatcher.getVisibility() == View.VISIBLE) {
            vImageWatcher.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mainInitReceiver);
        instance = null;
        super.onDestroy();
    }
}

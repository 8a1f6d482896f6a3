/*
 * Base for the wallet pages. onCreate is final and fixes the setup order, so subclasses supply
 * getLayoutId and override initView, initListener and initData instead. The user id and third
 * token are static and shared across every page. Network calls made with a page as context are
 * cancelled when its loading dialog is cancelled or the page is destroyed.
 */
package com.velnetor.walletlib.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.tools.interfaces.UIInterface;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.SystemBarTintManager;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;

/**
 * 个人钱包页面的基类：竖屏无标题，登记到CusActivityManager，依次调用initView、initListener、initData
 */
public abstract class BaseActivity extends FragmentActivity implements LoadingDialogFragment.LoadingDialogListener, UIInterface {
    /**
     * The same object as this, kept as a field so that anonymous callbacks in subclasses can reach
     * it.
     */
    protected FragmentActivity context;
    /**
     * 静态保存，后打开的页面不带参数时沿用
     */
    protected static String thirdToken;
    protected static String userId;
    protected TitleBar titleBar;

    public void initView() {
    }

    public void initListener() {
    }

    protected void initData(Bundle bundle) {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        CusActivityManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        this.context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Empty or missing extras do not overwrite, so a page opened without them keeps the
            // values from an earlier page.
            if (StringUtil.isNotEmpty(bundle.getString("thirdToken"))) {
                thirdToken = bundle.getString("thirdToken");
            }
            if (StringUtil.isNotEmpty(bundle.getString("userId"))) {
                userId = bundle.getString("userId");
            }
        }

        //设置沉浸式状态栏
        if (JrmfClient.getIsTintStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS needs KITKAT or later. The tint manager then colours the
            // area behind the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.jrmf_w_status_bar_color));
        }

        // Order matters: views are found before listeners attach, and initData can use both.
        // initData receives the raw extras bundle, which may be null.
        initView();
        initListener();
        initData(bundle);
    }

    @Override
    public void onCancel() {
        // Cancels every request made with this page's context. It runs when the loading dialog is
        // cancelled.
        OkHttpWork.getInstance().cancel(context);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpWork.getInstance().cancel(context);
        // Matches the addActivity call in onCreate, so the manager stops tracking this page.
        CusActivityManager.getInstance().finishActivity(this);
    }
}

/*
 * Base for the wallet screens, with a fixed creation sequence: no title bar, portrait orientation,
 * layout from getLayoutId, registration with CusActivityManager, then the userToken is taken from
 * the intent. After optional status-bar tinting it calls initView, initListener and initData,
 * passing the intent extras to initData. userToken is static, so one value is shared by every
 * subclass; it is replaced only when an intent carries a non-empty token. Requests registered
 * under this activity are cancelled when it is destroyed or when its loading dialog is cancelled.
 */
package com.velnetor.walletpaylib.ui;

import android.annotation.TargetApi;
import android.app.Activity;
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
import com.velnetor.walletpaylib.R;

public abstract class BaseActivity extends FragmentActivity implements LoadingDialogFragment.LoadingDialogListener, UIInterface {

    public Activity context;
    /**
     * Static, so a token from an earlier screen still applies to later screens started without
     * one, such as those opened through AddCardActivity.start.
     */
    public static String userToken;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Android requires the window feature to be requested before content is set, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        CusActivityManager.getInstance().addActivity(this);
        // context is assigned before the init hooks run, so subclasses can use it inside them and
        // in their callbacks.
        context = this;
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("userToken"))) {
            userToken = getIntent().getStringExtra("userToken");
        }

        //是否去改变状态的颜色
        if (JrmfClient.getIsTintStatusBar() && !this.getClass().getSimpleName().equals("PayTypeActivity")) {
            tintStatusBar();
        }

        // These extras become initData's savedInstanceState argument and are null when the intent
        // has none.
        Bundle bundle = getIntent().getExtras();
        initView();
        initListener();
        initData(bundle);
    }

    /**
     * 修改状态栏的颜色
     */
    private void tintStatusBar() {
        // Tinting applies only on KITKAT or newer; older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Also makes the navigation bar translucent, in addition to the status bar flag set
            // above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 自定义颜色
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.jrmf_wp_status_bar_color));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves every other window flag
        // unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Empty default; subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Empty default hook.
     */
    @Override
    public void initListener() {

    }

    /**
     * Empty default hook; BaseActivity.onCreate passes the intent extras here.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request registered under this activity when it is destroyed, then removes
        // it from the activity manager.
        OkHttpWork.getInstance().cancel(context);
        CusActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void onCancel() {
        //点击loadingDialog后取消请求
        OkHttpWork.getInstance().cancel(context);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void setClickable(View view, boolean clickable) {
        if (clickable) {
            // mutate keeps the alpha change from affecting other views that share this drawable's
            // state. 255 is fully opaque and 100 dims the view. The view must have a background.
            view.getBackground().mutate().setAlpha(255);
            view.setEnabled(true);
        } else {
            view.getBackground().mutate().setAlpha(100);
            view.setEnabled(false);
        }
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public abstract void initView();

}

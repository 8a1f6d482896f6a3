/*
 * Shared base for the wallet screens. A final onCreate sets up the window, registers the activity
 * with CusActivityManager, inflates getLayoutId, copies thirdToken and userId from the launching
 * intent into static fields, optionally tints the status bar, and then calls initView,
 * initListener and initData in that order. Because subclasses find their views in initView,
 * initListener and initData can use them. It also listens to the loading dialog, cancelling this
 * activity's HTTP requests when that dialog is cancelled and again on destroy.
 */
package com.velnetor.ewalletlib.ui;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnetor.ewalletlib.R;
import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.tools.interfaces.UIInterface;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.SystemBarTintManager;
import com.velnetor.tools.view.TitleBar;

public abstract class BaseActivity extends FragmentActivity implements LoadingDialogFragment.LoadingDialogListener, UIInterface {
    protected FragmentActivity context;
    /**
     * Static and shared by every subclass; onCreate overwrites them only with non-empty extras, so
     * an activity started without extras uses the values left by an earlier one.
     */
    protected static String thirdToken;
    protected static String userId;
    protected TitleBar titleBar;

    /**
     * 初始化View
     */
    public void initView() {
    }

    /**
     * 初始化监听
     */
    public void initListener() {

    }

    /**
     * 初始化数据
     */
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate and setContentView, since a window feature
        // must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        CusActivityManager.getInstance().addActivity(this);

        int layoutId = getLayoutId();
        setContentView(layoutId);
        this.context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (StringUtil.isNotEmpty(bundle.getString("thirdToken"))) {
                thirdToken = bundle.getString("thirdToken");
            }
            if (StringUtil.isNotEmpty(bundle.getString("userId"))) {
                userId = bundle.getString("userId");
            }
        }

        //设置沉浸式状态栏
        String name = this.getClass().getSimpleName();
        // Tinting is skipped for any class whose simple name is PayTypeActivity.
        if (JrmfClient.getIsTintStatusBar() && !name.equals("PayTypeActivity")) {
            tintStatusBar();
        }

        initView();
        initListener();
        initData(bundle);
    }


    /**
     * Called when the loading dialog is cancelled; asks OkHttpWork to cancel requests made for
     * this context.
     */
    @Override
    public void onCancel() {
        OkHttpWork.getInstance().cancel(context);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also takes this activity out of the registry that findActivity searches.
        OkHttpWork.getInstance().cancel(context);
        CusActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 设置沉浸式状态栏
     */
    private void tintStatusBar() {
        // Only on API 19 and above; older devices keep the default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.jrmf_e_status_bar_color));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // on sets the translucent-status bit in the window flags, off clears only that bit and
        // leaves the others as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}

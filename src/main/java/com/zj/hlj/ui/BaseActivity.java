/*
 * Base for the app's screens. onCreate stores the activity in context and mContext for subclasses,
 * and onResume/onStop register and unregister the screen with BaseApplication.hxSDKHelper. Helpers
 * fill TextViews with a "-" fallback and tint the status bar. Subclasses must call super.onCreate
 * before using context.
 */
package com.zj.hlj.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.view.SystemBarTintManager;
import com.zj.ydy.R;

/**
 * 应用页面基类
 */
public class BaseActivity extends FragmentActivity {
    protected Activity context;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 有页面在前台时，新消息不弹通知栏
        BaseApplication.hxSDKHelper.pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen is removed in onStop, not onPause, so a screen that is only partly covered
        // stays registered.
        BaseApplication.hxSDKHelper.popActivity(this);
    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    /**
     * Empty default that subclasses override to handle clicks routed to this method.
     */
    public void onClick(View v) {
    }

    /**
     * 标题栏返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * 空值显示"-"
     */
    protected void str2TextView(String content, TextView view) {
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        } else {
            view.setText("-");
        }
    }

    /**
     * 日期只显示"T"之前的部分，如"2019-03-05T00:00:00"显示"2019-03-05"；空值显示"-"
     */
    protected void setDate2TextView(String date, TextView view) {
        // Null or empty dates skip the cut and become "-" in str2TextView; a date with no "T" is
        // shown whole.
        if (!TextUtils.isEmpty(date) && date.contains("T")) {
            date = date.substring(0, date.indexOf("T"));
        }
        str2TextView(date, view);
    }

    /**
     * 沉浸式状态栏，着主题色
     */
    public void changeStatusBarColor() {
        changeStatusBarColor(R.color.app_theme_color);
    }

    /**
     * 沉浸式状态栏，着指定颜色
     */
    public void changeStatusBarColor(int colorId) {
        // Below KitKat nothing changes, because the translucent status flag is not available
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // colorId is a color resource id, not a color value; the tint is drawn behind the now
            // translucent status bar.
            tintManager.setStatusBarTintResource(colorId);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only this bit, leaving the window's other flags untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}

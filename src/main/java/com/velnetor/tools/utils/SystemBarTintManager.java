/*
 * Adds a full-width View at the top of the activity's decor view, as tall as the system status
 * bar. Callers show or hide it and set its colour. Each constructor call adds a new view to the
 * decor view.
 */
package com.velnetor.tools.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在状态栏位置放一个着色的 View
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        int height = 0;
        // Looks up the platform status_bar_height dimension by name; if it is not found the height
        // stays 0 and the view takes no space.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // FrameLayout params with TOP gravity pin the view to the top edge of the decor view.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts hidden, so a colour set with setStatusBarTintColor shows only after
        // setStatusBarTintEnabled(true).
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }
}

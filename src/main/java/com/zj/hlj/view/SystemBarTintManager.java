/*
 * Subclasses a library status-bar tint manager to add tinting by a color resource id, which is
 * resolved through the activity's resources.
 */
package com.zj.hlj.view;

import android.app.Activity;

/**
 * 沉浸式状态栏着色，沿用钱包SDK的实现，另可按颜色资源着色
 */
public class SystemBarTintManager extends com.velnetor.tools.utils.SystemBarTintManager {
    private final Activity mActivity;

    public SystemBarTintManager(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setStatusBarTintResource(int res) {
        setStatusBarTintColor(mActivity.getResources().getColor(res));
    }
}

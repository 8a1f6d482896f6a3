/*
 * Common setup steps for SDK screens, which also handle clicks on views.
 */
package com.velnetor.tools.interfaces;

import android.view.View;

/**
 * 页面（Activity / Fragment）共用的初始化步骤
 */
public interface UIInterface extends View.OnClickListener {

    int getLayoutId();

    void initView();

    void initListener();
}

package com.zj.hlj.ui;

/**
 * 含多个Fragment页面的基类
 */
public class BaseFragmentActivity extends BaseActivity {
}

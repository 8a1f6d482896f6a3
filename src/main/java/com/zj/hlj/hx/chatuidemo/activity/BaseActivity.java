package com.zj.hlj.hx.chatuidemo.activity;

/**
 * 聊天相关页面基类，沿用应用页面基类的状态栏与前台页面登记
 */
public class BaseActivity extends com.zj.hlj.ui.BaseActivity {
}

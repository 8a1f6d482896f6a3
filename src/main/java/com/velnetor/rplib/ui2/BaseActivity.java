/*
 * Base for the red-packet card pages. onCreate records shared user data from the intent, sets the
 * layout and finds the title bar, then calls initView and then initListener. Because of that
 * order, subclasses can use context and actionBarView inside both. View clicks are routed by id to
 * onClick(int).
 */
package com.velnetor.rplib.ui2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velnetor.rplib.widget.ActionBarView;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.tools.interfaces.UIInterface;
import com.velnetor.tools.utils.StringUtil;

/**
 * 红包绑卡页面基类：加载布局后依次 initView、initListener；点击事件按 id 交给 onClick(int)。
 * 用户 id 和 thirdToken 取自启动参数，为空时沿用上一个页面的。
 */
public abstract class BaseActivity extends FragmentActivity implements UIInterface, LoadingDialogFragment.LoadingDialogListener {

    protected FragmentActivity context;
    /**
     * Static, so it is shared by every page in the process. A page started without the extra keeps
     * the value set by an earlier one.
     */
    protected static String userid;
    protected static String thirdToken;
    protected ActionBarView actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("userid"))) {
            userid = getIntent().getStringExtra("userid");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("thirdToken"))) {
            thirdToken = getIntent().getStringExtra("thirdToken");
        }
        setContentView(getLayoutId());
        actionBarView = (ActionBarView) findViewById(com.velnetor.rplib.R.id.actionbar);
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    public abstract void onClick(int id);

    /**
     * Called when the loading dialog is cancelled. It drops the results of OkHttpWork requests
     * tagged with this activity, the same as onDestroy does.
     */
    @Override
    public void onCancel() {
        OkHttpWork.getInstance().cancel(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpWork.getInstance().cancel(context);
    }
}

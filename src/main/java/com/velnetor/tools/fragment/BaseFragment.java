/*
 * Base fragment that inflates getLayoutId into rootView, then runs initView, initListener and
 * initData in that order. Because rootView is set first, the hooks can find views through it.
 */
package com.velnetor.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetor.tools.interfaces.UIInterface;

/**
 * SDK Fragment 基类：加载布局后依次 initView、initListener、initData(getArguments())
 */
public abstract class BaseFragment extends Fragment implements UIInterface {

    public View rootView;
    /**
     * Set again from getActivity on each onCreateView.
     */
    public FragmentActivity fromActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fromActivity = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initListener();
        // 子类从 newInstance 放入的参数里取数据（重建时参数会一同恢复）
        initData(getArguments());
        return rootView;
    }

    /**
     * Does nothing by default. The Bundle passed in is the fragment's arguments, which is null if
     * none were set.
     */
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}

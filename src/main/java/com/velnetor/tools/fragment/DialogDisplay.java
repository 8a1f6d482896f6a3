/*
 * Process-wide helper that shows and closes the SDK loading dialog through the page's support
 * FragmentManager. It always uses the same tag, and a new dialog first removes the old one. It
 * also builds the two-button prompt for callers to show.
 */
package com.velnetor.tools.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 显示 / 关闭 SDK 的对话框。加载框以固定 tag 加在页面上，同一页面只保留一个。
 */
public class DialogDisplay {

    private static final String LOADING_TAG = "jrmf_loading";
    private static DialogDisplay instance;

    /**
     * Created lazily; synchronized so that two threads cannot create two instances.
     */
    public static synchronized DialogDisplay getInstance() {
        if (instance == null) {
            instance = new DialogDisplay();
        }
        return instance;
    }

    public void dialogLoading(Context context, String message) {
        dialogLoading(context, message, null);
    }

    public void dialogLoading(Context context, String message, LoadingDialogFragment.LoadingDialogListener listener) {
        // Contexts that are not a FragmentActivity, and pages that are finishing, get no dialog,
        // and nothing is reported.
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // After state is saved a commit would throw, so the call is skipped.
        if (fm.isStateSaved()) {
            return;
        }
        dialogCloseLoading(context);
        LoadingDialogFragment dialog = LoadingDialogFragment.newInstance(message, listener);
        try {
            dialog.showNow(fm, LOADING_TAG);
        } catch (IllegalStateException e) {
            // 在 Fragment 创建过程中（如 ViewPager 生成页面时）调用，不能立即提交，改为排队显示
            dialog.show(fm, LOADING_TAG);
        }
    }

    public void dialogCloseLoading(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment loading = fm.findFragmentByTag(LOADING_TAG);
        // dismissAllowingStateLoss also works after state is saved. Nothing happens when no dialog
        // with the tag is found.
        if (loading instanceof LoadingDialogFragment) {
            ((LoadingDialogFragment) loading).dismissAllowingStateLoss();
        }
    }

    /**
     * 创建左右按钮提示框，由调用方 show
     */
    public InputPwdErrorDialogFragment dialogLeftAndRight(Context context, String message, String left, String right,
                                                          InputPwdErrorDialogFragment.InputPwdErrorListener listener) {
        return InputPwdErrorDialogFragment.newInstance(message, left, right, listener);
    }
}

/*
 * Keeps one shared ProgressDialog in static state. Each show dismisses the previous dialog and
 * closing clears it. A static flag decides whether the back key may cancel it.
 */
package com.base.android.utils.other;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载进度框
 */
public class DialogUtil {
    private static ProgressDialog progressDialog;
    /**
     * 默认不可取消；设为可取消后只对当前（或下一个）进度框有效，关闭时恢复
     */
    private static boolean cancelable = false;

    public static void showProgressDialog(Context context, String message) {
        // Dismissed first so two progress dialogs never stack; the old one is then replaced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Touches outside never cancel it; only the back key can, and only while cancelable is
        // true.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void showProgressDialog(Context context, int messageId) {
        showProgressDialog(context, context.getString(messageId));
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                // Any exception from dismiss is printed and ignored, and the reference is cleared
                // either way.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
        // The flag goes back to false even when no dialog existed, so the next show starts
        // non-cancelable.
        cancelable = false;
    }

    public static boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 返回键能否关闭进度框
     */
    public static void setDialogCancelable(boolean flag) {
        cancelable = flag;
        if (progressDialog != null) {
            // Also applied to a dialog already on screen, not only to the next one.
            progressDialog.setCancelable(flag);
        }
    }

    public static void setPogressDialogCancelable() {
        setDialogCancelable(true);
    }
}

/*
 * Loading dialog built in code, with a spinner above a message. The back key can close it but a
 * touch outside cannot, and only such a cancel is passed to the listener. A dismiss from
 * DialogDisplay.dialogCloseLoading does not call the listener.
 */
package com.velnetor.tools.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框；用户取消时通知 listener（页面借此取消请求）
 */
public class LoadingDialogFragment extends DialogFragment {

    public interface LoadingDialogListener {
        void onCancel();
    }

    private String message;
    private LoadingDialogListener listener;

    public static LoadingDialogFragment newInstance(String message, LoadingDialogListener listener) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        // The message and listener live in fields only, not in arguments, so they are set only
        // through newInstance.
        fragment.message = message;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp in pixels, e.g. a density of 3.0 gives 60px.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getActivity()));
        TextView textView = new TextView(getActivity());
        textView.setText(message);
        layout.addView(textView);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            // BaseActivity answers this by cancelling its OkHttpWork requests.
            listener.onCancel();
        }
    }
}

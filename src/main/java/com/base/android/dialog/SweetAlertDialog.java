/*
 * Builds a title-less dialog from a fixed layout and keeps its message view so the text can be
 * changed after creation.
 */
package com.base.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zj.ydy.R;

/**
 * 等待提示框：转圈加一行提示文字
 */
public class SweetAlertDialog extends Dialog {
    private TextView messageTv;

    public SweetAlertDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        messageTv = (TextView) findViewById(R.id.sweet_message);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }
}

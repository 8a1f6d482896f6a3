/*
 * Two-button prompt built in code. The texts go into the arguments Bundle and are read back in
 * onCreateDialog, so they survive recreation. The listener is a plain field, so when it is missing
 * the dialog falls back to the parent fragment, then the activity, if either implements
 * InputPwdErrorListener.
 */
package com.velnetor.tools.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带左右两个按钮的提示框（如密码错误：重试 / 忘记密码）
 */
public class InputPwdErrorDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface InputPwdErrorListener {
        void onLeft();

        void onRight();
    }

    private String message;
    private String leftText;
    private String rightText;
    private InputPwdErrorListener listener;
    /**
     * Kept so that onClick can tell the two buttons apart.
     */
    private Button leftButton;

    public static InputPwdErrorDialogFragment newInstance(String message, String leftText, String rightText, InputPwdErrorListener listener) {
        InputPwdErrorDialogFragment fragment = new InputPwdErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("leftText", leftText);
        args.putString("rightText", rightText);
        fragment.setArguments(args);
        // Set only on this instance; a recreated fragment starts with null here.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            message = args.getString("message");
            leftText = args.getString("leftText");
            rightText = args.getString("rightText");
        }
        // The parent fragment wins over the activity. With neither, clicks are ignored.
        if (listener == null && getParentFragment() instanceof InputPwdErrorListener) {
            listener = (InputPwdErrorListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof InputPwdErrorListener) {
            listener = (InputPwdErrorListener) getActivity();
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. a density of 2.0 gives 32px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(getActivity());
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(getActivity());
        leftButton = new Button(getActivity());
        leftButton.setText(leftText);
        leftButton.setOnClickListener(this);
        Button rightButton = new Button(getActivity());
        rightButton.setText(rightText);
        rightButton.setOnClickListener(this);
        // Width 0 with weight 1 on each button splits the row into two equal halves.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Compared by identity: leftButton maps to onLeft, and the only other click source is the
        // right button. Neither click dismisses the dialog; that is left to the listener.
        if (v == leftButton) {
            listener.onLeft();
        } else {
            listener.onRight();
        }
    }
}

/*
 * Six-character password entry: a transparent EditText lies over a row of six equal cells. The
 * EditText holds the real value and takes the keystrokes. The cells only mirror it as dots, or as
 * the characters in visible mode. Every text change, including clearPassword and setPassword,
 * redraws the cells and notifies the listener.
 */
package com.velnetor.tools.view.passwordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位支付密码输入框：一个透明的输入框接收输入，格子里显示圆点（或明文）
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

    /**
     * onTextChanged gets every new value; onInputFinish fires as well whenever the length reaches
     * six.
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * Sets the cell count, the input length filter and the completion check together.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_DOT = "●";

    private final EditText inputView;
    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    /**
     * Only changes how cells are drawn, not the EditText's input type.
     */
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout grid = new LinearLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke((int) density, Color.parseColor("#C9C9C9"));
        grid.setBackgroundDrawable(border);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(20);
            cells[i] = cell;
            // Zero width with weight 1 splits the row evenly among the six cells.
            grid.addView(cell, new LinearLayout.LayoutParams(0, (int) (48 * density), 1));
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input beyond six characters is cut by this filter.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setCursorVisible(false);
        // Transparent text and background plus a hidden cursor make the EditText invisible while
        // it still takes focus and keys; it is added after the grid, so it lies on top and
        // receives touches.
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCells();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Completion is judged by exact length, so setPassword with six or more
                    // characters, cut to six by the filter, also fires onInputFinish.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
    }

    private void showCells() {
        String psw = inputView.getText().toString();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Cells past the current length are blanked, so deleting clears trailing cells, e.g.
            // "123" shows three dots and three empty cells.
            if (i < psw.length()) {
                cells[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : PASSWORD_DOT);
            } else {
                cells[i].setText("");
            }
        }
    }

    public EditText getEditText() {
        return inputView;
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        showCells();
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearPassword() {
        // Goes through the text watcher, so the listener receives an empty value.
        inputView.setText("");
    }

    @Override
    public void setPassword(String password) {
        inputView.setText(password);
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        // Only the keyboard and input type change; the length filter stays, and the cells still
        // follow passwordVisible. Any value other than NUMBER or TEXTVISIBLE gets the hidden
        // text-password type.
        if (passwordType == PasswordType.NUMBER) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (passwordType == PasswordType.TEXTVISIBLE) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public String getPassWord() {
        return inputView.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner EditText is what takes input, so it has to be disabled as well as the frame.
        inputView.setEnabled(enabled);
    }
}

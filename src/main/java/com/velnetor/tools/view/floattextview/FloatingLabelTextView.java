/*
 * Vertical pair of a small grey label above an EditText, sharing one hint text. The text sits
 * inside the empty, unfocused field as its hint, or in the label once the field is focused or has
 * text. focus() decides this from the field's focus and length. It runs on every focus change and
 * whenever the hint is set.
 */
package com.velnetor.tools.view.floattextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 浮动标签输入框：空着且没有焦点时提示文字显示在输入框里，
 * 获得焦点或有内容后提示文字浮到输入框上方
 */
public class FloatingLabelTextView extends LinearLayout {

    private final TextView labelView;
    private final EditText editText;

    public FloatingLabelTextView(Context context) {
        this(context, null);
    }

    public FloatingLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setTextColor(Color.parseColor("#959595"));
        labelView.setTextSize(12);
        // INVISIBLE rather than GONE keeps the label's height reserved, so the field does not move
        // when the label appears.
        labelView.setVisibility(View.INVISIBLE);
        addView(labelView);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focus(hasFocus);
            }
        });
        // 提示文字取布局里的 android:hint
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        // Read from this view's own XML attributes, since the inner EditText is created in code
        // and never receives them.
        CharSequence hint = a.getText(0);
        a.recycle();
        if (hint != null) {
            setHint(hint.toString());
        }
    }

    /**
     * 标签是否浮起：获得焦点或已有内容时浮起
     */
    public void focus(boolean focused) {
        // Text changes do not call this, so the placement is only recomputed on focus changes and
        // setHint.
        boolean up = focused || editText.length() > 0;
        labelView.setVisibility(up ? View.VISIBLE : View.INVISIBLE);
        // The field's own hint is cleared while the label shows, so the text never appears twice.
        editText.setHint(up ? "" : labelView.getText());
    }

    public void setHint(String hint) {
        labelView.setText(hint);
        // Placement is reapplied with the field's current focus, so a new hint lands in the right
        // spot.
        focus(editText.hasFocus());
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public Editable getText() {
        return editText.getText();
    }

    public EditText getEditText() {
        return editText;
    }
}

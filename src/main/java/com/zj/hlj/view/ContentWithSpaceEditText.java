/*
 * EditText that reformats its content after every change into groups of four characters. It strips
 * all spaces and reinserts one after every fourth character, rewriting the text only when the
 * result differs.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：每4位数字后自动加一个空格，如 6222 0212 3456
 */
public class ContentWithSpaceEditText extends EditText {

    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works on any characters, not just digits. "62220" becomes "6222 0", and deleting
                // the last digit of "6222 0" leaves "6222 ", which is rewritten to "6222" so no
                // trailing space remains.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before index 4, 8, 12 and so on, so 16 digits become 19
                    // characters.
                    if (i > 0 && i % 4 == 0) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                if (!sb.toString().equals(s.toString())) {
                    // 重新赋值会再次回调，格式已对时不再改动
                    s.replace(0, s.length(), sb.toString());
                }
            }
        });
    }
}

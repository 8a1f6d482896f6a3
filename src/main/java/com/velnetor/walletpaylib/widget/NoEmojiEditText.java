/*
 * EditText that rejects typed or pasted text containing emoji-like characters, using an input
 * filter installed in the constructor.
 */
package com.velnetor.walletpaylib.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不能输入表情的输入框
 */
public class NoEmojiEditText extends EditText {

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character in the inserted range is a surrogate half or an other-symbol,
                // the whole insertion is dropped; pasting ab plus an emoji, for example, inserts
                // nothing. Returning null keeps the input unchanged.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }
}

/*
 * An EditText whose filter caps the text at 20 counted units, where a char below 0x80 counts 1 and
 * any other char counts 2. Typed or pasted input is trimmed to what fits.
 */
package com.zj.hlj.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按字节限制长度的输入框（昵称）：汉字等非ASCII字符算2个字节，最多 MAX_BYTE_LENGTH 字节
 */
public class MaxByteLengthEditText extends EditText {
    private static final int MAX_BYTE_LENGTH = 20;

    public MaxByteLengthEditText(Context context) {
        this(context, null);
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left is the limit minus the units kept on both sides of the replaced range.
                // For example, 18 units kept leaves 2, which fits one Chinese character or two
                // ASCII letters.
                int keep = MAX_BYTE_LENGTH - (byteLength(dest, 0, dstart) + byteLength(dest, dend, dest.length()));
                // 放不下的部分截掉
                int i = start;
                while (i < end && keep - byteLength(source, i, i + 1) >= 0) {
                    keep -= byteLength(source, i, i + 1);
                    i++;
                }
                // Returns null when all the input fits; otherwise returns the leading part that
                // fit.
                return i == end ? null : source.subSequence(start, i);
            }
        }});
    }

    private static int byteLength(CharSequence s, int start, int end) {
        int len = 0;
        for (int i = start; i < end; i++) {
            len += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }
}

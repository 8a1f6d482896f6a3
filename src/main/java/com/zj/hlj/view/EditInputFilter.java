/*
 * An InputFilter for money amounts. It builds the text the edit would produce and cancels the edit
 * if that text is not a plain decimal with at most two fractional digits, or if its value is above
 * maxValue.
 */
package com.zj.hlj.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数最多两位，数值不超过上限
 */
public class EditInputFilter implements InputFilter {
    private static final int POINTER_LENGTH = 2;
    private final double maxValue;

    public EditInputFilter(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the replacement into the current text. For example, with dest "12.3" and "4"
        // typed at the end, the result is "12.34".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*\\.?\\d{0," + POINTER_LENGTH + "}")) {
            // Returning the slice of dest being replaced keeps the old text, so the edit is
            // cancelled; returning null accepts it.
            return dest.subSequence(dstart, dend);
        }
        // 以小数点开头时按0.xx计算
        if (!".".equals(result) && Double.parseDouble(result.startsWith(".") ? "0" + result : result) > maxValue) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}

/*
 * TextWatcher that deletes every match of a regex from an EditText after each edit. The default
 * regex matches any character outside U+4E00 to U+9FA5, so only characters in that range stay.
 */
package com.velnetor.tools.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入限制：删除匹配 regex 的字符，默认只允许输入汉字
 */
public class LimitInputTextWatcher implements TextWatcher {

    private static final String DEFAULT_REGEX = "[^\u4E00-\u9FA5]";

    private final EditText et;
    private final String regex;

    public LimitInputTextWatcher(EditText et) {
        this(et, DEFAULT_REGEX);
    }

    public LimitInputTextWatcher(EditText et, String regex) {
        this.et = et;
        this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        // Example with the default regex: typing "ab中" leaves "中".
        String inputStr = str.replaceAll(regex, "");
        if (!str.equals(inputStr)) {
            // Detached during setText so the replacement does not call afterTextChanged again. The
            // caret is then moved to the end, because setText does not keep its position.
            et.removeTextChangedListener(this);
            et.setText(inputStr);
            et.setSelection(inputStr.length());
            et.addTextChangedListener(this);
        }
    }
}

/*
 * Removes every character outside printable ASCII from the watched EditText after each edit, and
 * shows a toast whenever something was removed.
 */
package com.zj.hlj.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zj.hlj.util.ToastUtil;

/**
 * 密码输入监听：只保留字母、数字和英文符号，输入了中文、空格等时删掉并提示
 */
public class SimplePasswordTextWatcher implements TextWatcher {
	private Context context;
	private EditText editText;

	public SimplePasswordTextWatcher(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// The class \x21-\x7e covers visible ASCII from '!' to '~', so spaces, control characters
		// and all non-ASCII text are dropped.
		String allowed = text.replaceAll("[^\\x21-\\x7e]", "");
		if (!allowed.equals(text)) {
			// setText here triggers this watcher again. The second pass finds nothing to remove,
			// so the recursion stops after one round, and the cursor is then placed at the end.
			editText.setText(allowed);
			editText.setSelection(allowed.length());
			ToastUtil.showToast(context, "密码只能由字母、数字和符号组成");
		}
	}
}

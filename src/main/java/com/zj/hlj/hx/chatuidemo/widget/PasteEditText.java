/*
 * Intercepts the paste menu action and inserts the clipboard's first item, passed through
 * SmileUtils.getSmiledText, in place of the current selection. All other menu actions go to the
 * default handling.
 */
package com.zj.hlj.hx.chatuidemo.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;

/**
 * 聊天输入框：粘贴的文字里的表情代码显示成表情
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// If there is no clip or the clip has no items, the code falls through to the default
			// paste instead of inserting nothing.
			if (clip.hasPrimaryClip() && clip.getPrimaryClip().getItemCount() > 0) {
				CharSequence text = clip.getPrimaryClip().getItemAt(0).coerceToText(getContext());
				// With no selection, start equals end and the text is inserted at the cursor.
				getEditableText().replace(getSelectionStart(), getSelectionEnd(), SmileUtils.getSmiledText(getContext(), text.toString()));
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}

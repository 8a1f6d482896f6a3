/*
 * Keeps a list of strings in step with a column of editable rows, one row per entry in the list
 * given to the constructor. Each row's EditText carries its position as a string tag. A
 * TextWatcher added once per inflated view uses that tag to write edits back, and a focus listener
 * writes the text again when the field loses focus. The delete mark removes its entry and
 * refreshes the rows, and getVideoFileList hands back the same list object with the edits applied.
 */
package com.zj.hlj.adapter.committee.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.zj.hlj.util.StringUtil;
import com.zj.ydy.R;

import java.util.List;

@SuppressLint("NewApi")
public class VoteSelectItemAdapter extends BaseAdapter {
	private List<String> videoFileList;
	private LayoutInflater inflater;
	private Context mContext;
	private String source;

	public VoteSelectItemAdapter(Context c, List<String> soundFileList, String source) {
		super();
		this.videoFileList = soundFileList;
		this.mContext = c;
		this.source = source;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return videoFileList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_select_item, null);
			holder = new ViewHolder();
			holder.imageView = (EditText) convertView.findViewById(R.id.et_item);
			holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
			// The watcher is attached only when the view is inflated, so it outlives the row it
			// was first bound to; it finds the current row through the tag rather than a captured
			// position.
			final EditText editText = holder.imageView;
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					Object tag = editText.getTag();
					if (tag == null) {
						return;
					}
					int p = Integer.parseInt((String) tag);
					if (p < videoFileList.size()) {
						String old = videoFileList.get(p);
						// An empty field over a null or empty entry leaves the entry alone, so
						// binding an empty row does not turn a null entry into an empty string.
						if (s.length() == 0 && StringUtil.isEmpty(old)) {
							return;
						}
						videoFileList.set(p, s.toString());
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The first two rows never offer deletion; INVISIBLE keeps the mark's space in the layout.
		if (position == 0 || position == 1) {
			holder.deleteMark.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteMark.setVisibility(View.VISIBLE);
		}
		if ("Vote".equals(source)) {
			holder.imageView.setHint("选项" + (position + 1));
		} else if ("Insurance".equals(source)) {
			holder.imageView.setHint("礼包" + (position + 1));
		}
		String c = (String) videoFileList.get(position);

		// The tag must be set before setText. setText fires afterTextChanged, which writes into
		// the slot named by the tag, so a stale tag on a recycled view would copy this row's text
		// into the row it showed before.
		holder.imageView.setTag(position + "");
		if (!StringUtil.isEmpty(c)) {
			holder.imageView.setText(c);
		} else
			holder.imageView.setText("");

		holder.imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Text is also written back when focus is lost. The bounds check covers a row
				// removed before its field loses focus.
				if (!arg1) {
					if (position < videoFileList.size()) {
						videoFileList.set(position, ((EditText) arg0).getText().toString());
					}
				}
			}
		});

		holder.deleteMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes by the position captured at bind time; notifyDataSetChanged rebinds
				// every visible row, so later rows pick up their shifted positions and fresh
				// listeners.
				videoFileList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public List<String> getVideoFileList() {
		return videoFileList;
	}

	static class ViewHolder {
		EditText imageView;
		ImageView deleteMark;
	}

}

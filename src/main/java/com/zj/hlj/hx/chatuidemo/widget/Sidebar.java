/*
 * Draws a fixed column of labels down the view and turns a press or drag at some height into a
 * jump in the attached ListView. The touch height picks a label by dividing the view evenly. That
 * label is then matched against the adapter's SectionIndexer sections, after unwrapping a header
 * adapter if there is one. Touches do nothing until setListView has been called.
 */
package com.zj.hlj.hx.chatuidemo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 通讯录右侧字母索引条：按下字母，列表跳到该字母分组
 */
public class Sidebar extends View {
	/**
	 * This order sets both the drawing order and the touch index. Index 0 is handled separately
	 * and scrolls to the top.
	 */
	private static final String[] SECTIONS = {"搜", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private Paint paint;
	private ListView mListView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slot. The baseline sits at the bottom of its slot, raised by
		// half the gap between slot height and text size.
		float height = getHeight() / (float) SECTIONS.length;
		for (int i = 0; i < SECTIONS.length; i++) {
			canvas.drawText(SECTIONS[i], getWidth() / 2f, height * (i + 1) - (height - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Example: a height of 560 gives slots of 20, so y = 45 maps to index 2 ("B"). The
			// clamp keeps drags above or below the view within range.
			int index = (int) (event.getY() / (getHeight() / (float) SECTIONS.length));
			index = Math.max(0, Math.min(SECTIONS.length - 1, index));
			scrollToSection(SECTIONS[index], index);
			return true;
		}
		// Returning true on ACTION_UP ends the gesture here without calling the default handler.
		return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
	}

	/**
	 * 分组位置已含列表头部数，直接定位；没有该字母时不动
	 */
	private void scrollToSection(String letter, int index) {
		if (mListView == null) {
			return;
		}
		if (index == 0) {
			mListView.setSelection(0);
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		// When header views are added, ListView wraps the real adapter, which would otherwise fail
		// the SectionIndexer check.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		// Scans from the last section downward and jumps on the first section label equal to the
		// touched letter.
		for (int i = sections.length - 1; i > 0; i--) {
			if (letter.equals(sections[i])) {
				mListView.setSelection(indexer.getPositionForSection(i));
				return;
			}
		}
	}
}

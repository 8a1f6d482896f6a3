/*
 * Shows one chat message's text full screen in a large, scrollable TextView built in code, with
 * smiley spans applied to the "text" intent extra. A pre-draw listener picks the gravity from the
 * laid-out line count before each draw. A touch listener closes the screen with a short fade when
 * a touch ends near where it started.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.util.DensityUtils;
import com.zj.ydy.R;

public class ChatShowTextActivity extends Activity {
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView=new TextView(this);
		textView.setTextSize(25);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundColor(Color.WHITE);
		//设置行距
		textView.setLineSpacing(DensityUtils.dip2px(this, 2), 1);
		//设置边距
		textView.setPadding(DensityUtils.dip2px(this, 15), DensityUtils.dip2px(this, 15), DensityUtils.dip2px(this, 15), DensityUtils.dip2px(this, 15));
		setContentView(textView);
		String text=getIntent().getExtras().getString("text");
		//设置富文本
		Spannable span = SmileUtils.getSmiledText(this, text);
		textView.setText(span, BufferType.SPANNABLE);
		textView.setMovementMethod(new ScrollingMovementMethod());
		//根据行数设置居中还是居左
		final ViewTreeObserver vto = textView.getViewTreeObserver();
		// The line count is only known after layout, so gravity is chosen in onPreDraw: one line
		// is centred both ways, while more lines start at the left edge and are centred
		// vertically. Returning true lets the draw go ahead.
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				int lineCount=textView.getLineCount();
				if(lineCount==1)
					textView.setGravity(Gravity.CENTER);
				else
					textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
				return true;
			}
		});
		//设置触摸监听
		textView.setOnTouchListener(new OnTouchListener() {
			private float x;
			private float y;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// A tap closes the screen: down at (100,100) and up at (110,115) moves under
					// 20 px on both axes and finishes, while up at (100,130) counts as a scroll.
					if (Math.abs(event.getX() - x) < 20 && Math.abs(event.getY() - y) < 20) {
						finish();
						overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
					}
					break;
				}
				// Returning false leaves the event to the TextView, so the scrolling movement
				// method still works.
				return false;
			}
		});
	}

}

/*
 * Shows a small transparent menu with two entries whose clicks go straight to the caller's
 * listener. The activity is dimmed to 0.4 alpha as soon as the window is constructed, not when it
 * is shown, and the dismiss override restores full opacity. A touch listener on the content view
 * closes the window when a finger lifts outside the pop_layout bounds.
 */
package com.zj.hlj.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zj.ydy.R;

/**
 * 首页按钮菜单
 */
public class IndexAddPopupWindow extends PopupWindow {

	private LinearLayout ll_tender;
	private LinearLayout ll_conscribe;
	private Activity mActivity;
	private View mMenuView;

	public IndexAddPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivity = context;
		// Runs during construction, so building this window without showing it leaves the activity
		// dimmed until dismiss is called.
		backgroundAlpha(0.4f); //0.0-1.0
		mMenuView = inflater.inflate(R.layout.index_add_pop, null);
		ll_tender = (LinearLayout) mMenuView.findViewById(R.id.ll_tender);
		ll_conscribe = (LinearLayout) mMenuView.findViewById(R.id.ll_conscribe);
		// 设置按钮监听
		ll_tender.setOnClickListener(itemsOnClick);
		ll_conscribe.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// pop_layout bounds are relative to mMenuView, the same coordinate space as
				// event.getX/getY because the listener sits on mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
				int right = mMenuView.findViewById(R.id.pop_layout).getRight();
				int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();

				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The checks are separate ifs, so a lift past a corner can call dismiss more
					// than once; each call just sets alpha back to 1.
					if (y < height) {
						dismiss();
					} if (y > bottom) {
						dismiss();
					} if (x < left) {
						dismiss();
					} if (x > right) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including ones inside
				// the menu area.
				return true;
			}
		});

	}

	@Override 
	public void dismiss() {
		super.dismiss();
		backgroundAlpha(1);
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}
}

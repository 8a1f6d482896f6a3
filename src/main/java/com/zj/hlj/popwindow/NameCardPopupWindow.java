/*
 * Shows a full-screen popup with a translucent dark backdrop and three buttons, all wired to one
 * listener supplied by the caller. The window does not close itself when a button is pressed; the
 * caller decides that. Lifting a finger anywhere outside the pop_layout bounds closes it.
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
import android.widget.Button;
import android.widget.PopupWindow;

import com.zj.ydy.R;

/** 名片弹出框 */
public class NameCardPopupWindow extends PopupWindow {

	private final Button btn_show_big;
	private Button btn_pick_photo;
	private Button btn_take_photo;
	private View mMenuView;

	public NameCardPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.name_card_pop, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo_1);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo_1);
		btn_show_big = (Button) mMenuView.findViewById(R.id.btn_show_big);
		// 设置按钮监听
		btn_show_big.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Because the window fills the screen, everything outside pop_layout is dark
				// backdrop, and an ACTION_UP there closes the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
				int right = mMenuView.findViewById(R.id.pop_layout).getRight();
				int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();

				int y = (int) event.getY();
				int x = (int) event.getX();
				// Only the finger-up event is checked, so a drag that starts inside and ends
				// outside still closes the popup.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					} if (y > bottom) {
						dismiss();
					} if (x < left) {
						dismiss();
					}if (x > right) {
						dismiss();
					}
				}
				// Every touch on the content view is consumed, so nothing passes through to the
				// activity underneath.
				return true;
			}
		});

	}

}

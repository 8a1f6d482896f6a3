/*
 * Shows a full-width sheet that slides in with the AnimBottom style over a translucent backdrop,
 * offering take-photo, pick-photo and show-big actions that are routed to the caller's listener.
 * Cancel closes the window without involving the caller. In two company activities the first two
 * buttons are relabelled but keep their ids, so the caller's listener still tells them apart by
 * id. A finger lifted above the top of pop_layout also closes the sheet.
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
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;

/** 选择图片弹出框 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_pick_photo;
	private Button btn_show_big;
	private Button btn_take_photo;
	private Button btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_pic_alert_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo_1);
		btn_show_big = (Button) mMenuView.findViewById(R.id.btn_show_big);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo_1);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// Only the label text changes here, so click handling by id stays the same in every
		// activity.
		if (context instanceof CompanyMsgActivity || context instanceof DevelopCompanyMsgActivity) {
			btn_take_photo.setText("发布直播");
			btn_pick_photo.setText("发布文章");
		}
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the sheet itself and is never forwarded to the caller's listener.
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_show_big.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the top edge is checked because the sheet spans the full width and sits at
				// the bottom, so a lift above pop_layout is the only outside case.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch on the content view.
				return true;
			}
		});

	}

	public void showView(int id) {
		// Makes any view in the inflated layout visible by its id; an id absent from the layout
		// gives null and this call throws.
		mMenuView.findViewById(id).setVisibility(View.VISIBLE);
	}
}

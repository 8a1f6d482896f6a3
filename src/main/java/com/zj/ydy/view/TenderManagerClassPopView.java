/*
 * Builds a wrap-content popup filter menu that relabels or hides its rows depending on which
 * activity created it, and reports the chosen row by posting a plain Integer on the default
 * EventBus. The constructor inflates the layout, wires the click handlers for that host, then dims
 * the host window to 0.4 alpha. Every handler posts its value before calling dismiss, and the
 * overridden dismiss restores full alpha, so dimming and undimming always pair up. The same
 * integer stands for different rows in different hosts, so subscribers must read it in the context
 * of the showing activity.
 */
package com.zj.ydy.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.ConscribeManageActivity;
import com.zj.ydy.ui.tender.BidManageActivity;
import com.zj.ydy.ui.tender.TenderManageActivity;

import org.greenrobot.eventbus.EventBus;

public class TenderManagerClassPopView extends PopupWindow{
	/**
	 * Host window that gets dimmed; its concrete type selects the menu variant, so it must be
	 * assigned before initView runs.
	 */
	private Activity mActivity;

	public TenderManagerClassPopView(Activity context) {
		super(context);
		this.mActivity = context;
		initView(context);
		// Dimming happens at construction, not when shown, so a popup that is built but never
		// shown leaves the host dimmed until dismiss is called.
		backgroundAlpha(0.4f);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		backgroundAlpha(1.0f);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The attributes are read, changed and written back; changing lp alone has no effect until
		// setAttributes is called.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	private void initView(Context context) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_tender_manager, null);
		this.setContentView(view);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back, which dismisses it and so
        // restores alpha through the override.
        this.setFocusable(true);
		this.setAnimationStyle(R.style.Animation_AppCompat_Dialog);
		// Zero alpha hides the default popup background so only the inflated layout shows.
		this.getBackground().setAlpha(0);


		// The all row is wired the same way for every host and always posts -1.
		view.findViewById(R.id.ll_pop_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 所有
				EventBus.getDefault().post(-1);
				TenderManagerClassPopView.this.dismiss();
			}
		});

		// The first matching instanceof wins, so order matters if one host type extends another;
		// here all three rows keep their layout labels and post 3, 4 and 1.
		if(mActivity instanceof BidManageActivity){
			//投标管理
			view.findViewById(R.id.ll_pop_tender).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(3);
					TenderManagerClassPopView.this.dismiss();
				}
			});
			view.findViewById(R.id.ll_pop_bidding).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(4);
					TenderManagerClassPopView.this.dismiss();
				}
			});
			view.findViewById(R.id.ll_pop_pass).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(1);
					TenderManagerClassPopView.this.dismiss();
				}
			});
		}else if(mActivity instanceof TenderManageActivity){
			//标书管理
			((TextView)view.findViewById(R.id.tv_pop_tender)).setText("已投标");
			((ImageView)view.findViewById(R.id.iv_pop_tender)).setImageResource(R.drawable.pop_toubiao);
			// Relabeled tender row posts 0; bidding and pass rows post 1 and 2.
			view.findViewById(R.id.ll_pop_tender).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 已投标
					EventBus.getDefault().post(0);
					TenderManagerClassPopView.this.dismiss();
				}
			});
			view.findViewById(R.id.ll_pop_bidding).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(1);
					TenderManagerClassPopView.this.dismiss();
				}
			});
			view.findViewById(R.id.ll_pop_pass).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(2);
					TenderManagerClassPopView.this.dismiss();
				}
			});
		}else if(mActivity instanceof ConscribeManageActivity){
			//招募管理
			view.findViewById(R.id.ll_pop_tender).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.tv_pop_bidding)).setText("招募中");
			((ImageView)view.findViewById(R.id.iv_pop_bidding)).setImageResource(R.drawable.pop_conscribe);
			// With the tender row hidden, only bidding (3) and pass (1) remain.
			view.findViewById(R.id.ll_pop_bidding).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 招募中
					EventBus.getDefault().post(3);
					TenderManagerClassPopView.this.dismiss();
				}
			});
			((TextView)view.findViewById(R.id.tv_pop_pass)).setText("已过期");
			view.findViewById(R.id.ll_pop_pass).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 已过期
					EventBus.getDefault().post(1);
					TenderManagerClassPopView.this.dismiss();
				}
			});
		}else{
			((TextView)view.findViewById(R.id.tv_pop_tender)).setText("已报名");
			((TextView)view.findViewById(R.id.tv_pop_bidding)).setText("已入库");
			((ImageView)view.findViewById(R.id.iv_pop_bidding)).setImageResource(R.drawable.pop_ruku_img);
			((ImageView)view.findViewById(R.id.iv_pop_tender)).setImageResource(R.drawable.pop_apply_img);
			// Fallback for any other host: the pass row is hidden, so the bidding row becomes the
			// last visible row and takes the bottom-row background.
			view.findViewById(R.id.ll_pop_pass).setVisibility(View.GONE);
			view.findViewById(R.id.ll_pop_bidding).setBackgroundResource(R.drawable.public_btn_press_bottom);

			view.findViewById(R.id.ll_pop_tender).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 已报名
					EventBus.getDefault().post(0);
					TenderManagerClassPopView.this.dismiss();
				}
			});

			view.findViewById(R.id.ll_pop_bidding).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 已入库
					EventBus.getDefault().post(1);
					TenderManagerClassPopView.this.dismiss();
				}
			});
		}
	}
}

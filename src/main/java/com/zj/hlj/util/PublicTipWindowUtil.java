/*
 * Shows modal tip dialogs with custom layouts and reports the user's choice through a callback.
 * Every method builds a new AlertDialog, stores it in the one static dialog field, shows it, and
 * then fills its window. The click handlers dismiss whatever dialog that field holds at click
 * time, which is the most recently shown one. showWindowWithSave also keeps a static save flag
 * that the checkbox row toggles and the callback receives.
 */
package com.zj.hlj.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.zj.hlj.view.NewsSaveViewCallBack;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;
import com.zj.ydy.view.MaxHeightScrollView;

public class PublicTipWindowUtil {
	private Activity mActivity;
	/**
	 * Shared by all methods; each call replaces it.
	 */
	private static AlertDialog dialog;
	/**
	 * Reset to true each time showWindowWithSave opens, then flipped by the isSave_ll row.
	 */
	private static boolean isSave = true;

	public static void showWindow(Activity mActivity, String title, String content, final TipViewCallBack callBack) {
		dialog = new AlertDialog.Builder(mActivity).create();
		dialog.setCanceledOnTouchOutside(false);
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_tip_window_layout);
		TextView tipTitleTv = ((TextView) window.findViewById(R.id.tip_title_tv));
		tipTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tipTitleTv.setText(title);
		// An empty or null title hides the title row.
		if (TextUtils.isEmpty(title)) {
			tipTitleTv.setVisibility(View.GONE);
		}
		((TextView) window.findViewById(R.id.tip_content_tv)).setText(content);
		window.findViewById(R.id.true_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onGetResult(true);
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.false_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onGetResult(false);
				dialog.dismiss();
			}
		});
	}
	/**
	 * Uses the join layout, so no title or content text is set here; the callback gets true or
	 * false from the two buttons.
	 */
	public static void showWindowToJoin(Activity mActivity, final TipViewCallBack callBack) {
		dialog = new AlertDialog.Builder(mActivity).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_join_window_layout);
		MaxHeightScrollView maxScroll = (MaxHeightScrollView) window.findViewById(R.id.scrollview);
		maxScroll.init(mActivity, -1);
		TextView tipTitleTv = ((TextView) window.findViewById(R.id.tip_title_tv));
		tipTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		window.findViewById(R.id.true_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.onGetResult(true);
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.false_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.onGetResult(false);
				dialog.dismiss();
			}
		});
	}
	public static void showWindow(Activity mActivity, final String title, final String content, boolean noNeedNoBtn, final TipViewCallBack callBack) {
		dialog = new AlertDialog.Builder(mActivity).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_tip_window_layout);
		// With noNeedNoBtn, the no button and the view with id view are hidden, and the yes button
		// reads "确定" (OK). The false listener is still attached but cannot be clicked.
		if (noNeedNoBtn) {
			window.findViewById(R.id.false_tv).setVisibility(View.GONE);
			window.findViewById(R.id.view).setVisibility(View.GONE);
			((TextView) window.findViewById(R.id.true_tv)).setText("确定");
		}
		TextView tipTitleTv = ((TextView) window.findViewById(R.id.tip_title_tv));
		tipTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tipTitleTv.setText(title);
		((TextView) window.findViewById(R.id.tip_content_tv)).setText(content);
		window.findViewById(R.id.true_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onGetResult(true);
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.false_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onGetResult(false);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Single-button variant: the yes/no row is hidden and confirm_tv is shown. Confirming
	 * dismisses the dialog and finishes the calling activity. Touch-outside cancelling is left at
	 * the dialog's default.
	 */
	public static void showWindow(final Activity mActivity, final String title, final String content) {
		dialog = new AlertDialog.Builder(mActivity).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_tip_window_layout);
		TextView tipTitleTv = ((TextView) window.findViewById(R.id.tip_title_tv));
		tipTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tipTitleTv.setText(title);
		((TextView) window.findViewById(R.id.tip_content_tv)).setText(content);
		window.findViewById(R.id.yes_or_no_ll).setVisibility(View.GONE);
		window.findViewById(R.id.confirm_tv).setVisibility(View.VISIBLE);
		window.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mActivity.finish();
			}
		});
	}

	public static void showWindowWithSave(final Activity mActivity, String title, String content, final NewsSaveViewCallBack callBack) {
		dialog = new AlertDialog.Builder(mActivity).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.save_tip_window_layout);
		TextView tipTitleTv = ((TextView) window.findViewById(R.id.tip_title_tv));
		tipTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tipTitleTv.setText(title);
		((TextView) window.findViewById(R.id.tip_content_tv)).setText(content);
		// The yes/no row is shown and confirm_tv is hidden, so the finish-activity listener below
		// has no visible button.
		window.findViewById(R.id.yes_or_no_ll).setVisibility(View.VISIBLE);
		window.findViewById(R.id.confirm_tv).setVisibility(View.GONE);
		window.findViewById(R.id.isSave_iv).setSelected(true);
		isSave = true;
		window.findViewById(R.id.true_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both buttons pass the current state of the save checkbox along with the choice.
				callBack.onGetResult(true, isSave);
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.false_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.onGetResult(false, isSave);
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mActivity.finish();
			}
		});
		window.findViewById(R.id.isSave_ll).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon's selected state is the source of truth; isSave is kept in step with it
				// on each tap.
				if (window.findViewById(R.id.isSave_iv).isSelected()) {
					isSave = false;
					window.findViewById(R.id.isSave_iv).setSelected(false);
				} else {
					isSave = true;
					window.findViewById(R.id.isSave_iv).setSelected(true);
				}
			}
		});
	}

	public static void showWindow(Activity mActivity, String title, String content, String cancelStr, String confirmStr, final TipViewCallBack callBack) {
		dialog = new AlertDialog.Builder(mActivity).create();
		// Here a touch outside closes the dialog, and then the callback is not called.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_tip_window_layout);
		TextView tipTitleTv = ((TextView) window.findViewById(R.id.tip_title_tv));
		tipTitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tipTitleTv.setText(title);
		if (TextUtils.isEmpty(title)) {
			tipTitleTv.setVisibility(View.GONE);
		}
        ((TextView) window.findViewById(R.id.false_tv)).setText(TextUtils.isEmpty(cancelStr) ? "取消" : cancelStr);
		((TextView) window.findViewById(R.id.true_tv)).setText(TextUtils.isEmpty(confirmStr) ? "确定" : confirmStr);
		((TextView) window.findViewById(R.id.tip_content_tv)).setText(content);
		window.findViewById(R.id.true_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onGetResult(true);
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.false_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.onGetResult(false);
				dialog.dismiss();
			}
		});
	}

}

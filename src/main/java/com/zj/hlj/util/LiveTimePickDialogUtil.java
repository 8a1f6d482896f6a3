/*
 * Shows a dialog combining a date picker and a 24-hour time picker, preset from a parsed
 * yyyy-MM-dd HH:mm string. When the user confirms, it reports the chosen moment in that format
 * through LiveTimeCallBack.
 */
package com.zj.hlj.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.zj.ydy.ui.travel.photoPlayPackage.LiveTimeCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 直播结束时间选择框：日期 + 时分，结果格式 yyyy-MM-dd HH:mm
 */
public class LiveTimePickDialogUtil {
	private Context context;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public LiveTimePickDialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * @param initDateTime 打开时显示的时间，解析不了时用当前时间
	 */
	public void liveDateTimePicKDialog(String initDateTime, final LiveTimeCallBack callBack) {
		Calendar calendar = Calendar.getInstance();
		try {
			// A null or unparsable string throws here and is caught, which leaves the current
			// time.
			calendar.setTime(format.parse(initDateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		// Passing null means date changes are read only when confirming, not as they happen.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		// Days before today cannot be picked. The time picker has no such bound, so an earlier
		// time on today can still be confirmed.
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		// The title shows the initial string as passed, and cancelling closes the dialog without a
		// callback.
		new AlertDialog.Builder(context)
				.setTitle(initDateTime)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// Month is 0-based on both sides. The seconds left over from getInstance
						// are dropped by the pattern, so picking 18:05 ends in "18:05".
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute());
						callBack.onGetResult(true, format.format(picked.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}

/*
 * Opens the system date picker preset to a parsed yyyy-MM-dd string and reports the chosen day in
 * the same format through LiveTimeCallBack.
 */
package com.zj.hlj.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.zj.ydy.ui.travel.photoPlayPackage.LiveTimeCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择框，结果格式 yyyy-MM-dd
 */
public class DatePickDialogUtil {
	private Context context;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public DatePickDialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * @param initDate 打开时显示的日期，解析不了时用今天
	 */
	public void liveDateTimePicKDialog(String initDate, final LiveTimeCallBack callBack) {
		Calendar calendar = Calendar.getInstance();
		try {
			// A null or unparsable initDate throws here and is caught, which leaves calendar at
			// today.
			calendar.setTime(format.parse(initDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// month is 0-based both from the picker and in Calendar.set, and format adds the
				// 1, so month index 2 and day 5 become "-03-05". The time of day left over from
				// getInstance is dropped by the pattern.
				picked.set(year, month, dayOfMonth);
				// This always reports success; dismissing the dialog never calls back.
				callBack.onGetResult(true, format.format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}

/*
 * Shows a date picker dialog whose initial date and optional lower and upper limits come from a
 * JSON string with defaultDate, startDate and endDate fields in yyyy-MM-dd form. The chosen date
 * is written back into a TextView in that same form. One Calendar is shared by the limit
 * calculation and the selection listener, and getYMD turns each date string into Calendar-ready
 * year, month and day numbers.
 */
package com.zj.hlj.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zj.ydy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DatePickerLimitUtil {
	private Context context;
	private Calendar calendar;  
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	public DatePickerLimitUtil(Context context){
		this.context = context;
		calendar = Calendar.getInstance();
	}
	
	/**
	 * Malformed JSON is caught and printed, and then no dialog is shown.
	 */
	public void showDatePicker(final TextView inputDate, String jsonDateStr){
		try {
			JSONObject obj = new JSONObject(jsonDateStr);
			String defaultDate = obj.optString("defaultDate");
			String startDate = obj.optString("startDate");
			String endDate = obj.optString("endDate");
			int[] defaultYMD = getYMD(defaultDate);
			
			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
					// DatePicker months are zero-based like Calendar's, so the values go straight
					// in, and sdf prints the month one-based again.
					calendar.set(year, monthOfYear, dayOfMonth);
					Date selectDate = calendar.getTime();
					inputDate.setText(sdf.format(selectDate));
					inputDate.setTextColor(Color.parseColor("#363636"));
				}  
			};
			DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.datePickerPanelStyle, listener, defaultYMD[0], defaultYMD[1], defaultYMD[2]);
			DatePicker datePicker = datePickerDialog.getDatePicker();
			
			if(!TextUtils.isEmpty(startDate)){
				int[] startYMD = getYMD(startDate);
				// Limits are epoch milliseconds read from the shared calendar; clear() afterwards
				// resets every field, so a later set() starts from zeroed time-of-day fields
				// rather than the time captured in the constructor.
				calendar.set(startYMD[0], startYMD[1], startYMD[2]);
				Date minDate = calendar.getTime();
				calendar.clear();
				datePicker.setMinDate(minDate.getTime());
			}
			
			if(!TextUtils.isEmpty(endDate)){
				int[] endYMD = getYMD(endDate);
				calendar.set(endYMD[0], endYMD[1], endYMD[2]);
				Date maxDate = calendar.getTime();
				calendar.clear();
				datePicker.setMaxDate(maxDate.getTime());
			}
			
			datePickerDialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 解析 yyyy-MM-dd，月份转为 Calendar 的从 0 开始
	private int[] getYMD(String formatDateString){
		int[] YMD = new int[3];
		YMD[0] = Integer.parseInt(formatDateString.substring(0, 4));
		// The month is the text between the first and last hyphen, minus one: a month part of "03"
		// gives 2, the zero-based index Calendar expects.
		YMD[1] = Integer.parseInt(formatDateString.substring(formatDateString.indexOf("-") + 1, formatDateString.lastIndexOf("-"))) - 1;
		// The day is everything after the last hyphen, so a day written without a leading zero
		// parses too.
		YMD[2] = Integer.parseInt(formatDateString.substring(formatDateString.lastIndexOf("-") + 1, formatDateString.length()));
		return YMD;
	}
	
	
}

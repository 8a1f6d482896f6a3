// Stand-in for the PickerView library's TimePickerView: a dialog with a date picker (year, month, day) that
// hands the picked date to the listener on "确定".
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar startDate, endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown; the stand-in always picks a day. */
        public Builder setType(boolean[] type) { return this; }

        /** First and last day that can be picked; null leaves that end open. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() { return new TimePickerView(this); }
    }

    private final AlertDialog dialog;

    private TimePickerView(final Builder builder) {
        // A platform DatePicker in an AlertDialog takes the place of the library's scrolling
        // wheels.
        final DatePicker picker = new DatePicker(builder.context);
        if (builder.startDate != null) picker.setMinDate(builder.startDate.getTimeInMillis());
        if (builder.endDate != null) picker.setMaxDate(builder.endDate.getTimeInMillis());
        dialog = new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        builder.listener.onTimeSelect(picked.getTime(), picker);
                    }
                })
                .create();
    }

    public void show() { dialog.show(); }
}

/*
 * Builds an AlertDialog with a date picker and an optional 24-hour time picker, seeded from a
 * loosely formatted string. On confirm it writes the chosen value as text into the given TextView.
 * Construct it with the initial string, optionally call setTimePicker, then call
 * dateTimePicKDialog; the values parsed in the constructor are reused each time it is shown.
 */
package cn.cytara.lib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.cytara.lib.R;

/** 日期（可带时间）选择框，确定后把结果写入给定的TextView */
public class DateTimePickDialog {
    private Activity activity;
    // 年、月、日、时、分
    private int[] init = {1990, 1, 1, 0, 0};
    private int timeVisibility = View.VISIBLE;

    /**
     * @param initDateTime 初始值，如 "1990-1-1" 或 "1990-01-01 08:30"
     */
    public DateTimePickDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        // Any run of non-digits separates fields, so "1990-01-01 08:30" gives 1990, 1, 1, 8, 30,
        // while "1990-1-1" leaves the hour and minute at 0.
        String[] parts = initDateTime.trim().split("[^0-9]+");
        for (int i = 0; i < parts.length && i < init.length; i++) {
            try {
                // Parse failures are ignored; for example, a number too large for an int keeps
                // that field's default.
                init[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
            }
        }
    }

    // View.GONE(8) 时只选日期
    public void setTimePicker(int visibility) {
        timeVisibility = visibility;
    }

    public void dateTimePicKDialog(final TextView textView) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_time_pick, null);
        final DatePicker dpDate = (DatePicker) view.findViewById(R.id.dpDate);
        final TimePicker tpTime = (TimePicker) view.findViewById(R.id.tpTime);
        // DatePicker months are zero-based, hence the minus one here and the plus one when the
        // value is read back.
        dpDate.init(init[0], init[1] - 1, init[2], null);
        tpTime.setIs24HourView(true);
        tpTime.setCurrentHour(init[3]);
        tpTime.setCurrentMinute(init[4]);
        tpTime.setVisibility(timeVisibility);
        new AlertDialog.Builder(activity)
                .setTitle(timeVisibility == View.VISIBLE ? "选择日期时间" : "选择日期")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The output is zero-padded, as in 1990-01-01 08:30, unlike the unpadded
                        // input the constructor also accepts.
                        String text = String.format("%d-%02d-%02d", dpDate.getYear(), dpDate.getMonth() + 1, dpDate.getDayOfMonth());
                        if (timeVisibility == View.VISIBLE) {
                            text += String.format(" %02d:%02d", tpTime.getCurrentHour(), tpTime.getCurrentMinute());
                        }
                        textView.setText(text);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

/*
 * Builds the month grid in code: each showMonth call removes all rows and adds one horizontal row
 * of seven equal-weight TextViews per week, filling the cells of the month's days and leaving the
 * others blank. setFlag stores the selected day and flag mode before drawing the month of that
 * date, while updateMonth redraws another month with the stored selection and mode. Each day cell
 * gets its colors from how its date compares with today, its flag and the selection, plus a click
 * listener bound to its date string.
 */
package com.belsato.keepeyes.ui.old;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsato.keepeyes.R;
import com.belsato.own.box.DateUtils;

import java.util.Calendar;

/**
 * Month grid, weeks starting on Sunday. Each day cell is a TextView with id R.id.day. A tap
 * reports the cell and "yyyy-MM-dd-flag", where flag is 1 when the day has recordings and 0
 * otherwise. Days with recordings are marked only when flags are shown.
 */
public class MyCalendar extends LinearLayout {

    public interface OnDaySelectListener {
        void onDaySelect(View view, String date);
    }

    private OnDaySelectListener listener;
    /** One byte per day of the shown month, day 1 at index 0; non-zero means recordings. */
    private byte[] flags;
    /**
     * Compared with the formatted cell dates, so it must be zero-padded yyyy-MM-dd to match.
     */
    private String selectedDay = "";
    private boolean showFlags = false;

    public MyCalendar(Context context) {
        super(context);
        // Week rows are stacked vertically.
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the month of selDay (yyyy-MM-dd) with that day highlighted.
     */
    public void setFlag(byte[] flags, String selDay, boolean showFlags) {
        this.selectedDay = selDay;
        this.showFlags = showFlags;
        showMonth(DateUtils.parseCalendar(selDay), flags);
    }

    public void updateMonth(Calendar month, byte[] flags) {
        showMonth(month, flags);
    }

    public void showMonth(Calendar month, byte[] flags) {
        this.flags = flags;
        removeAllViews();
        // Working on a clone keeps the caller's calendar from being moved to day 1.
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int year = day.get(Calendar.YEAR);
        int monthOfYear = day.get(Calendar.MONTH) + 1;
        int maxDay = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Blank cells before day 1: 0 for Sunday up to 6 for Saturday.
        int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        String today = DateUtils.getCurrentDate();

        LinearLayout row = null;
        int cells = blanks + maxDay;
        // Rounds up to whole weeks: a month starting Wednesday (3 blanks) with 31 days gives 34
        // cells and 35 slots, five rows; starting Saturday (6 blanks) gives 37 cells and 42 slots,
        // six rows.
        int total = (cells + 6) / 7 * 7;
        for (int i = 0; i < total; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(15);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(dp(2), dp(2), dp(2), dp(2));
            // Blank cells are still added so the following days keep their weekday column.
            row.addView(cell, lp);
            int dayOfMonth = i - blanks + 1;
            if (dayOfMonth < 1 || dayOfMonth > maxDay) {
                // Blank cells get no id, text or click listener.
                continue;
            }
            cell.setId(R.id.day);
            cell.setText(String.valueOf(dayOfMonth));
            // Zero-padded, so month 3, day 5 give -03-05.
            String date = String.format("%d-%02d-%02d", year, monthOfYear, dayOfMonth);
            // Null flags, or an array shorter than the month, count as no recordings for the days
            // not covered.
            boolean hasRecord = flags != null && dayOfMonth <= flags.length && flags[dayOfMonth - 1] != 0;
            // Compared as text, which orders zero-padded yyyy-MM-dd strings by date; future days
            // take their own color and never the record marking.
            if (date.compareTo(today) > 0) {
                cell.setTextColor(getResources().getColor(R.color.calendar_future_text));
            } else if (showFlags && hasRecord) {
                cell.setTextColor(getResources().getColor(R.color.calendar_record_text));
                cell.setBackgroundResource(R.color.calendar_record_bg);
            } else {
                cell.setTextColor(getResources().getColor(R.color.calendar_day_text));
            }
            // Applied last, so the selection overrides the colors set above.
            if (date.equals(selectedDay)) {
                cell.setTextColor(getResources().getColor(R.color.calendar_selected_text));
                cell.setBackgroundResource(R.color.calendar_selected_bg);
            }
            // The flag comes from hasRecord even when flags are not shown, e.g. a recorded day
            // reports "-1" at the end.
            final String result = date + "-" + (hasRecord ? 1 : 0);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDaySelect(v, result);
                }
            });
        }
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density, dropping the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

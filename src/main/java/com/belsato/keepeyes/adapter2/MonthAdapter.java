/*
 * Lists month cells from an array of month numbers and shows each one as a short English
 * abbreviation. The cell whose position equals selectedMonth gets the selected background and
 * highlight text colour. The rest get the normal background and white text. setSelectedMonth only
 * stores the index, so the caller has to trigger a redraw.
 */
package com.belsato.keepeyes.adapter2;

import com.belsato.keepeyes.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class MonthAdapter extends BaseAdapter {

    // ==================== 内部类 ====================

    class MonthViewHolder {
        TextView label;
    }

    // ==================== 字段 ====================

    private Context context;
    private int[] months;
    /**
     * This is a position, not a month number: 11 selects the twelfth cell when months holds at
     * least twelve entries.
     */
    private int selectedMonth = 11;

    // ==================== 构造 ====================

    public MonthAdapter(Context context, int[] months) {
        this.context = context;
        this.months = months;
    }

    /**
     * Stores the index without calling notifyDataSetChanged, so the change shows only once the
     * list redraws.
     */
    public void setSelectedMonth(int index) {
        this.selectedMonth = index;
    }

    @Override
    public int getCount() {
        return months.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthViewHolder holder;
        // Reuses the holder stored in the tag, so findViewById runs only once per created view.
        if (convertView == null) {
            holder = new MonthViewHolder();
            convertView = View.inflate(context, R.layout.item_month, null);
            holder.label = convertView.findViewById(R.id.tv_month);
            convertView.setTag(holder);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }

        // months holds one-based month numbers, which is what monthName expects.
        holder.label.setText(monthName(months[position]));

        // Compared with the cell position rather than with the month value stored there.
        if (selectedMonth == position) {
            holder.label.setBackgroundResource(R.drawable.fm_month_selected_bg);
            holder.label.setTextColor(context.getResources().getColor(R.color.fm_day_highlight_text));
        } else {
            holder.label.setBackgroundResource(R.drawable.fm_month_normal_bg);
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    private String monthName(int month) {
        String name = "";
        // Calendar.JANUARY is 0, so each case adds 1 to match one-based input: 1 gives Jan. and 12
        // gives Dec. Any value outside 1 to 12 keeps the empty string.
        switch (month) {
            case Calendar.JANUARY + 1:
                name = "Jan.";
                break;
            case Calendar.FEBRUARY + 1:
                name = "Feb.";
                break;
            case Calendar.MARCH + 1:
                name = "Mar.";
                break;
            case Calendar.APRIL + 1:
                name = "Apr.";
                break;
            case Calendar.MAY + 1:
                name = "May.";
                break;
            case Calendar.JUNE + 1:
                name = "Jun.";
                break;
            case Calendar.JULY + 1:
                name = "Jul.";
                break;
            case Calendar.AUGUST + 1:
                name = "Aug.";
                break;
            case Calendar.SEPTEMBER + 1:
                name = "Sep.";
                break;
            case Calendar.OCTOBER + 1:
                name = "Oct.";
                break;
            case Calendar.NOVEMBER + 1:
                name = "Nov.";
                break;
            case Calendar.DECEMBER + 1:
                name = "Dec.";
                break;
        }
        return name;
    }
}

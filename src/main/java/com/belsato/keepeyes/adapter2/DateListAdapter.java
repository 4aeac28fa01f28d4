/*
 * Draws a seven-column calendar grid from strings of the form month,day,flag, where the month part
 * joined to a two-digit day gives a yyyy-MM-dd key. A single space as the month part marks a
 * filler cell. Cells flagged 1 get a record background when lockPast is set. Other cells colour
 * their day text as future when lockPast is set, and otherwise by comparing the date with today.
 * The cell equal to today shows a today label, and the one equal to selectedDate is drawn
 * selected. updateData swaps all inputs and redraws.
 */
package com.belsato.keepeyes.adapter2;

import com.belsato.keepeyes.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsato.own.box.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateListAdapter extends BaseAdapter {

    // ==================== 内部类 ====================

    static class DateItemHolder {
        TextView cellView;
        TextView dayLabel;
    }

    // ==================== 字段 ====================

    private Context context;
    private List<String> items;
    private String selectedDate;
    private boolean lockPast;

    /**
     * Computed once when the class loads, so every adapter compares against the same yyyy-MM-dd
     * string for the life of the process.
     */
    private static String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    // ==================== 构造 ====================

    public DateListAdapter(Context context, List<String> items, String selectedDate, boolean lockPast) {
        this.context = context;
        this.items = items;
        this.selectedDate = selectedDate;
        this.lockPast = lockPast;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(List<String> items, String selectedDate, boolean lockPast) {
        this.items = items;
        this.selectedDate = selectedDate;
        this.lockPast = lockPast;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateItemHolder holder;
        if (convertView == null) {
            holder = new DateItemHolder();
            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(R.layout.common_calendar_gridview_item, null);
            holder.cellView = convertView.findViewById(R.id.tv_calendar);
            holder.dayLabel = convertView.findViewById(R.id.tv_calendar_day);

            convertView.setTag(holder);
        } else {
            holder = (DateItemHolder) convertView.getTag();
        }

        // parts[0] is the month prefix or a single space, parts[1] the day number or a space, and
        // parts[2] the flag. An entry with no third part fails when a non-blank cell reads
        // parts[2].
        String[] parts = items.get(position).split(",");
        holder.dayLabel.setText(parts[1]);

        // Matches the first and last column of each seven-wide row: position 7 gives 7 % 7 == 0,
        // and position 13 gives 14 % 7 == 0.
        if ((position + 1) % 7 == 0 || position % 7 == 0) {
            holder.dayLabel.setTextColor(context.getResources().getColor(R.color.fm_calendar_text));
        }

        if (parts[0].equals(" ")) {
            holder.cellView.setText("");
            holder.cellView.setBackgroundResource(R.color.fm_calendar_blank_bg);
        } else {
            if (parts[2].equals("1")) {
                if (lockPast) {
                    holder.cellView.setBackgroundResource(R.color.fm_calendar_record_bg);
                } else {
                    holder.cellView.setBackgroundResource(R.color.fm_calendar_blank_bg);
                }
                holder.dayLabel.setTextColor(context.getResources().getColor(R.color.fm_calendar_text));
            } else {
                if (lockPast) {
                    holder.dayLabel.setTextColor(context.getResources().getColor(R.color.fm_calendar_future_text));
                } else {
                    // The day is padded to two digits so the key has today's shape. Day 7 under
                    // month prefix M becomes M-07, and both keys are then compared as millisecond
                    // times.
                    long cellDate = DateUtils.parseDate(String.format("%s-%02d", parts[0], Integer.parseInt(parts[1]))).getTime();
                    long todayDate = DateUtils.parseDate(today).getTime();
                    if (cellDate > todayDate) {
                        holder.dayLabel.setTextColor(context.getResources().getColor(R.color.fm_calendar_future_text));
                    } else {
                        holder.dayLabel.setTextColor(context.getResources().getColor(R.color.fm_calendar_text));
                    }
                }
                holder.cellView.setBackgroundResource(R.color.fm_calendar_blank_bg);
            }
        }

        // Blank day cells skip this block because Integer.parseInt would throw on a space.
        if (!parts[1].equals(" ")) {
            String datePart = parts[1];
            if (Integer.parseInt(parts[1]) < 10) {
                datePart = "0" + parts[1];
            }
            // The number is set again at the top of every bind, so a recycled view that once
            // showed the today label gets its number back.
            if ((parts[0] + "-" + datePart).equals(today)) {
                holder.dayLabel.setText(R.string.today);
            }
            // Runs last, so the selected look overrides any text colour chosen above.
            if ((parts[0] + "-" + datePart).equals(selectedDate)) {
                holder.dayLabel.setTextColor(context.getResources().getColor(R.color.white));
                holder.dayLabel.setBackgroundResource(R.color.fm_calendar_selected_bg);
            } else {
                holder.dayLabel.setBackgroundResource(R.color.fm_calendar_blank_bg);
            }
        } else {
            holder.dayLabel.setBackgroundResource(R.color.fm_calendar_blank_bg);
        }

        return convertView;
    }
}

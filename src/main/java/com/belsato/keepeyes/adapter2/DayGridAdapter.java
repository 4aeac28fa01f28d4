/*
 * Shows one numbered cell per entry of dayStates, labelled with the position plus one. A zero
 * entry hides the dot icon and dims the text. A non-zero entry shows the dot and uses white text
 * when selected, the highlight colour when highlighting is on and the position equals
 * highlightDay, and the normal colour otherwise. The selection background depends only on
 * selectedPosition.
 */
package com.belsato.keepeyes.adapter2;

import com.belsato.keepeyes.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DayGridAdapter extends BaseAdapter {
    private Context context;
    private byte[] dayStates;
    private boolean highlightEnabled;
    private int highlightDay;
    /**
     * -1 matches no position, so no cell starts selected.
     */
    private int selectedPosition = -1;

    public DayGridAdapter(Context context, byte[] dayStates, boolean highlightEnabled, int highlightDay) {
        this.context = context;
        this.dayStates = dayStates;
        this.highlightEnabled = highlightEnabled;
        this.highlightDay = highlightDay;
    }

    /**
     * Replaces the states and highlight settings together and redraws. selectedPosition is kept,
     * so it can point past the end if the new array is shorter.
     */
    public void updateDays(byte[] dayStates, boolean highlightEnabled, int highlightDay) {
        this.dayStates = dayStates;
        this.highlightEnabled = highlightEnabled;
        this.highlightDay = highlightDay;
        this.notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the new selection appears only at the next redraw,
     * such as one triggered by updateDays.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return dayStates.length;
    }

    @Override
    public Object getItem(int position) {
        return dayStates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder holder;
        if (convertView == null) {
            holder = new DayViewHolder();
            convertView = View.inflate(context, R.layout.item_day, null);
            holder.dayText = convertView.findViewById(R.id.tv_day);
            LinearLayout dayLayout = convertView.findViewById(R.id.ll_day);
            holder.dotView = convertView.findViewById(R.id.iv_day_icon);
            convertView.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }

        // Position 0 shows 01, and position 9 shows 10.
        holder.dayText.setText(String.format("%02d", position + 1));

        if (selectedPosition == position) {
            holder.dayText.setBackgroundResource(R.drawable.fm_day_selected_bg);
        } else {
            holder.dayText.setBackgroundResource(R.mipmap.fm_day_normal_bg);
        }

        if (dayStates[position] == 0) {
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.fm_day_empty_text));
        } else {
            holder.dotView.setVisibility(View.VISIBLE);
            // A selected cell with content gets white text over the selected background set above.
            if (selectedPosition == position) {
                holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                if (highlightEnabled) {
                    // highlightDay is compared with the zero-based position, so highlightDay 4
                    // marks the cell labelled 05.
                    if (position == highlightDay) {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.fm_day_highlight_text));
                    } else {
                        holder.dayText.setTextColor(context.getResources().getColor(R.color.fm_day_text));
                    }
                } else {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.fm_day_text));
                }
            }
        }

        return convertView;
    }

    class DayViewHolder {
        TextView dayText;
        ImageView dotView;
    }
}

/*
 * Binds a list of string maps to list rows, one row per map, reusing recycled rows through a
 * holder kept in the row's tag. Item ids are list positions.
 */
package com.belsato.keepeyes.core.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsato.keepeyes.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the time zone list. Each item holds its label under "timezoom" and "1" under "select"
 * for the picked zone, "0" otherwise; only the picked row shows the check mark.
 */
public class TimeZoneAdapter extends BaseAdapter {

    /**
     * Cached child views, so findViewById runs only once per inflated row.
     */
    static class ZoneHolder {
        TextView zoneText;
        ImageView checkIcon;
    }

    private Context context;
    private List<Map<String, String>> items;

    public TimeZoneAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        // The list is held as passed; changes to it appear after notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZoneHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; parent supplies the
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_timezoom_item, parent, false);
            holder = new ZoneHolder();
            holder.zoneText = convertView.findViewById(R.id.tv_timezoom);
            holder.checkIcon = convertView.findViewById(R.id.iv_timezone);
            convertView.setTag(holder);
        } else {
            holder = (ZoneHolder) convertView.getTag();
        }
        Map<String, String> item = items.get(position);
        holder.zoneText.setText(item.get("timezoom"));
        // INVISIBLE keeps the icon's space so labels line up; a missing "select" value is not "1"
        // and hides the icon.
        holder.checkIcon.setVisibility("1".equals(item.get("select")) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}

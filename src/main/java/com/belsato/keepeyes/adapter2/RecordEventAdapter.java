/*
 * Lists recorded events. Each row shows a caller-supplied date label, the start and end times, and
 * the duration as hh:mm:ss. The start comes from the event's utctime bytes, and the end adds the
 * duration in seconds. In edit mode, rows show a check icon that follows each event's issel flag;
 * outside edit mode, issel is cleared as rows bind. Row and play taps send the start time bytes
 * and the position to the listener, and status icon taps send a selection toggle.
 */
package com.belsato.keepeyes.adapter2;

import com.belsato.keepeyes.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsato.own.box.DateUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;

public class RecordEventAdapter extends BaseAdapter {

    // ==================== 内部类 ====================

    private class RecordViewHolder {
        TextView dateText;
        TextView timeText;
        TextView durationText;
        ImageView statusIcon;
        ImageView checkIcon;
        ImageButton playButton;
    }

    /**
     * Callbacks for row taps; with no listener set, taps do nothing.
     */
    public interface OnRecordActionListener {
        void onSelectToggle(int position);
        void onRecordClick(byte[] utcTime, int position);
    }

    // ==================== 字段 ====================

    private LayoutInflater inflater;
    private ArrayList<AVIOCTRLDEFs.SAvEvent> events;
    private String dateLabel;
    /**
     * Stays false until updateEvents sets it. In edit mode the status icon shows only for events
     * whose dstatus is 4.
     */
    boolean editMode;
    private OnRecordActionListener listener;

    // ==================== 构造 ====================

    public RecordEventAdapter(Context context, ArrayList<AVIOCTRLDEFs.SAvEvent> events, String dateLabel) {
        this.events = events;
        this.dateLabel = dateLabel;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recode_list1, null);
            holder = new RecordViewHolder();
            holder.timeText = convertView.findViewById(R.id.tv_recode_time);
            holder.dateText = convertView.findViewById(R.id.tv_type);
            holder.playButton = convertView.findViewById(R.id.ibtn_recode_play);
            ImageButton select = convertView.findViewById(R.id.ibtn_image_type);
            holder.statusIcon = convertView.findViewById(R.id.iv_download);
            holder.durationText = convertView.findViewById(R.id.tv_file_time);
            holder.checkIcon = convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        AVIOCTRLDEFs.SAvEvent event = events.get(position);
        byte[] utcTimeBytes = event.utctime;
        byte eventType = event.event;
        byte eventStatus = event.status;
        byte[] reserved = event.reserved;
        // Parsed once per bind. The click lambdas below capture it, so they send the start time of
        // the row they were bound with.
        AVIOCTRLDEFs.STimeDay startDay = new AVIOCTRLDEFs.STimeDay(utcTimeBytes);

        holder.dateText.setText(dateLabel);
        holder.durationText.setText(formatDuration(event.duration));

        long startTimeMs = startDay.getTimeInMillis();
        // duration is in seconds, so 90 seconds puts the end 90000 ms after the start.
        long endTimeMs = startDay.getTimeInMillis() + event.duration * 1000;
        holder.timeText.setText(
                DateUtils.formatTimeGmt(startTimeMs, false) + " ~ " + DateUtils.formatTimeGmt(endTimeMs, false)
        );

        if (editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (!event.issel) {
                holder.checkIcon.setImageResource(R.mipmap.fm_record_unchecked);
            } else {
                holder.checkIcon.setImageResource(R.mipmap.fm_record_checked);
            }
            if (event.dstatus == 4) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            // Selections are cleared only on events whose rows get bound while edit mode is off.
            event.issel = false;
            holder.checkIcon.setVisibility(View.GONE);
        }

        // Runs in both modes, so the icon picture reflects dstatus 4 versus any other value even
        // while the icon is hidden.
        if (event.dstatus == 4) {
            holder.statusIcon.setImageResource(R.mipmap.fm_record_downloaded);
        } else {
            holder.statusIcon.setImageResource(R.mipmap.fm_record_download);
        }

        // Listeners are set on every bind, so a recycled view reports the current row's position
        // and not an earlier one.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecordClick(startDay.toByteArray(), position);
            }
        });

        holder.playButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecordClick(startDay.toByteArray(), position);
            }
        });

        // Tapping the status icon asks for a selection toggle for this position instead of
        // playback.
        holder.statusIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelectToggle(position);
            }
        });

        return convertView;
    }

    /**
     * Hours are not wrapped. 3725 seconds gives 1 h, then 3725 % 3600 = 125 gives 2 min, and 5 s
     * remain, printed as 01:02:05. 360000 seconds prints 100:00:00.
     */
    private StringBuffer formatDuration(int seconds) {
        StringBuffer sb = new StringBuffer();
        int hours = seconds / 3600;
        int secs = seconds % 60;
        int minutes = seconds % 3600 / 60;

        if (hours < 10) {
            sb.append("0" + hours);
        } else {
            sb.append(hours + "");
        }
        sb.append(":");
        if (minutes < 10) {
            sb.append("0" + minutes);
        } else {
            sb.append(minutes + "");
        }
        sb.append(":");
        if (secs < 10) {
            sb.append("0" + secs);
        } else {
            sb.append(secs + "");
        }

        return sb;
    }

    /**
     * Replaces the list and the edit mode together, then redraws every row.
     */
    public void updateEvents(ArrayList<AVIOCTRLDEFs.SAvEvent> events, boolean editMode) {
        this.events = events;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }
}

/*
 * Fills a grid with video thumbnails loaded by Glide, and lets each item either open a full-size
 * view or be checked for selection. Each VideoMate's isCheckOrVisi decides the mode. -1 hides the
 * checkbox, and a tap opens BigImageActivity with the grid and list positions. 0 and 1 show the
 * checkbox unchecked or checked. Every check change writes 0 or 1 back to the item and posts a
 * SaveSelect event on the activity's bus.
 */
package com.belsato.keepeyes.adapter2;

import com.belsato.keepeyes.R;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.belsato.keepeyes.ac.BigImageActivity;
import com.belsato.keepeyes.ui.other.BaseAC;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.Opera;
import com.belsato.own.md.old.VideoMate;
import com.rishabhharit.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class VideoSelectAdapter extends BaseAdapter {


    private BaseAC activity;
    private ArrayList<VideoMate> videos;
    private DisplayMetrics metrics;
    /**
     * Index of this grid within an outer list, passed to BigImageActivity under lv_postion.
     */
    private int listPosition;
    public VideoSelectAdapter(BaseAC activity, ArrayList<VideoMate> videos, int listPosition){
        this.activity = activity;
        this.videos = videos;
        this.listPosition = listPosition;
        metrics = activity.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;
        if (convertView == null){
            holder = new VideoItemHolder();
            convertView = View.inflate(activity, R.layout.item_ablum_photo_gv,null);
            holder.thumbnail = convertView.findViewById(R.id.iv);
            holder.checkBox = convertView.findViewById(R.id.cb_select_all);
            holder.container = convertView.findViewById(R.id.cb_select_all_layout);
            convertView.setTag(holder);
        }
        else holder = (VideoItemHolder)convertView.getTag();
        int size;
        VideoMate mate = videos.get(position);
        // Square side scaled from a 1080-pixel-wide reference: 1080 px gives 235, and 720 px gives
        // 169200 / 1080 = 156 after integer division.
        size = metrics.widthPixels*235/1080;
        // A copy that the click lambdas can capture, because holder is assigned in two branches
        // and so is not effectively final.
        VideoItemHolder holder1 = holder;
        if(mate.getIsCheckOrVisi() == -1){
            holder.container.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, BigImageActivity.class);
                intent.putExtra("gv_postion",position);
                intent.putExtra("lv_postion",listPosition);
                // Request code 1 identifies this request when the viewer returns its result to the
                // activity.
                activity.startActivityForResult(intent,1);
            });
        }else{
            // Syncs the recycled checkbox with the model before the listeners are attached.
            holder.checkBox.setChecked(mate.getIsCheckOrVisi() == 1);
            holder.container.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(v -> {
                // A tap on the container does not toggle the checkbox, so the state is flipped
                // here by hand.
                if (holder1.checkBox.isChecked()) {
                    holder1.checkBox.setChecked(false);
                    mate.setIsCheckOrVisi(0);
                } else {
                    holder1.checkBox.setChecked(true);
                    mate.setIsCheckOrVisi(1);
                }
                EventBusHolder.getBus(activity).post(new Opera.SaveSelect(0));
            });
            holder.checkBox.setOnClickListener(v -> {
                // CheckBox toggles before its click listener runs, so isChecked already holds the
                // new state to store.
                if (holder1.checkBox.isChecked()) {
                    mate.setIsCheckOrVisi(1);
                } else {
                    mate.setIsCheckOrVisi(0);
                }
                EventBusHolder.getBus(activity).post(new Opera.SaveSelect(0));
            });
        }
        //异步加载效果
        Glide.with(activity)
                .load(mate.getPath())//待加载图片路径
                .override(size,size)//尺寸指定
                .centerCrop()
                .placeholder(R.color.fm_photo_placeholder)//设置占位图
                .into(holder.thumbnail);//设置图片到ImageView

        return convertView;
    }

    static class VideoItemHolder {
        RoundedImageView thumbnail;
        CheckBox checkBox;
        FrameLayout container;
    }
}

/*
 * Shows a list of photo entries. Each is drawn by a SavePhotoView that is created once per
 * recycled slot and rebound with the entry, its position and the hosting activity.
 */
package com.belsato.keepeyes.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belsato.keepeyes.ui.function.main.SavePhotoView;
import com.belsato.keepeyes.ui.other.BaseAC;
import com.belsato.own.md.old.PhotoMate;

import java.util.Vector;

public class PhotoAdapter extends BaseAdapter {


    private BaseAC activity;
    private Vector<PhotoMate> photos;

    public PhotoAdapter(BaseAC activity, Vector<PhotoMate> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    /**
     * Swaps in the passed vector itself and redraws the list.
     */
    public void setPhotos(Vector<PhotoMate> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new SavePhotoView(activity);
        }
        // Binds only when the position lies within 0 to getCount() - 1; otherwise the view is
        // returned as it was.
        if(position <= getCount() - 1 && position >= 0){
            ((SavePhotoView) convertView).bindPhotos(photos.get(position), position, this.activity);
        }
        return convertView;
    }
}

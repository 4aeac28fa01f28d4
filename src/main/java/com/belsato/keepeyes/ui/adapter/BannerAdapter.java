/*
 * Binds each string of the banner's data to the image view of item_banner through Glide, which
 * ties each load to that view.
 */
package com.belsato.keepeyes.ui.adapter;

import android.widget.ImageView;

import com.belsato.keepeyes.R;
import com.bumptech.glide.Glide;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Pages of image addresses (URLs or file paths), each loaded with Glide into a full-page image.
 */
public class BannerAdapter extends BaseBannerAdapter<String> {

    @Override
    protected void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.banner_image);
        Glide.with(imageView).load(data).into(imageView);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every page uses the same layout, whatever the view type.
        return R.layout.item_banner;
    }
}

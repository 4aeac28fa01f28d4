package com.belsato.keepeyes.common.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsato.keepeyes.R;
import com.belsato.own.md.old.Friends;

import java.util.List;

/**
 * 国家列表的适配器：行显示名称与区号，点击行回调位置。行的布局由子类在 onCreateViewHolder 中给出。
 */
public abstract class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {

    protected LayoutInflater mInflater;

    protected List<Friends> friends;

    private OnFriendClickListener listener;

    public FriendsAdapter(Context context, List<Friends> friends) {
        this.friends = friends;
        mInflater = LayoutInflater.from(context);
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView countryName;
        TextView countryCode;

        public FriendViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_country_name);
            countryCode = itemView.findViewById(R.id.tv_country_code);
        }
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        Friends country = friends.get(position);
        holder.countryName.setText(country.getCountryname());
        holder.countryCode.setText("+" + country.getCountrycode());
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    /**
     * 只换数据，刷新由调用者做
     */
    public FriendsAdapter setFriends(List<Friends> friends) {
        this.friends = friends;
        return this;
    }

    public void setListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

    public interface OnFriendClickListener {
        void onItemClick(int position);
    }
}

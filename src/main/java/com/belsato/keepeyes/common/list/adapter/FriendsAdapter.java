/*
 * Abstract RecyclerView adapter that binds entries of a Friends list to rows showing a country
 * name and code; subclasses supply onCreateViewHolder. A listener, when one is set, receives the
 * tapped row's position.
 */
package com.belsato.keepeyes.common.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsato.own.md.old.Friends;

import java.util.List;

import com.belsato.keepeyes.R;

/**
 * 快速创建RecyclerView.Adapter
 *
 */
public abstract class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {

    //视图创建器
    protected LayoutInflater mInflater;

    //数据源
    protected List<Friends> friends;

    //监听器
    private OnFriendClickListener listener;

    public FriendsAdapter(Context context, List<Friends> countryInfos) {
        this.friends = countryInfos;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Looks up the name, code and clickable content views once per created row.
     */
    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView countryName;
        TextView countryCode;
        View content;
        public FriendViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_country_name);
            countryCode = itemView.findViewById(R.id.tv_country_code);
            content = itemView.findViewById(R.id.content);
        }
    }

    /**
     * The click listener is attached only if one was set before this bind, and the position is
     * captured at bind time.
     */
    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        Friends country = friends.get(position);
        holder.countryName.setText(country.getCountryname());
        holder.countryCode.setText(country.getCountrycode());
        if (listener != null) {
            holder.content.setOnClickListener(view -> listener.onItemClick(position));
        }
    }

    /**
     * Swaps the list without notifying the RecyclerView and returns this so calls can be chained.
     */
    public FriendsAdapter setFriends(List<Friends> c) {
        this.friends = c;
        return this;
    }

    public void setListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return friends != null ? friends.size() : 0;
    }

    public interface OnFriendClickListener {
        void onItemClick(int position);
    }
}

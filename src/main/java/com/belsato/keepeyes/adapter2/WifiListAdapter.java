package com.belsato.keepeyes.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsato.keepeyes.R;
import com.belsato.own.box.IoCtrl;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;

/**
 * Wi-Fi networks the base station found, one row per access point showing its SSID. The list is
 * the caller's own and is refilled in place before notifyDataSetChanged.
 */
public class WifiListAdapter extends BaseAdapter {

    private Context context;
    private List<AVIOCTRLDEFs.SWifiAp> items;

    public WifiListAdapter(Context context, List<AVIOCTRLDEFs.SWifiAp> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AVIOCTRLDEFs.SWifiAp getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
        }
        TextView nameText = convertView.findViewById(R.id.tv_wifi_name);
        nameText.setText(IoCtrl.bytesToString(items.get(position).ssid));
        return convertView;
    }
}

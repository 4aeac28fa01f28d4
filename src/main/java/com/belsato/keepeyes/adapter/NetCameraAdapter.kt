/*
 * Shows the cameras of a single NetMate, one NetCameraView per row. Each row is bound with both
 * the net and its camera, and a tap posts Opera.SideListener(1, 0, net, camera) on the activity's
 * event bus. The row count reads net.cameras.size on each call.
 */
package com.belsato.keepeyes.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.ui.function.side.NetCameraView
import com.belsato.keepeyes.ui.other.AppAdapter
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.md.mate.NetMate

class NetCameraAdapter(activity: BaseAC, net: NetMate) : AppAdapter() {

    private val net = net
    private val activity = activity

    /**
     * Returns the same NetMate instance the adapter was built with.
     */
    fun getNet(): NetMate {
        return net;
    }

    override fun getItemCount(): Int {
        return net.cameras.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NetCameraHolder(NetCameraView(activity))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as NetCameraView
        val mate = net.cameras[position]
        view.bindCamera(net, mate)
    }

    inner class NetCameraHolder(view: NetCameraView) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The camera is looked up by layoutPosition at tap time, so it matches the row as it
            // is currently laid out.
            EventBusHolder.getBus(activity).post(Opera.SideListener(1, 0, net, net.cameras[layoutPosition]))
        }
    }
}

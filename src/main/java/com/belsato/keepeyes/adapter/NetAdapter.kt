/*
 * Lists NetMate entries, each in a NetView, and turns taps into Opera.SideListener events whose
 * first argument is 0, posted on the activity's event bus. The name layout, both edit icons and
 * the hint share the holder's own onClick and post unconditionally. The three mode layouts have
 * separate listeners. Each first calls OWN.own().onNetOnline with the row's mate, and only when
 * that returns true does it redraw the mode icons and post. Every handler picks its mate from the
 * row's layoutPosition when the tap happens.
 */
package com.belsato.keepeyes.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.function.side.NetView
import com.belsato.keepeyes.ui.other.AppAdapter
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.md.mate.NetMate
import java.util.Vector

class NetAdapter(activity: BaseAC, mates: Vector<NetMate>) : AppAdapter() {

    private val mates = mates
    private val activity = activity

    override fun getItemCount(): Int {
        return mates.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NetHolder(NetView(activity))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as NetView
        val mate = mates[position]
        view.bindMate(mate)
    }

    /**
     * The views registered in init are wired once per holder, so they keep working when the holder
     * is rebound to another row.
     */
    inner class NetHolder(view: NetView) : RecyclerView.ViewHolder(view), View.OnClickListener {

        init {
            view.findViewById<LinearLayout>(R.id.mdNetNameLayout).setOnClickListener(this)
            view.findViewById<ImageView>(R.id.mdNetModeZeroEdit).setOnClickListener(this)
            view.findViewById<ImageView>(R.id.mdNetModeOneEdit).setOnClickListener(this)
            view.findViewById<TextView>(R.id.mdNetHint).setOnClickListener(this)
            // Tapping this layout yields icon index 0 from the id test, since v is the mode-zero
            // layout itself.
            view.findViewById<LinearLayout>(R.id.mdNetModeZeroLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (OWN.own().onNetOnline(activity, mates[layoutPosition])) {
                        view.updateModeIcons(if (v!!.id == R.id.mdNetModeZeroLayout) 0 else 1)
                        EventBusHolder.getBus(activity).post(Opera.SideListener(0, v.id, mates[layoutPosition], null))
                    }
                }
            })
            // The id test is reused here; v is the mode-one layout, so the comparison is false and
            // the icons are set to index 1.
            view.findViewById<LinearLayout>(R.id.mdNetModeOneLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (OWN.own().onNetOnline(activity, mates[layoutPosition])) {
                        view.updateModeIcons(if (v!!.id == R.id.mdNetModeZeroLayout) 0 else 1)
                        EventBusHolder.getBus(activity).post(Opera.SideListener(0, v.id, mates[layoutPosition], null))
                    }
                }
            })
            // The alarm layout sets icon index 2 directly instead of testing the id.
            view.findViewById<LinearLayout>(R.id.mdNetAlarmLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (OWN.own().onNetOnline(activity, mates[layoutPosition])) {
                        view.updateModeIcons(2)
                        EventBusHolder.getBus(activity).post(Opera.SideListener(0, v!!.id, mates[layoutPosition], null))
                    }
                }
            })
        }

        /**
         * The posted event carries the tapped view's id, which is what separates name, edit and
         * hint taps for the receiver.
         */
        override fun onClick(v: View?) {
            EventBusHolder.getBus(activity).post(Opera.SideListener(0, v!!.id, mates[layoutPosition], null))
        }
    }
}

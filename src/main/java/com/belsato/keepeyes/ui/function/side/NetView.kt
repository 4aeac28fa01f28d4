/*
 * Renders one net's card and its camera list. bindMate sets the name, chooses which sections show
 * and which head image to use from the net's share, online and update fields, then calls
 * updateModeIcons to mark the work mode. The head view's tag records whether the update image is
 * already set, so repeated binds can skip setting it again. The camera list's adapter is kept in a
 * field and rebuilt only when the bound net differs; otherwise the existing adapter is just
 * refreshed.
 */
package com.belsato.keepeyes.ui.function.side

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter.NetCameraAdapter
import com.belsato.keepeyes.ui.other.BaseAC
import androidx.recyclerview.widget.DividerItemDecoration
import com.belsato.own.md.mate.NetMate

import kotlinx.android.synthetic.main.md_net_view.view.*

class NetView(context: Context) : FrameLayout(context) {

    // Kept across binds so that rebinding an equal net reuses the list; null until the first
    // bindMate.
    private var adapter: NetCameraAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.md_net_view, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    fun bindMate(net: NetMate) {
        mdNetName.text = net.name
        // A set change flag resets the tag to "0", so the update branch below sets its image
        // again; the flag is cleared on the passed object, so it takes effect for one bind only.
        if (net.change) {
            mdNetHead.tag = "0"
            net.change = false
        }
        // Shared nets hide the mode, alarm, hint and percent views and show only a head image;
        // updateModeIcons below still runs on the hidden views.
        if (net.isShare) {
            mdNetModeZeroLayout.visibility = View.GONE
            mdNetModeOneLayout.visibility = View.GONE
            mdNetAlarmLayout.visibility = View.GONE
            mdNetHint.visibility = View.GONE
            mdNetHead.tag = "0"
            mdNetPercent.visibility = View.GONE
            if (net.online == 2) {
                mdNetHead.setImageResource(R.mipmap.ic_md_net_normal_on)
            } else {
                mdNetHead.setImageResource(R.mipmap.ic_md_net_normal_1)
            }
        } else {
            mdNetModeZeroLayout.visibility = View.VISIBLE
            mdNetModeOneLayout.visibility = View.VISIBLE
            mdNetAlarmLayout.visibility = View.VISIBLE
            mdNetHint.visibility = View.VISIBLE
            if (net.online == 2) {
                mdNetPercent.visibility = View.GONE
                mdNetHead.setImageResource(R.mipmap.ic_md_net_normal_1_ca)
                mdNetHead.tag = "0"
            } else if (net.update == 1) {
                // While the tag is "1" the update image is already shown, so repeated binds during
                // an update only refresh the percent text.
                if ("1" != mdNetHead.tag) {
                    mdNetHead.setImageResource(R.mipmap.ic_md_net_update)
                    mdNetHead.tag = "1"
                }
                mdNetPercent.visibility = View.VISIBLE
                mdNetPercent.text = net.percent
            } else {
                mdNetHead.setImageResource(R.mipmap.ic_md_net_normal_1)
                mdNetHead.tag = "0"
                mdNetPercent.visibility = View.GONE
            }
        }
        updateModeIcons(net.workMode)
        // a new adapter is set up only when there is none yet or the bound net has changed
        adapter.let {
            // Nets are compared with equals. The context casts require this view to be created
            // with a BaseAC context, otherwise they throw ClassCastException.
            if (it == null || net != it.getNet()) {
                adapter = NetCameraAdapter(context as BaseAC, net)
                mdNetRecycler.adapter = adapter
                mdNetRecycler.addItemDecoration(DividerItemDecoration(context as BaseAC, 0))
                mdNetRecycler.layoutManager = LinearLayoutManager(context as BaseAC)
            }
        }
        // Runs on every bind, so an unchanged net still refreshes its camera rows; adapter is
        // non-null here because the block above assigns it when absent.
        adapter!!.notifyDataSetChanged()
    }

    // Exactly one check icon is switched on for modes 0, 1 and 2; for example, mode 2 turns on the
    // alarm check and the alarm image. Any other mode leaves all six images as they were.
    fun updateModeIcons(mode: Int) {
        when (mode) {
            0 -> {
                mdNetModeZeroCheck.setImageResource(R.mipmap.ic_device_net_on_on)
                mdNetModeZeroPic.setImageResource(R.mipmap.md_net_rec_2_on)
                mdNetModeOneCheck.setImageResource(R.mipmap.ic_device_net_off_off)
                mdNetModeOnePic.setImageResource(R.mipmap.md_net_relay_on)
                mdNetAlarmCheck.setImageResource(R.mipmap.ic_device_net_off_off)
                mdNetAlarmPic.setImageResource(R.mipmap.md_net_alarm_off)
            }
            1 -> {
                mdNetModeZeroCheck.setImageResource(R.mipmap.ic_device_net_off_off)
                mdNetModeZeroPic.setImageResource(R.mipmap.md_net_rec_2)
                mdNetModeOneCheck.setImageResource(R.mipmap.ic_device_net_on_on)
                mdNetModeOnePic.setImageResource(R.mipmap.md_net_relay_off)
                mdNetAlarmCheck.setImageResource(R.mipmap.ic_device_net_off_off)
                mdNetAlarmPic.setImageResource(R.mipmap.md_net_alarm_off)
            }
            2 -> {
                mdNetModeZeroCheck.setImageResource(R.mipmap.ic_device_net_off_off)
                mdNetModeZeroPic.setImageResource(R.mipmap.md_net_rec_2)
                mdNetModeOneCheck.setImageResource(R.mipmap.ic_device_net_off_off)
                mdNetModeOnePic.setImageResource(R.mipmap.md_net_relay_on)
                mdNetAlarmCheck.setImageResource(R.mipmap.ic_device_net_on_on)
                mdNetAlarmPic.setImageResource(R.mipmap.md_net_alarm_on)
            }
        }
    }
}

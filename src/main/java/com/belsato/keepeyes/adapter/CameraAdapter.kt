/*
 * Shows a list of CameraMate entries in a RecyclerView, one CameraView per row, and turns taps on
 * a row into Opera.CameraListener events posted on the activity's event bus. The adapter keeps the
 * same Vector reference it was given, so the row count and bound data follow that vector's current
 * contents. Each holder listens to its own row and two of its buttons, and reads the row's mate by
 * layoutPosition at tap time.
 */
package com.belsato.keepeyes.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.function.main.CameraView
import com.belsato.keepeyes.ui.other.AppAdapter
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.md.mate.CameraMate
import java.util.Vector

class CameraAdapter(activity: BaseAC, mates: Vector<CameraMate>) : AppAdapter() {

    private val mates = mates
    private val activity = activity

    /**
     * Read fresh on every call, so the count is always the vector's size at that moment.
     */
    override fun getItemCount(): Int {
        return mates.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CameraHolder(CameraView(activity))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as CameraView
        val mate = mates[position]
        view.bindMate(mate)
    }

    /**
     * One listener serves the config button, the playback button and the whole row; onClick tells
     * them apart by the tapped view's id.
     */
    inner class CameraHolder(view: CameraView) : RecyclerView.ViewHolder(view), View.OnClickListener {

        init {
            view.findViewById<ImageView>(R.id.mdCameraConfig).setOnClickListener(this)
            view.findViewById<ImageView>(R.id.mdCameraPlayback).setOnClickListener(this)
            view.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // A click is dropped when the row has no position or its position has fallen past the end of the list.
            if (layoutPosition != RecyclerView.NO_POSITION && mates.size > layoutPosition) {
                when (v!!.id) {
                    // clicks on this view are posted even while the camera is updating
                    R.id.mdCameraPlayback -> {
                        EventBusHolder.getBus(activity).post(Opera.CameraListener(v.id, mates[layoutPosition]))
                    }
                    else -> {
                        // Config and whole-row taps are posted only when update is not 1. For
                        // example, with update equal to 1 a config tap is ignored, while a
                        // playback tap on the same row is still posted.
                        if (mates[layoutPosition].update != 1) {
                            EventBusHolder.getBus(activity).post(Opera.CameraListener(v.id, mates[layoutPosition]))
                        }
                    }
                }
            }

        }

    }
}

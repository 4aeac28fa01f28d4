/*
 * Lists VideoMate entries, one SaveVideoView per row. Each row is bound with its mate, its adapter
 * position and the activity. The adapter attaches no click handling of its own, and the count
 * follows the size of the shared vector.
 */
package com.belsato.keepeyes.adapter2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.ui.function.main.SaveVideoView
import com.belsato.keepeyes.ui.other.AppAdapter
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.md.old.VideoMate
import java.util.Vector

class SaveVideoAdapter(activity: BaseAC, mates: Vector<VideoMate>) : AppAdapter() {

    private val mates = mates
    private val activity = activity

    override fun getItemCount(): Int {
        return mates.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SaveVideoHolder(SaveVideoView(activity))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mate = mates[position]
        val view = holder.itemView as SaveVideoView
        // The position is passed as it was at bind time and is not refreshed if rows later move
        // without a rebind.
        view.bindVideo(mate, position, activity)
    }

    inner class SaveVideoHolder(view: SaveVideoView) : RecyclerView.ViewHolder(view) {

    }
}

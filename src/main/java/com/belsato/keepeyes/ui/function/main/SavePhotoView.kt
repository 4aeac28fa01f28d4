/*
 * Shows one group of saved photos: a time label above a grid fed by VideoSelectAdapter. bindPhotos
 * fills both from a PhotoMate.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter2.VideoSelectAdapter
import com.belsato.keepeyes.ui.old.NoScrollGridView
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.md.old.PhotoMate
import com.belsato.own.md.old.VideoMate

class SavePhotoView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.md_save_photo_view, this)

    }


    /**
     * When mates is null or empty, nothing is set, so the time and grid keep their earlier
     * contents. Otherwise the list and the position are passed to a new adapter.
     */
    fun bindPhotos(mate: PhotoMate, position: Int, activity: BaseAC) {
        val mates: ArrayList<VideoMate>? = mate.mates

        if (mates != null && mates.size > 0) {
            findViewById<TextView>(R.id.mdSavePhotoTime).text = mate.time

            findViewById<NoScrollGridView>(R.id.mdSavePhotoGrid).adapter=VideoSelectAdapter(activity,mate.mates,position)
        }
    }
}

/*
 * Renders one saved recording as a list row and keeps its selection state in the VideoMate's
 * isCheckOrVisi field. bindVideo fills the labels and thumbnail, sets the checkbox from
 * isCheckOrVisi, and then installs click handlers on the picture, the checkbox and the whole row.
 * While the checkbox is visible, a tap toggles selection and posts Opera.SaveSelect(1) on the
 * activity's event bus. Otherwise a tap opens VideoPalyActivity with the row position. Each call
 * resets the check state, visibility and listeners, so the view can be bound again to another
 * item.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.VideoPalyActivity
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.view.ViewUtils
import com.belsato.own.md.old.VideoMate
import kotlinx.android.synthetic.main.md_adapter_save_video.view.*
import org.jetbrains.anko.imageResource
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SaveVideoView(context: Context) :
    FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.md_adapter_save_video, this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bindVideo(video: VideoMate, position: Int, activity: BaseAC) {
        mdSaveVideoCameraName.text = video.camName
        // Date treats video.time as epoch milliseconds, and the pattern puts two spaces between
        // the date and the time.
        mdSaveVideoTime.text = SimpleDateFormat("yyyy/MM/dd  HH:mm:ss", Locale.CHINA)
                .format(Date(video.time))
        // Any nonzero mode loads the thumbnail from the file at video.path, while mode 0 uses the
        // in-memory bitmap; both show ic_circle while loading and ic_kedou on error.
        if (video.mode != 0) {
            Glide.with(activity)
                    .load(Uri.fromFile(File(video.path)))
                    .placeholder(R.drawable.ic_circle)
                    .error(R.drawable.ic_kedou)
                    .into(mdSaveVideoPic)
        } else {
            Glide.with(activity)
                    .load(video.bitmap)
                    .placeholder(R.drawable.ic_circle)
                    .error(R.drawable.ic_kedou)
                    .into(mdSaveVideoPic)
        }
        // Same logic as the row listener below, so a tap on the picture behaves like a tap on the
        // rest of the row.
        mdSaveVideoPic.setOnClickListener {
            // The checkbox being visible is what marks selection mode.
            if (mdSaveVideoCheck.visibility == View.VISIBLE) {
                if (mdSaveVideoCheck.isChecked) {
                    video.isCheckOrVisi = 0
                    mdSaveVideoCheck.isChecked = false
                } else {
                    video.isCheckOrVisi = 1
                    mdSaveVideoCheck.isChecked = true
                }
                EventBusHolder.getBus(activity).post(Opera.SaveSelect(1))
            } else {
                val intent = Intent(activity, VideoPalyActivity::class.java)
                // The extra key is spelled "postion", and any reader must use that exact spelling.
                intent.putExtra("postion", position)
                activity.startActivity(intent)
            }
        }
        // Only mode 2 gets the videocam icon; every other mode shows the linked-camera icon.
        if (video.mode != 2) {
            mdSaveVideoCamera.imageResource = R.drawable.ic_linked_camera_white
        } else {
            mdSaveVideoCamera.imageResource = R.drawable.ic_videocam_white
        }
        // -1: selection hidden, 0: shown and unchecked, 1: shown and checked
        when (video.isCheckOrVisi) {
            -1 -> {
                mdSaveVideoCheck.isChecked = false
                ViewUtils.hide(mdSaveVideoCheck)
            }
            0 -> {
                mdSaveVideoCheck.isChecked = false
                ViewUtils.show(mdSaveVideoCheck)
            }
            1 -> {
                mdSaveVideoCheck.isChecked = true
                ViewUtils.show(mdSaveVideoCheck)
            }
        }
        // A CompoundButton toggles itself before its click listener runs, so isChecked already
        // holds the new state and the model just copies it.
        mdSaveVideoCheck.setOnClickListener {
            if (mdSaveVideoCheck.isChecked) {
                video.isCheckOrVisi = 1
            } else {
                video.isCheckOrVisi = 0
            }
            EventBusHolder.getBus(activity).post(Opera.SaveSelect(1))
        }
        setOnClickListener {
            if (mdSaveVideoCheck.visibility == View.VISIBLE) {
                if (mdSaveVideoCheck.isChecked) {
                    mdSaveVideoCheck.isChecked = false
                    video.isCheckOrVisi = 0
                } else {
                    mdSaveVideoCheck.isChecked = true
                    video.isCheckOrVisi = 1
                }
                EventBusHolder.getBus(activity).post(Opera.SaveSelect(1))
            } else {
                val intent = Intent(activity, VideoPalyActivity::class.java)
                intent.putExtra("postion", position)
                activity.startActivity(intent)
            }
        }
    }

}

/*
 * Renders one camera row: inflates its layout into itself at full width, and bindCamera picks the
 * status icon and sets the camera name.
 */
package com.belsato.keepeyes.ui.function.side

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.belsato.keepeyes.R
import com.belsato.own.md.mate.CameraMate
import com.belsato.own.md.mate.NetMate

import kotlinx.android.synthetic.main.md_net_camera_view.view.*

import org.jetbrains.anko.imageResource

class NetCameraView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.md_net_camera_view, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    fun bindCamera(net: NetMate, camera: CameraMate) {
        // The online image is used only when net.online is 2 and camera.onlineFlag is 1; any other
        // value of either shows the offline image, whatever the camera's own flag says.
        if (net.online != 2) {
            mdNetCameraPic.imageResource = R.mipmap.md_camera_offline
        } else if (camera.onlineFlag != 1) {
            mdNetCameraPic.imageResource = R.mipmap.md_camera_offline
        } else {
            mdNetCameraPic.imageResource = R.mipmap.md_camera_online
        }
        mdNetCameraName.text = camera.name
    }
}

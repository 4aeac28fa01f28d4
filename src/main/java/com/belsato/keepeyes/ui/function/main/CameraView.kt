/*
 * Builds one camera card and fills it from a CameraMate. bindMate first picks which action buttons
 * to show, based on the network record that OWN.own() finds for mate.net. It then branches on
 * mate.update: the -1, 1 and 2 states show an update panel, and any other value shows a live card
 * with snapshot, signal and battery icons. String tags on mdCameraPic and mdCameraUpdatePic record
 * what each ImageView already shows, so repeated binds skip reloading an unchanged image. That
 * state lives on the views, so binding the same card again relies on those tags.
 */
package com.belsato.keepeyes.ui.function.main

import com.belsato.keepeyes.R
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belsato.own.app.OWN
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import com.belsato.own.md.mate.CameraMate

import kotlinx.android.synthetic.main.md_camera.view.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

/**
 * Card inflated from R.layout.md_camera; every child view is reached through the synthetic
 * md_camera accessors.
 */
class CameraView(context: Context) : FrameLayout(context){
    init{
        // Attaching to this FrameLayout makes the layout's root views children of the card, which
        // lets the synthetic accessors find them.
        LayoutInflater.from(context).inflate(R.layout.md_camera, this)
        // Full width, with height taken from the inflated content, so cards can stack in a
        // vertical list.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Sets every dynamic view on each call, apart from the snapshot image, which is only reloaded
     * when its tag shows a change, and the power icon, which keeps its previous image when
     * batStatus is not 0 to 3.
     */
    fun bindMate(mate: CameraMate){
        mdCameraName.text = mate.name

        // A null result means no network record matches mate.net; that hides all three buttons,
        // and the later head-icon checks then fall to the off icon.
        val netMate = OWN.own().findNetByID(mate.net)
        if(netMate == null){
            mdCameraShare.hide()
            mdCameraConfig.hide()
            mdCameraPlayback.hide()
        }else{
            // On a shared network the config button is always hidden, and playback depends on the
            // camera's mode.
            if(netMate.isShare){
                mdCameraShare.show()
                mdCameraConfig.hide()
                // Playback shows only for mode 0 or 2; any other mode hides it.
                if(mate.mode == 0 || mate.mode == 2){
                    mdCameraPlayback.show()
                }else{
                    mdCameraPlayback.hide()
                }
            }else{
                // On a network that is not shared, playback and config show and share is hidden,
                // whatever the mode.
                mdCameraPlayback.show()
                mdCameraConfig.show()
                mdCameraShare.hide()
            }
        }

        // Consumes the change flag once: resetting the tag to "0" makes the next bind with update
        // == 2 set the running image again, because that branch skips the image only while the tag
        // is "1".
        if(mate.change){
            mdCameraUpdatePic.tag = "0"
            mate.change = false
        }

        when(mate.update){
            -1 ->{
                // This update result branch and the one for 1 differ only in hint text and colour;
                // both clear the preview and the signal and power icons.
                mdCameraPlay.hide()
                mdCameraUpdateLayout.show()
                mdCameraPic.imageResource = R.mipmap.md_camera_pic_disable
                // Clearing the tag means that when the camera next reaches the live branch, the
                // snapshot lookup falls to the final else and loads again.
                mdCameraPic.tag = ""
                mdCameraSignal.hide()
                mdCameraPower.hide()
                // The head shows as on only when all three hold: onlineFlag is 1, the network
                // exists, and its online value is 2.
                if(mate.onlineFlag == 1 && netMate != null && netMate.online == 2){
                    mdCameraHead.imageResource = R.mipmap.md_camera_head_on
                }else{
                    mdCameraHead.imageResource = R.mipmap.md_camera_head_off
                }
                mdCameraUpdatePic.imageResource = R.mipmap.md_camera_update_done
                // "0" marks the update icon as not running, so a later update == 2 bind sets the
                // running image.
                mdCameraUpdatePic.tag = "0"
                mdCameraPercent.hide()
                mdCameraHint.textResource = R.string.dl_update_result_no
                mdCameraHint.textColorResource = R.color.redEA4D00
            }
            1 ->{
                mdCameraPlay.hide()
                mdCameraUpdateLayout.show()
                mdCameraPic.imageResource = R.mipmap.md_camera_pic_disable
                mdCameraPic.tag = ""
                mdCameraSignal.hide()
                mdCameraPower.hide()
                if(mate.onlineFlag == 1 && netMate != null && netMate.online == 2){
                    mdCameraHead.imageResource = R.mipmap.md_camera_head_on
                }else{
                    mdCameraHead.imageResource = R.mipmap.md_camera_head_off
                }
                mdCameraUpdatePic.imageResource = R.mipmap.md_camera_update_done
                mdCameraUpdatePic.tag = "0"
                mdCameraPercent.hide()
                mdCameraHint.textResource = R.string.dl_update_result_yes
                mdCameraHint.textColorResource = R.color.update_success
            }
            // The head is always off while an update runs, whatever the online state.
            2 ->{
                mdCameraHead.imageResource = R.mipmap.md_camera_head_off
                mdCameraPic.imageResource = R.mipmap.md_camera_pic_disable
                mdCameraPic.tag = ""
                mdCameraPlay.hide()
                mdCameraUpdateLayout.show()
                // Setting the running image only on the first progress bind avoids resetting the
                // drawable on every percent refresh; the tag stays "1" until another update state
                // or mate.change resets it.
                if("1" != mdCameraUpdatePic.tag){
                    mdCameraUpdatePic.imageResource = R.mipmap.md_camera_update_running
                    mdCameraUpdatePic.tag = "1"
                }
                mdCameraPercent.show()
                mdCameraHint.textResource = R.string.md_camera_update
                mdCameraHint.textColorResource = R.color.white
                mdCameraSignal.hide()
                mdCameraPower.hide()
                // mate.percent is shown as given, with no formatting here.
                mdCameraPercent.text = mate.percent
            }
            else ->{
                mdCameraPlay.show()
                mdCameraUpdateLayout.hide()
                // Any cameraEnable other than 1 goes to the disabled layout at the end.
                if(mate.cameraEnable == 1){
                    mdCameraSignal.show()
                    mdCameraPower.show()
                    // The key joins net, channel and "snapshot" as plain strings; an empty result
                    // means no snapshot is stored, and the default picture is shown.
                    val url = PrefsUtils.getString3(mate.net + mate.channel + "snapshot", "")
                    if(url.isNotEmpty()){
                        // the tag records which snapshot file is shown, so the image is reloaded only when it changes
                        if(mdCameraPic.tag == "tempsnapshot.png" + mate.net + mate.channel){
                            // When the temp file is already shown and the url still points at it,
                            // nothing reloads; only a switch to the other file triggers a load.
                            if(!url.contains("tempsnapshot.png")){
                                // Both caches are skipped, so each load reads the file again
                                // instead of returning an older cached bitmap from the same path;
                                // the current drawable stays as placeholder to avoid a blank
                                // flash.
                                Glide.with(context)
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(mdCameraPic.drawable)
                                        .fitCenter()
                                        .error(R.mipmap.md_camera_pic_default)
                                        .into(mdCameraPic)
                                mdCameraPic.tag = "snapshot.png" + mate.net + mate.channel
                            }
                        }else if(mdCameraPic.tag == "snapshot.png" + mate.net + mate.channel){
                            // The mirror case: the regular file is shown, and only a url that now
                            // names the temp file reloads.
                            if(url.contains("tempsnapshot.png")){
                                Glide.with(context)
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(mdCameraPic.drawable)
                                        .fitCenter()
                                        .error(R.mipmap.md_camera_pic_default)
                                        .into(mdCameraPic)
                                mdCameraPic.tag = "tempsnapshot.png" + mate.net + mate.channel
                            }
                        }else{
                            // The tag matches neither form for this net and channel, for example
                            // "" after a disabled or update state, so the image always loads here.
                            Glide.with(context)
                                    .load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .placeholder(mdCameraPic.drawable)
                                    .fitCenter()
                                    .error(R.mipmap.md_camera_pic_default)
                                    .into(mdCameraPic)
                            // The tag is set from the url's form, so the next bind can compare
                            // against it.
                            if(url.contains("tempsnapshot.png")){
                                mdCameraPic.tag = "tempsnapshot.png" + mate.net + mate.channel
                            }else{
                                mdCameraPic.tag = "snapshot.png" + mate.net + mate.channel
                            }
                        }
                    }else{
                        mdCameraPic.imageResource = R.mipmap.md_camera_pic_default
                        mdCameraPic.tag = ""
                    }
                    // Live icons are set only when the same three online conditions hold;
                    // otherwise every icon shows its off or empty form.
                    if(mate.onlineFlag == 1 && netMate != null && netMate.online == 2){
                        mdCameraHead.imageResource = R.mipmap.md_camera_head_on
                        mdCameraPlay.imageResource = R.mipmap.md_camera_play_on
                        when {
                            // The first threshold met wins. For example, a signal of -60 fails >=
                            // -55 but passes >= -70, giving signal_3; anything below -100 gives
                            // signal_0.
                            mate.signal >= -55 -> mdCameraSignal.imageResource = R.mipmap.md_camera_signal_4
                            mate.signal >= -70 -> mdCameraSignal.imageResource = R.mipmap.md_camera_signal_3
                            mate.signal >= -85 -> mdCameraSignal.imageResource = R.mipmap.md_camera_signal_2
                            mate.signal >= -100 -> mdCameraSignal.imageResource = R.mipmap.md_camera_signal_1
                            else -> mdCameraSignal.imageResource = R.mipmap.md_camera_signal_0
                        }
                        when (mate.batStatus) {
                            // Each level rounds up to the next step of 20. For example, 45 passes
                            // <= 60 and shows battery_60; a level above 100 or at most 0 shows the
                            // empty icon.
                            0 -> when {
                                mate.batLevel <= 0 -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_empty
                                mate.batLevel <= 20 -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_20
                                mate.batLevel <= 40 -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_40
                                mate.batLevel <= 60 -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_60
                                mate.batLevel <= 80 -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_80
                                mate.batLevel <= 100 -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_100
                                else -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_empty
                            }
                            // Status 1 always shows the 20 icon, whatever the level.
                            1 ->{
                                mdCameraPower.imageResource = R.mipmap.md_camera_battery_20
                            }
                            // Uses the same steps as status 0, but with charge icons.
                            2 -> when {
                                mate.batLevel <= 0 -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_empty
                                mate.batLevel <= 20 -> mdCameraPower.imageResource = R.mipmap.md_camera_charge_20
                                mate.batLevel <= 40 -> mdCameraPower.imageResource = R.mipmap.md_camera_charge_40
                                mate.batLevel <= 60 -> mdCameraPower.imageResource = R.mipmap.md_camera_charge_60
                                mate.batLevel <= 80 -> mdCameraPower.imageResource = R.mipmap.md_camera_charge_80
                                mate.batLevel <= 100 -> mdCameraPower.imageResource = R.mipmap.md_camera_charge_100
                                else -> mdCameraPower.imageResource = R.mipmap.md_camera_battery_empty
                            }
                            // Status 3 always shows the full battery icon, whatever the level.
                            3 ->{
                                mdCameraPower.imageResource = R.mipmap.md_camera_battery_100
                            }
                        }
                    }else{
                        mdCameraHead.imageResource = R.mipmap.md_camera_head_off
                        mdCameraPlay.imageResource = R.mipmap.md_camera_play_off
                        mdCameraSignal.imageResource = R.mipmap.md_camera_signal_0
                        mdCameraPower.imageResource = R.mipmap.md_camera_battery_empty
                    }
                }else{
                    // When cameraEnable is not 1, the signal and power icons are hidden, and the
                    // preview and play button use their disabled images.
                    mdCameraSignal.hide()
                    mdCameraPower.hide()
                    mdCameraPic.imageResource = R.mipmap.md_camera_pic_disable
                    // Clearing the tag makes the snapshot reload once the camera is enabled again.
                    mdCameraPic.tag = ""
                    if(mate.onlineFlag == 1 && netMate != null && netMate.online == 2){
                        mdCameraHead.imageResource = R.mipmap.md_camera_head_on
                    }else{
                        mdCameraHead.imageResource = R.mipmap.md_camera_head_off
                    }
                    mdCameraPlay.imageResource = R.mipmap.md_camera_play_disable
                }
            }
        }
    }
}

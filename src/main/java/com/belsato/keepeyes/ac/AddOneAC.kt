/*
 * First step of adding a device. If the "p_sound" preference is on, it plays a tip clip half a
 * second after opening, and a toggle button flips that preference and starts or stops playback.
 * Next opens AddTwoAC with request code 1. A RESULT_OK or 99 result is passed to this screen's own
 * caller and the screen closes, so the flow unwinds in one go. Playback is released in onPause.
 */
package com.belsato.keepeyes.ac

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.WindowManager
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.box.PrefsUtils
import kotlinx.android.synthetic.main.amt_add_one.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.imageResource

// 添加设备，介绍
class AddOneAC : BaseAC() {
    /**
     * Non-null only between MediaPlayer.create and the release in onPlay(false).
     */
    private var player: MediaPlayer? = null
    private val handler by lazy { Handler() }
    private val runnable by lazy {
        Runnable {
            player?.start()
        }
    }

    // 播放
    private fun onPlay(start: Boolean) {
        if (start) {
            player = MediaPlayer.create(this, R.raw.add_tip)
            // The runnable reads player when it fires after 500 ms, so if onPlay(false) has
            // already nulled it, player?.start() does nothing.
            handler.postDelayed(runnable, 500)
        } else {
            // Stopping, releasing and then nulling lets repeated onPlay(false) calls and the
            // delayed runnable find null instead of a released player.
            player?.stop()
            player?.release()
            player = null
        }
    }

    // 提示音
    private fun onSound() {
        // The default of true means sound is on until the user first turns it off.
        if (PrefsUtils.getBoolean2("p_sound", true)) {
            onPlay(true)
        }
        acAddOneSound.setOnClickListener {
            if (PrefsUtils.getBoolean2("p_sound", true)) {
                PrefsUtils.putBoolean("p_sound", false)
                acAddOneSound.imageResource = R.mipmap.ic_add_one_sound_no
                onPlay(false)
            } else {
                PrefsUtils.putBoolean("p_sound", true)
                acAddOneSound.imageResource = R.mipmap.ic_add_one_sound_ok
                onPlay(true)
            }
        }
    }


    // 继续之后的结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {// 继续
            // 99 is the code that AddTwoAC's skip button sets. Any other result, such as a back
            // press, leaves this screen open.
            if (resultCode == Activity.RESULT_OK || resultCode == 99) {
                setResult(resultCode, data)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate() {
        setContentView(R.layout.amt_add_one)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        acAddOneTitle.setTitleRes(R.string.add_one_title)
        acAddOneTitle.bindBackToFinish(this)
        // 跳过
        acAddOneTitle.setOtherText(R.string.add_one_jump, View.OnClickListener {
            // Skipping from here finishes without setResult, so the caller sees the default
            // RESULT_CANCELED.
            finish()
        })
        acAddOneTextOne.text = Html.fromHtml(getString(R.string.add_one_text_one))
        acAddOneTextTwo.text = Html.fromHtml(getString(R.string.add_one_text_two))

        onSound()

        acAddOneNext.setOnClickListener {
            startActivityForResult<AddTwoAC>(1)
        }
    }

    override fun onPause() {
        super.onPause()
        onPlay(false)
    }

    override fun onResume() {
        super.onResume()
        // Only the icon is refreshed here. Playback stopped in onPause is not restarted when the
        // screen returns.
        if (PrefsUtils.getBoolean2("p_sound", true)) {
            acAddOneSound.imageResource = R.mipmap.ic_add_one_sound_ok
        } else {
            acAddOneSound.imageResource = R.mipmap.ic_add_one_sound_no
        }
    }
}

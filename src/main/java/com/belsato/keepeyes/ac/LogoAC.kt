/*
 * Launch screen that first configures the camera library with the app context and frame size, then
 * decides where to go. A stored "p_force" value of 2 or 3 hands control to PageRouter.openPage.
 * Any other value goes through onNext, which parses the launch or push intent and opens RealAC for
 * a known camera channel, or else falls through to onTurn. onTurn opens MainAC when a token is
 * stored and LoginAC when not. The push field is shared by onNext and onNewIntent, so a later
 * intent is ignored once a push with a device id has been parsed.
 */
package com.belsato.keepeyes.ac

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.app.OWN
import com.belsato.own.box.NetStateHelper.PageRouter
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.PushParser
import com.belsato.own.box.StringUtils
import com.belsato.own.md.mate.Push
import com.ixrelor.ipcam.lib.control.IpCamManager
import org.jetbrains.anko.startActivity

class LogoAC : BaseAC() {

    private var push: Push? = null

    override fun onCreate() {
        IpCamManager.getInstance()?.setContext(applicationContext)
        IpCamManager.getInstance()?.setFrameSize(applicationContext, PageRouter.frameSize(this))
        // Values 2 and 3 go to pages 1 and 2; any other value, including the default 0, takes the
        // normal launch path.
        when (PrefsUtils.getInt3("p_force", 0)) {
            2 -> PageRouter.openPage(this, 1)
            3 -> PageRouter.openPage(this, 2)
            else -> onNext(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A push that already carried a device id blocks re-running onNext, so a repeated intent
        // does not route a second time.
        if (push != null && push!!.did != null) return
        onNext(intent)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the down event of the back key is consumed, which keeps the user on this screen;
        // every other key event goes to the default handling.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 从普通启动或者推送之中
     */
    private fun onNext(intent: Intent?) {
        push = PushParser().parsePush(this, intent)
        if (push!!.did != null) {
            // Only the channel strings "0" to "3" are accepted, which also keeps toInt below from
            // throwing; any other value, or a camera not found for the id and channel, ends in
            // onTurn.
            if (push!!.dsindex == "0" || push!!.dsindex == "1" || push!!.dsindex == "2" || push!!.dsindex == "3") {
                PageRouter.clearPending()
                val cam = OWN.own().findCameraByIDAndChannel(push!!.did, push!!.dsindex.toInt())
                if (cam == null) onTurn() else {
                    val realIntent = Intent(this, RealAC::class.java)
                    val extras = Bundle()
                    extras.putString("did", push!!.did)
                    extras.putString("devName", push!!.dev_name)
                    extras.putInt("channel", push!!.dsindex.toInt())
                    extras.putBoolean("pushflag", true)
                    realIntent.putExtras(extras)
                    startActivity(realIntent)
                    finish()
                }
            } else onTurn()
        } else onTurn()
    }

    /**
     *  跳转动画
     */
    private fun onTurn() {
        val ok = !StringUtils.isEmpty(PrefsUtils.getString3("token", ""))
        // The first pass in a process routes after a 200 ms delay and sets the logo flag; every
        // later pass routes at once and finishes immediately.
        if (OWN.own().logo) {
            if (ok) startActivity<MainAC>() else startActivity<LoginAC>()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        } else {
            window.decorView.postDelayed({
                if (ok) startActivity<MainAC>() else startActivity<LoginAC>()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()
            }, 200)
            OWN.own().logo = true
        }
    }
}

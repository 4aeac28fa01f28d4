/*
 * Acts as the transparent entry page for push notifications. It builds a Push from the "did" and
 * "devName" extras, or from PushParser when there is no did, and then routes it. A push with no
 * did, a dsindex outside "0" to "3", or an unknown camera leads to MainAC. A camera that is
 * already the current one just ends this page, and any other camera opens RealAC with did, name
 * and channel. IpCamManager gets the context and frame size before any routing.
 */
package com.belsato.keepeyes.ac

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import com.belsato.own.app.OWN
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.NetStateHelper.PageRouter
import com.belsato.own.box.PushParser
import com.belsato.own.box.view.ignore
import com.belsato.own.md.mate.Push
import com.ixrelor.ipcam.lib.control.IpCamManager

/**
 * 推送通知接入页
 *
 */
class GlassAC : Activity() {

    private var push: Push? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        ignore("透明页面")
        val ipcMgr = IpCamManager.getInstance()
        ipcMgr?.setContext(this)
        ipcMgr?.setFrameSize(this, PageRouter.frameSize(this))
        val intent = intent
        loadPushFromIntent(intent)
        routeStart()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 已在栈顶启动走此 ,启动已有实例
        this.intent = intent
        when {
            intent != null -> {
                loadPushFromIntent(intent)
                routeStart()
            }
            else -> openMainActivity()
        }
    }

    private fun routeStart() {
        when {
            null==push!!.did -> openMainActivity()
            // When no nets are loaded yet, NetStateHelper.update runs before the camera lookup.
            OWN.own().nets.isEmpty() -> {
                NetStateHelper.update()
                routeByCamera()
            }
            else -> routeByCamera()
        }
    }

    private fun routeByCamera(){
        // Only "0" to "3" pass; any other value, null included, returns before dsindex.toInt can
        // run.
        when {
            "0" == push!!.dsindex
                    || "1" == push!!.dsindex
                    || "2" == push!!.dsindex
                    || "3" == push!!.dsindex -> {}
            else -> {
                openMainActivity()
                return
            }
        }

        val camera = OWN.own().findCameraByIDAndChannel(push!!.did,push!!.dsindex.toInt())
        when(camera) {
            null->openMainActivity()
            else->
                when {
                    OWN.own().camera==null -> openRealActivity()
                    // When the push names the camera and channel already showing, finish leaves
                    // that screen untouched.
                    OWN.own().camera!!.net==push!!.did&&
                            OWN.own().camera!!.channel.toString()==push!!.dsindex
                    ->finish()
                    else -> openRealActivity()
                }
        }
    }

    private fun loadPushFromIntent(intent: Intent) {
        // Once a push with a did is held, later intents from onNewIntent keep it, so routing
        // reuses the first push.
        if (push != null && push!!.did != null) {
            return
        }
        push = Push()
        push!!.did = intent.getStringExtra("did")
        push!!.dev_name = intent.getStringExtra("devName")
        // Without a "did" extra the whole Push comes from PushParser instead.
        if (push!!.did == null)
            push = PushParser().parsePush(this, intent)
    }

    private fun openRealActivity(){
        val intent = Intent(this,RealAC::class.java)
        val bundle = Bundle()
        bundle.putString("did", push!!.did)
        bundle.putString("devName", push!!.dev_name)
        // routeByCamera has already checked that dsindex is "0" to "3", so toInt succeeds here.
        bundle.putInt("channel",push!!.dsindex.toInt())
        bundle.putBoolean("pushflag", true)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    private fun openMainActivity(){
        val intent = Intent(this, MainAC::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back key presses are consumed, so back cannot leave this page; key-up events still pass
        // on.
        if (event.keyCode == KeyEvent.KEYCODE_BACK&&event.action==KeyEvent.ACTION_DOWN) return true
        return super.dispatchKeyEvent(event)
    }
}

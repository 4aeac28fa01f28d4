/*
 * Shows the binding screen for the service type passed in "third_bind_type" and runs account
 * linking for type "1". Tapping bind calls loginAlexa, which posts a generated code challenge
 * through DeviceHelper and opens KeepWebAc on the returned URL. DeviceHelper reports link status
 * back through handler, which refreshes the bind and relink buttons from AppState.linkState.
 * onResume queries that status each time the screen returns, and relink arrives as an
 * Opera.AlexaReLink bus event while the activity is registered between onCreate and onDestroy.
 */
package com.belsato.keepeyes.ac

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.AppState
import com.belsato.own.box.DeviceHelper
import com.belsato.own.box.TaskRunner

import kotlinx.android.synthetic.main.ac_third_party_support_bind.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class ThirdPartySupportBindAC : BaseAC() {
    /**
     * Replaced in onData by the extra; a missing extra becomes the string "null" through toString,
     * which falls into the non-bindable branch.
     */
    private var type = "1"
    /**
     * Set only for type "1" in onData; loginAlexa uses it to choose the app URL over the fallback
     * web URL.
     */
    private var AlexaAppInstalled = false
    private var progress_dialog : CountdownDialog? = null

    /**
     * Runs on the main thread for each AlexaReLink event on the bus; the loading dialog it shows
     * is hidden later by handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlexaRelink(event: Opera.AlexaReLink) {
        progress_dialog?.show()
        DeviceHelper.relinkAlexa(handler)
    }
    override fun onCreate() {
        setContentView(R.layout.ac_third_party_support_bind)
        EventBusHolder.getBus(this).register(this)
        acThirdSupportBindTitle.bindBackToFinish(this)
        acThirdSupportBindTitle.setTitleRes(R.string.thirdSupport)
        // The relink button opens a confirmation dialog that is given an Opera.AlexaReLink event,
        // the type onAlexaRelink subscribes to.
        acThirdSupportBindTitle.setOtherText(R.string.relink) { SureDialog(this, R.string.relinkAlexaTip, R.string.sure, 0, 0, Opera.AlexaReLink()) }
        // The relink button is visible only while AppState.linkState is "LINKED"; handler keeps it
        // in step after later status queries.
        acThirdSupportBindTitle.showRightButton(AppState.linkState == "LINKED")
        tv_alexa_help.setOnClickListener { this.startActivity(Intent(this, AlexaHelpAC::class.java)) }
    }

    override fun onData(state: Bundle?) {
        if (intent != null) {
            type = intent.getStringExtra("third_bind_type").toString()
        }
        progress_dialog = CountdownDialog(this, 1, getString(R.string.loading), false, 10)
        if (type == "1") {
            iv_third_type.setImageResource(R.drawable.third_support_alexa)
            tv_third_name.text = getString(R.string.alexa)
            tv_bind_hint.text = getString(R.string.bindAlexaTip)
            tv_bind.text = getText(R.string.bind)
            // Binding is allowed only while the account is not linked; a "LINKED" state disables
            // the button.
            tv_bind.isEnabled = AppState.linkState != "LINKED"
            AlexaAppInstalled = DeviceHelper.isAlexaAppInstalled(this)
        } else {
            iv_third_type.setImageResource(R.drawable.third_support_assistant)
            tv_third_name.text = getString(R.string.assistant)
            tv_bind_hint.text = getString(R.string.bindAssistantTip)
            tv_bind.text = getText(R.string.comingSoon)
        }
        // Only type "1" reacts to a tap; the other type shows the coming-soon text and ignores
        // clicks.
        tv_bind.setOnClickListener {
            if (type == "1") {
                progress_dialog!!.show()
                loginAlexa()
            }
        }
    }
    private var accessToken: String? = null
    private var state: String? = null
    @SuppressLint("HandlerLeak")
    var handler: Handler = object: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // On 0 both buttons are recomputed from AppState.linkState, so "LINKED" disables bind
            // and shows relink; on 1 only the dialog is hidden.
            when (msg.what) {
                0 -> {
                    progress_dialog?.dismiss()
                    tv_bind.isEnabled = AppState.linkState != "LINKED"
                    acThirdSupportBindTitle.showRightButton(AppState.linkState == "LINKED")
                }
                1 -> {
                    progress_dialog?.dismiss()
                }
            }
        }
    }
    private fun loginAlexa() {
        TaskRunner.getInstance().execute {
            try {
                // 128 random bytes are encoded and passed through createCodeChallenge, and only
                // the resulting challenge is sent by loginByPost.
                val payload: ByteArray = DeviceHelper.randomBytes(128)
                val json = DeviceHelper.encodeBytes(payload)
                val codeChallenge: String = DeviceHelper.createCodeChallenge(json)
                val alexa_connect_body = DeviceHelper.loginByPost(codeChallenge)
                if (alexa_connect_body != null) {
                    Log.e("loginByPost", alexa_connect_body)
                    progress_dialog?.dismiss()
                    //解析json
                    val jsonObject = JSONObject(alexa_connect_body)
                    val lwa_fallback_url = jsonObject.getString("lwa_fallback_url")
                    val alexa_app_url = jsonObject.getString("alexa_app_url")
                    // optInt yields 0 when "state" is missing, so only an explicit 1 opens
                    // KeepWebAc; getString above throws JSONException if either URL key is absent,
                    // and the catch below handles it.
                    val state = jsonObject.optInt("state")
                    if (state == 1) {
                        val i = Intent(this, KeepWebAc::class.java)
                        val bundle = Bundle()
                        // Whichever URL is chosen reaches KeepWebAc under the "loadurl" key.
                        if (AlexaAppInstalled) {
                            val webview: Uri = Uri.parse(alexa_app_url)
                            Log.e("alexa_app_url", alexa_app_url)
                            bundle.putString("loadurl", alexa_app_url)
                        } else {
                            val webview: Uri = Uri.parse(lwa_fallback_url)
                            bundle.putString("loadurl", lwa_fallback_url)
                            Log.e("lwa_fallback_url", lwa_fallback_url)
                        }
                        i.putExtras(bundle)
                        startActivity(i)
                    } else {
                        Log.e("AxexaOauth2", lwa_fallback_url)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from KeepWebAc, so the buttons reflect the
        // status the query reports to handler.
        DeviceHelper.queryLinkState(handler)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops delivering AlexaReLink events
        // to a destroyed activity.
        EventBusHolder.getBus(this).unregister(this)
    }
}

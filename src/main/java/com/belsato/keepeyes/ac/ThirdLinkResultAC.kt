/*
 * Receives a link-result callback opened through a URI, logs its query parameters and the intent
 * action, and offers a button that closes the screen.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.box.LogUtils

import android.net.Uri

import kotlinx.android.synthetic.main.ac_link_success.*

class ThirdLinkResultAC : BaseAC() {
    override fun onCreate() {
        setContentView(R.layout.ac_link_success)
        acThirdSupportLinkTitle.bindBackToFinish(this)
    }

    override fun onData(state: Bundle?) {
        val appLinkAction = intent.action
        // Requires the launching intent to carry a data Uri; getQueryParameter returns null for an
        // absent key, which the log then shows as "null".
        val appLinkData: Uri = intent.data!!
        val linkstate: String? = appLinkData.getQueryParameter("linkstate")
        val linkresult = appLinkData.getQueryParameter("linkreuslt")
        val linkresulterror = appLinkData.getQueryParameter("inkresulterror")
        LogUtils.log("-----回调状态：" + appLinkData.getQueryParameter("state"))
        LogUtils.log("-----回调状态1：" + linkstate + ",linkreuslt:" + linkresult + ",inkresulterror:" + linkresulterror + ",appLinkAction:" + appLinkAction)
        bt_link_close.setOnClickListener { finish() }
    }
}

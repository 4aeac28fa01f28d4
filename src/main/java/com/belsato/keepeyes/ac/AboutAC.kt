/*
 * Shows the about screen. It sets up the title bar, routes the manual row and the privacy-policy
 * text through one shared onClick, and shows the app version. The version is kept in
 * OWN.own().version and is read from PackageManager only while that field is null, so later
 * openings reuse the stored value. If the lookup fails, the field stays null and tv_version keeps
 * whatever its layout defines.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.TitleView
import com.belsato.own.app.OWN
import com.belsato.own.box.NetStateHelper
import org.jetbrains.anko.startActivity

class AboutAC : AppCompatActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        // Dispatches on the clicked view's id, and any id without a branch falls through and does
        // nothing.
        when (v!!.id) {
            R.id.rl_use_shouce -> {
                NetStateHelper.PageRouter.openManual(this@AboutAC, true)
            }
            R.id.tv_privacy_policy -> {
                startActivity<SecretAC>()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_about_layout)

        findViewById<TitleView>(R.id.acAboutTitle).setTitleRes(R.string.app_about)
        findViewById<TitleView>(R.id.acAboutTitle).bindBackToFinish(this)

        // 设置点击事件监听
        findViewById<RelativeLayout>(R.id.rl_use_shouce).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)

        // 初始化版本
        if (OWN.own().version == null) {
            // getPackageInfo can throw when the package name is not found, and the catch then
            // keeps the field null.
            try {
                val packageManager = packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                OWN.own().version = packageInfo.versionName
            } catch (e: Exception) {
                OWN.own().version = null
            }
        }

        if (OWN.own().version != null) {
            val version = findViewById<TextView>(R.id.tv_version)
            // The label string is joined directly to the version, with no separator added here.
            version.text = getString(R.string.self_set_version) + OWN.own().version
        }
    }
}

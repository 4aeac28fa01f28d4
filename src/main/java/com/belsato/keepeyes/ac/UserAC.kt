package com.belsato.keepeyes.ac

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.belsato.keepeyes.R
import kotlinx.android.synthetic.main.activity_user.*

// 用户协议
class UserAC : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user)
        acUserTitle.setTitleRes(R.string.fm_register_user)
        acUserTitle.bindBackToFinish(this)
        // Links open inside the page, as on the privacy policy page.
        acUserWeb.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        acUserWeb.loadUrl("http://policy.example/UserAgreement.html")
    }

    override fun onBackPressed() {
        if (acUserWeb.canGoBack()) {
            acUserWeb.goBack()
        } else {
            super.onBackPressed()
        }
    }

}

/*
 * Shows a help page as a single remote image inside the WebView wv_help, under a title bar whose
 * back action finishes the activity.
 */
package com.belsato.keepeyes.ac

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Window
import android.webkit.WebSettings

import androidx.appcompat.app.AppCompatActivity

import com.belsato.keepeyes.R

import kotlinx.android.synthetic.main.ac_alexa_help.*

/**
 * alexa的帮助页
 */
class AlexaHelpAC : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.ac_alexa_help)
        acAboutTitle.setTitleRes(R.string.help)
        acAboutTitle.bindBackToFinish(this)
        wv_help.settings.javaScriptEnabled = false
        wv_help.settings.setSupportZoom(false)
        wv_help.settings.builtInZoomControls = true
        wv_help.settings.useWideViewPort = true

        // Fetches the image from the network on every open instead of reusing a cached copy.
        wv_help.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv_help.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // Together with useWideViewPort, starts zoomed out so the whole image fits the view width.
        wv_help.settings.loadWithOverviewMode = true
        wv_help.settings.allowFileAccess = false
        wv_help.settings.defaultTextEncodingName = "utf-8"
        wv_help.settings.setGeolocationEnabled(true)
        wv_help.loadUrl("http://file-server.example:8085/file/images/aleax/help.jpg")
    }
}

/*
 * Opens the tool manual as a web page inside the app's own web view. onCreate sets up the title
 * bar and web view first, then sets the manual address and loads it, so loadManual relies on both
 * earlier steps.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.old.CustomWebView;
import com.belsato.keepeyes.ui.other.TitleView;

public class ToolAC extends AppCompatActivity {

    private CustomWebView webView;
    private String manualUrl;

    /**
     * Turns on JavaScript, zoom controls and the wide viewport, and starts the page at 100 percent
     * scale.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        TitleView titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.web_view);

        titleView.setTitleRes(R.string.tool_manual);
        titleView.bindBackToFinish(this);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // LOAD_NO_CACHE makes each visit fetch the manual from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setInitialScale(100);
        webView.setWebViewClient(new ToolWebViewClient());
    }

    private void initManualUrl() {
        manualUrl = "http://manual.camera-app.example/manual.php?language=2";

    }

    private void loadManual() {
        webView.loadUrl(manualUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_tool);

        // 设置WebView
        setupWebView();
        // 获取说明书URL
        initManualUrl();
        loadManual();
    }

    private static class ToolWebViewClient extends WebViewClient {

        /**
         * Returning true after loadUrl keeps every followed link inside this web view instead of
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}

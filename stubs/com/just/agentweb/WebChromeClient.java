// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb): an android.webkit.WebChromeClient
// that moves the AgentWeb progress line.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (agentWeb != null) agentWeb.onProgress(newProgress);
    }
}

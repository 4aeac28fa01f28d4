// Stand-in for AgentWeb's settings interface (com.just.agentweb.IAgentWebSettings).
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}

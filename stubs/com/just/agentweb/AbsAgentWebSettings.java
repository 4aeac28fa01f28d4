// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb): the usual settings of a web page
// (JavaScript, DOM storage, wide viewport); subclasses get the AgentWeb through bindAgentWebSupport.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return this;
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}

// Stand-in for AgentWeb (com.just.agentweb.AgentWeb), a WebView wrapper: the builder chain the web
// pages use puts an android.webkit.WebView (with a thin progress line on top) into the given
// parent, shows the given error layout when the page fails to load and loads the url.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    final Activity activity;
    final WebView webView;
    final FrameLayout frame;
    ProgressBar indicator;
    int errorLayout;
    int errorClickId;
    View errorView;
    boolean interceptUnknownUrl;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    void onProgress(int progress) {
        if (indicator == null) return;
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    /** The main frame failed: the error layout covers the page; its click view reloads. */
    void showErrorView() {
        if (errorLayout == 0) return;
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            View click = errorClickId != 0 ? errorView.findViewById(errorClickId) : errorView;
            click.setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webView.reload();
            });
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            // Any object is added here without a check, unlike AgentWeb under STRICT_CHECK, which
            // rejects an object that has no @JavascriptInterface method.
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (frame.getParent() != null) ((ViewGroup) frame.getParent()).removeView(frame);
            webView.destroy();
        }
    }

    public static class AgentBuilder {
        private final AgentWeb agentWeb;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient = new WebViewClient();
        private WebChromeClient webChromeClient = new WebChromeClient();

        AgentBuilder(Activity activity) {
            agentWeb = new AgentWeb(activity);
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            parent.addView(agentWeb.frame, params);
            return this;
        }

        /** A progress line of this colour and height (dp) over the page while it loads. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            ProgressBar bar = new ProgressBar(agentWeb.activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            bar.setProgressTintList(ColorStateList.valueOf(color));
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                    agentWeb.activity.getResources().getDisplayMetrics());
            agentWeb.frame.addView(bar, new FrameLayout.LayoutParams(-1, Math.max(height, 1)));
            agentWeb.indicator = bar;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layout, int clickViewId) {
            agentWeb.errorLayout = layout;
            agentWeb.errorClickId = clickViewId;
            return this;
        }

        /**
         * The security type is ignored in this stub. In AgentWeb, STRICT_CHECK makes the
         * JavaScript-interface holder check each object before it is added.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * The chosen way is ignored in this stub. AgentWeb's DefaultWebClient uses it to decide
         * how links to other apps open.
         */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            agentWeb.interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            if (settings != null) {
                settings.toSetting(agentWeb.webView);
                if (settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) settings).bindAgentWebSupport(agentWeb);
            }
            webViewClient.agentWeb = agentWeb;
            webChromeClient.agentWeb = agentWeb;
            agentWeb.webView.setWebViewClient(webViewClient);
            agentWeb.webView.setWebChromeClient(webChromeClient);
            return agentWeb;
        }
    }
}

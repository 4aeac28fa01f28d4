/*
 * Only the constructor that layout inflation uses is declared, so the view cannot be created in
 * code from a Context alone.
 */
package com.belsato.keepeyes.ui.old;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView used by the in-app web pages (manual, help, privacy, cloud store). Each page sets its
 * own settings and clients; this class only lets the layouts name the view.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

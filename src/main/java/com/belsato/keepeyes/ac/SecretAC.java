/*
 * Shows a fixed privacy policy page in a WebView below a title bar and supports file picking for
 * pages that request it. onCreate must set the layout before initWebView finds its views, and
 * initUrl must run before loadPage reads url. A file request from the page goes from the chrome
 * client to openFileChooser, which keeps the callback and starts the system picker with a fixed
 * request code. onActivityResult matches that code, answers the kept callback with the chosen URIs
 * or null, and clears it.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.old.CustomWebView;
import com.belsato.keepeyes.ui.other.TitleView;

public class SecretAC extends AppCompatActivity {
    /**
     * Assigned in initWebView; loadPage, onBackPressed and the clients all depend on it being set
     * first.
     */
    private CustomWebView webView;
    private String url;
    /**
     * Single-URI callback; openFileChooser is only ever called here with null for it, so results
     * travel through uploadMessageArray.
     */
    protected ValueCallback<Uri> uploadMessage;
    /**
     * Callback received from onShowFileChooser, kept until onActivityResult or a later request
     * answers it.
     */
    protected ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Content type set on the picker intent, which narrows the offer to images.
     */
    protected String acceptType = "image/*";


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        TitleView titleView = findViewById(R.id.titleView);
        webView = findViewById(R.id.webview);
        titleView.setTitleRes(R.string.app_secret_msg);
        titleView.bindBackToFinish(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setGeolocationEnabled(true);
        // Adds 8 to the current minimum font size; a value of 8 becomes 16.
        webView.getSettings().setMinimumFontSize(webView.getSettings().getMinimumFontSize() + 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The clients are in place before loadPage, so the first load already uses them.
        webView.setWebViewClient(new UrlWebViewClient());
        webView.setWebChromeClient(new FileChooserChromeClient());
    }

    private void initUrl() {
        url = "https://policy.example/PrivacyPolicy.html";
    }

    private void loadPage() {
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_secret);
        initWebView();
        initUrl();
        loadPage();
    }

    private class FileChooserChromeClient extends WebChromeClient {
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returns false below API 21, leaving the request unhandled here.
            if (Build.VERSION.SDK_INT >= 21) {
                boolean allowMultiple = false;
                int selectMode = fileChooserParams.getMode();
                // Multi-select is turned on only for MODE_OPEN_MULTIPLE.
                if (selectMode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    allowMultiple = true;

                }
                // Passes null for the single callback, so onActivityResult takes the array branch.
                SecretAC.this.openFileChooser(null, filePathCallback, allowMultiple);
                // Returning true promises a later call to filePathCallback, made by
                // onActivityResult or by the next openFileChooser.
                return true;
            } else {
                return false;
            }
        }
    }

    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Keeps every navigation in this WebView instead of passing it to another app.
            webView.loadUrl(s);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while any history exists and closes the activity only
        // after that.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the request code passed to startActivityForResult in openFileChooser.
        if (requestCode == 51426) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (uploadMessage != null) {
                        Uri result = data.getData();
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    } else if (uploadMessageArray != null) {
                        Uri[] results = null;
                        try {
                            // A single pick comes as the data string, and a multi-pick as
                            // ClipData; for example, two clip items give a two-element array.
                            if (data.getDataString() != null) {
                                results = new Uri[]{Uri.parse(data.getDataString())};
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (data.getClipData() != null) {
                                    int numSelectedFiles = data.getClipData().getItemCount();
                                    results = new Uri[numSelectedFiles];
                                    for (int i = 0; i < numSelectedFiles; i++) {
                                        results[i] = data.getClipData().getItemAt(i).getUri();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Called even with null results, signalling no selection, and then cleared
                        // so it fires once.
                        uploadMessageArray.onReceiveValue(results);
                        uploadMessageArray = null;
                    }
                }
            } else {
                // On cancel the pending callback receives null, which releases the page's file
                // input.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    protected void openFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsgArray, boolean allowMultiple) {
        // A still-pending callback is answered with null before being replaced, so it is not left
        // waiting.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = uploadMsg;

        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
        }
        uploadMessageArray = uploadMsgArray;


        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMultiple) {
            // Lets the picker return several items as ClipData, which onActivityResult unpacks.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.setType(acceptType);
        // This request code must equal the one checked in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "选择文件"), 51426);
    }
}

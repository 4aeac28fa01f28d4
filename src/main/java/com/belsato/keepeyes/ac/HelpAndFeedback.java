/*
 * Shows a help page in a CustomWebView and lets the page upload files through the system picker.
 * onCreate builds the title bar and web settings, sets url, then loads it; loadPage needs both of
 * the earlier steps done. Back presses walk the web history before leaving.
 * FileChooserChromeClient passes a page's file request to openFileChooser, which keeps the WebView
 * callback and starts a chooser, and onActivityResult returns the chosen Uris and clears the kept
 * callback.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

/**
 * 帮助与反馈
 */

public class HelpAndFeedback extends AppCompatActivity {
    private CustomWebView webView;

    private String url;

    /**
     * Single-Uri callback. FileChooserChromeClient always passes null for it, yet onActivityResult
     * still answers it first when it is set.
     */
    protected ValueCallback<Uri> uploadCallback;

    /**
     * Callback from onShowFileChooser. It receives one answer, either Uris or null, and is cleared
     * after that answer.
     */
    protected ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * MIME type put on the picker intent, so by default only images are offered.
     */
    protected String acceptType = "image/*";

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        //网页加载view
        TitleView view = (TitleView) findViewById(R.id.title_view);
        webView = (CustomWebView) findViewById(R.id.web_view);
        view.setTitleAndButtons(R.string.Title_HelpAndFeedback, true, true);

        //返回事件 只返回到上一页
        view.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        //关闭事件直接关闭当前页
        view.bindCloseToFinish(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        //缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //可以访问本地文件
        webView.getSettings().setAllowFileAccess(true);
        //默认编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setGeolocationEnabled(true);
        //初始缩放大小
        webView.setInitialScale(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //加载http和https混合资源
            webView.getSettings().setMixedContentMode(webView.getSettings().MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new UrlLoadingWebViewClient());
        webView.setWebChromeClient(new FileChooserChromeClient());
    }

    private void initUrl() {
        url = "http://help.example";
    }

    private void loadPage() {
        webView.loadUrl(url);
    }

    @SuppressLint("NewApi")
    protected void openFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFileArray, boolean capture) {
        // A callback still pending from an earlier request is answered with null before being
        // replaced, so the page waiting on it is released rather than left without any answer.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        uploadCallback = uploadFile;

        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
        uploadCallbackArray = uploadFileArray;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // capture is true when the page asked for several files, and its only effect is to add
        // EXTRA_ALLOW_MULTIPLE.
        if (capture) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.setType(acceptType);
        // Request code 51426 is how onActivityResult recognises this chooser's result.
        startActivityForResult(Intent.createChooser(intent, "选择文件"), 51426);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 51426) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(intent.getData());
                        uploadCallback = null;
                    } else if (uploadCallbackArray != null) {
                        // A single pick arrives as the data string, and several picks arrive in
                        // ClipData with one Uri per item, e.g. three chosen photos give an array
                        // of three. If neither is present, or reading throws, null is passed,
                        // which the page sees as no file.
                        Uri[] dataUris = null;
                        try {
                            if (intent.getDataString() != null) {
                                dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                            } else {
                                if (intent.getClipData() != null) {
                                    final int numSelectedFiles = intent.getClipData().getItemCount();
                                    dataUris = new Uri[numSelectedFiles];
                                    for (int i = 0; i < numSelectedFiles; i++) {
                                        dataUris[i] = intent.getClipData().getItemAt(i).getUri();
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        uploadCallbackArray.onReceiveValue(dataUris);
                        uploadCallbackArray = null;
                    }
                }
            } else {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                } else {
                    if (uploadCallbackArray != null) {
                        uploadCallbackArray.onReceiveValue(null);
                        uploadCallbackArray = null;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_subtitle_help);
        initWebView();
        initUrl();
        loadPage();
    }

    private static class UrlLoadingWebViewClient extends WebViewClient {
        /**
         * Every link is loaded back into the same WebView rather than handed to another app.
         * Returning true tells WebView the load has been handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (view != null && url != null) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private class FileChooserChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // onShowFileChooser takes part only from Lollipop. Returning true promises the
            // callback will be answered, and false lets WebView cancel the request itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean capture;
                if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    //open_multiple
                    capture = true;
                } else {
                    capture = false;
                }
                HelpAndFeedback.this.openFileChooser(null, filePathCallback, capture);
                return true;
            }
            return false;
        }
    }
}

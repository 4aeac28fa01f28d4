// Stand-in for Alipay's PayTask (com.alipay.sdk.app), billing: an Alipay page url is taken over
// and answered "6001" (cancelled by the user) with no return url, so nothing is ever paid. A test
// may set another answer with setResult. Other urls are not taken over.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static String resultCode = "6001";
    private static String returnUrl = "";

    public PayTask(Activity activity) {
    }

    /** The answer the next intercepted payments get (tests only). */
    public static void setResult(String code, String url) {
        resultCode = code;
        returnUrl = url;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) return false;
        callback.onPayResult(new H5PayResultModel(resultCode, returnUrl));
        return true;
    }
}

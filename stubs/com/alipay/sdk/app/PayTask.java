// Stand-in for Alipay's PayTask (com.alipay.sdk.app), billing: an Alipay page url is taken over
// and answered "6001" (cancelled by the user) with no return url, so nothing is ever paid. Other
// urls are not taken over.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    /**
     * Ignores the activity, which Alipay's PayTask uses to show its payment.
     */
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) return false;
        callback.onPayResult(new H5PayResultModel("6001", ""));
        return true;
    }
}

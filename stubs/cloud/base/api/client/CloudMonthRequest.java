// Stand-in for the cloud SDK's CloudMonthRequest (cloud.base.api.client): asks, on construction,
// which days of a month (yyyyMM) have cloud records for a device channel. The cloud service is
// not rebuilt: it knows no records, so the answer is code 0 with an empty day list.
package cloud.base.api.client;

import android.os.Handler;
import android.os.Looper;

import cloud.base.api.client.callback.ResponseCallback;

import com.google.gson.Gson;

public class CloudMonthRequest {
    public <T> CloudMonthRequest(String did, String channel, String month, final ResponseCallback<T> callback) {
        final T answer = new Gson().fromJson("{\"code\":0,\"data\":[]}", callback.getResponseType());
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(answer));
    }
}

/*
 * Fetches the user's device list as a CameraArray, using the saved access token. type and did are
 * always sent, each as an empty string.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.net.CameraArray;

public final class QueryDevicesRequest extends PostRequestBuilder<CameraArray> {

    public QueryDevicesRequest(final EmptyErrorListener<CameraArray> listener) {
        super("http://user.service.example/device/suit/queryDevs.html", CameraArray.class, listener, listener);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),
                "",
                ""
        };
        keys = new String[] {
                "platform", "access_token",
                "type", "did"
        };
        prepare();
    }

}

/*
 * Posts a new display name for a device, using the saved access token. The device id and name are
 * sent exactly as given, with no encoding or encryption. Only a success listener is passed.
 */
package app.request;

import app.net.request.PostRequestBuilder;
import com.android.volley.Response;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.net.Base;

public final class EditDeviceNameRequest extends PostRequestBuilder<Base> {

    public EditDeviceNameRequest(final String net, final String name, final Response.Listener<Base> listener) {
        super("http://user.service.example/device/editDevName.html", Base.class, listener, null);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                net, name
        };
        keys = new String[] {
                "platform", "access_token",
                "did", "name"
        };
        prepare();
    }

}

/*
 * Posts the removal of a device for the current user. The access token comes from preferences, and
 * the device id, share flag and share ids come from the NetMate.
 */
package app.request;

import app.net.request.AesCrypto;
import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.Base;

public final class DeleteDeviceRequest extends PostRequestBuilder<Base> {

    public DeleteDeviceRequest(final NetMate net, final EmptyErrorListener<Base> listener) {
        super("http://user.service.example/device/delDev.html", Base.class, listener, listener);
        // Unlike AddDeviceRequest, the device id is AES-encrypted without AccountUtils.encode.
        // isShare is sent as the word "true" or "false", and the two share ids as decimal strings,
        // so 42 becomes "42".
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                AesCrypto.encrypt(net.net),
                net.isShare ? "true" : "false",
                Integer.toString(net.shareDeviceId),
                Integer.toString(net.shareMasterId)
        };
        keys = new String[] {
                "platform", "access_token",
                "did",
                "isShareDevice", "shareDeviceId", "masterId"
        };
        prepare();
    }

}

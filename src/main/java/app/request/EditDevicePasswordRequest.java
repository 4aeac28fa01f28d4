/*
 * Posts a device's new password with the saved access token, AES-encrypting both the device id and
 * the password taken from the NetMate. null is passed for both listeners.
 */
package app.request;

import app.net.request.AesCrypto;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.Base;

public final class EditDevicePasswordRequest extends PostRequestBuilder<Base> {

    public EditDevicePasswordRequest(final NetMate net) {
        super("http://user.service.example/device/editDevPwd.html", Base.class, null, null);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                AesCrypto.encrypt(net.net),
                AesCrypto.encrypt(net.pwd)
        };
        keys = new String[] {
                "platform", "access_token",
                "did", "pwd"
        };
        prepare();
    }

}

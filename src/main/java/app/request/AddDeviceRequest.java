/*
 * Builds the POST that adds a device to the user's account: the saved access token comes from
 * preferences and the device fields from the NetMate, and prepare() is called only after values
 * and keys are both set.
 */
package app.request;

import app.net.request.AesCrypto;
import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.AccountUtils;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.AddDevice;

public final class AddDeviceRequest extends PostRequestBuilder<AddDevice> {

    public AddDeviceRequest(final NetMate net, final EmptyErrorListener<AddDevice> listener) {
        super("http://user.service.example/device/addDev2.html", AddDevice.class, listener, listener);
        // The device id goes through AccountUtils.encode and then AES encryption, the password is
        // only encrypted, and the name is only encoded. brand is "1" when isResetFlag is set and
        // "0" otherwise. keys below must keep this exact order.
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                net.isResetFlag ? "1" : "0",
                AesCrypto.encrypt(AccountUtils.encode(net.net)),
                AesCrypto.encrypt(net.pwd),
                net.type,
                AccountUtils.encode(net.name)
        };
        keys = new String[] {
                "platform", "access_token",
                "brand", "did", "pwd", "type", "name"
        };
        prepare();
    }

}

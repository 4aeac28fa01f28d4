/*
 * Posts the removal of one shared camera channel with the saved access token. The device id is
 * AES-encrypted and the channel number is sent as dsIndex, so channel 2 goes as "2". Only the
 * success listener slot is filled.
 */
package app.request;

import app.net.request.AesCrypto;
import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.net.Base;

public final class RemoveCameraRequest extends PostRequestBuilder<Base> {

    public RemoveCameraRequest(final CameraMate camera, final EmptyErrorListener<Base> listener) {
        super("http://user.service.example/deviceShare/rmCamera.html", Base.class, listener, null);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                AesCrypto.encrypt(camera.net),
                String.valueOf(camera.channel)
        };
        keys = new String[] {
                "platform", "access_token",
                "did", "dsIndex"
        };
        prepare();
    }

}

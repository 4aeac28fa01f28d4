/*
 * Posts a share of one device to another user with the saved access token. The device id, password
 * and remote id are taken from the NetMate as they are, and the access level and target username
 * from the UserDto. Unlike AddDeviceRequest, nothing here is encrypted.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.BaseData;
import com.belsato.own.md.old.UserDto;

public final class ShareDeviceRequest extends PostRequestBuilder<BaseData> {

    public ShareDeviceRequest(final NetMate net, final UserDto user, final EmptyErrorListener<BaseData> listener) {
        super("http://user.service.example/deviceShare/v2/share.html", BaseData.class, listener, listener);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                net.net, net.pwd, net.remoteId,
                user.getAccess(), user.getUsername()
        };
        keys = new String[] {
                "platform", "access_token",
                "did", "pwd", "deviceId",
                "access", "toAccount"
        };
        prepare();
    }

}

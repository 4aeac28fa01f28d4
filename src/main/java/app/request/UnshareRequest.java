/*
 * Posts the end of a device share over HTTPS with the saved access token. The device id, the
 * friend's user id as friendId, and the share id are sent exactly as given. One listener receives
 * both success and errors.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.net.Base;

public final class UnshareRequest extends PostRequestBuilder<Base> {

    public UnshareRequest(final String did, final String userId, final String shareId, final EmptyErrorListener<Base> listener) {
        super("https://user.service.example/deviceShare/unshare.html", Base.class, listener, listener);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                did, userId, shareId
        };
        keys = new String[] {
                "platform", "access_token",
                "did", "friendId", "shareId"
        };
        prepare();
    }

}

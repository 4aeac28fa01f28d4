/*
 * Posts a changed access level for an existing share over HTTPS with the saved access token. The
 * device id, friend id, share id and new access value are sent as given. The fields are those of
 * UnshareRequest plus access.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.net.Base;

public final class UpdateAccessRequest extends PostRequestBuilder<Base> {

    public UpdateAccessRequest(
            final String did, final String userId, final String shareId,
            final String access, final EmptyErrorListener<Base> listener) {
        super("https://user.service.example/deviceShare/updateaccess.html", Base.class, listener, listener);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),

                did, userId, shareId, access
        };
        keys = new String[] {
                "platform", "access_token",
                "did", "friendId", "shareId", "access"
        };
        prepare();
    }

}

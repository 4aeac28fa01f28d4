/*
 * Fetches the list of users a device is shared with, parsed as a ShareArray. It sends the saved
 * access token and the device id exactly as passed in.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.net.ShareArray;

public final class ShareUserListRequest extends PostRequestBuilder<ShareArray> {

    public ShareUserListRequest(final String net, final EmptyErrorListener<ShareArray> listener) {
        super("http://user.service.example/deviceShare/shareUserList.html", ShareArray.class, listener, listener);
        values = new String[] {
                "ANDROID", PrefsUtils.getString3("token", ""),
                net
        };
        keys = new String[] {
                "platform", "access_token", "did"
        };
        prepare();
    }

}

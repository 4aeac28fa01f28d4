/*
 * Posts a new phone number or email for the user to a URL chosen by the caller, using the saved
 * token. The field name for the contact is picked from the URL.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.net.Base;

public final class ModifyContactRequest extends PostRequestBuilder<Base> {

    public ModifyContactRequest(final String url, final String contact, final EmptyErrorListener<Base> listener) {
        super(url, Base.class, listener, listener);
        // Only a URL ending in /user/modphone.html sends the contact as phone; any other URL sends
        // it as email. Both branches send the token under the key token, not access_token as most
        // requests here do.
        if (url.endsWith("/user/modphone.html")) {
            values = new String[] {
                    "ANDROID", PrefsUtils.getString3("token", ""),

                    contact
            };
            keys = new String[] {
                    "platform",
                    "token",
                    "phone"
            };
        } else {
            values = new String[] {
                    "ANDROID", PrefsUtils.getString3("token", ""),

                    contact
            };
            keys = new String[] {
                    "platform",
                    "token",
                    "email"
            };
        }
        prepare();
    }

}

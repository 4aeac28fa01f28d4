/*
 * Posts an account with a fixed platform value and parses the reply as Base; the same listener is
 * passed for both success and error.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.md.net.Base;

public final class CheckAccountRequest extends PostRequestBuilder<Base> {

    public CheckAccountRequest(final String account, final EmptyErrorListener<Base> listener) {
        super("https://user.service.example/user/checkaccount.html", Base.class, listener, listener);
        // Values pair with keys by index, so the account is sent under email_phone.
        values = new String[] {
                "ANDROID", account
        };
        keys = new String[] {
                "platform", "email_phone"
        };
        prepare();
    }

}

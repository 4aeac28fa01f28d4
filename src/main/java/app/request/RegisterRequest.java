/*
 * Posts a new account over HTTPS with name, verification code, password, app secret and key. t is
 * passed as the Authorization header, not as a form field.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.md.net.Base;

import java.util.HashMap;

public final class RegisterRequest extends PostRequestBuilder<Base> {

    /**
     * The parameters come in the order name, password, code, token, but the form sends the code
     * before the password. The arrays, not the parameter list, set the field order.
     */
    public RegisterRequest(final String n, final String p, final String c,
                           final String t, final EmptyErrorListener<Base> listener) {
        super("https://user.service.example/user/reg.html", Base.class, listener, listener);
        values = new String[] {
                "ANDROID", n, c, p, "YOUR_APP_SECRET", "YOUR_APP_KEY"
        };
        keys = new String[] {
                "platform", "name", "vfcode", "pwd", "secret", "appkey"
        };
        headers = new HashMap<>();
        headers.put("Authorization", t);
        prepare();
    }

}

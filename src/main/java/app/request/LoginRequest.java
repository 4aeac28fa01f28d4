/*
 * Posts the login name and password over HTTPS with the app secret and key, and parses the reply
 * as a Login. In both arrays the secret comes before the key.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.md.net.Login;

public final class LoginRequest extends PostRequestBuilder<Login> {

    public LoginRequest(final String n, final String p, final EmptyErrorListener<Login> listener) {
        super("https://user.service.example/user/login.html", Login.class, listener, listener);
        values = new String[] {
                "ANDROID", n, p, "YOUR_APP_SECRET", "YOUR_APP_KEY"
        };
        keys = new String[] {
                "platform", "name", "pwd", "secret", "appkey"
        };
        prepare();
    }

}

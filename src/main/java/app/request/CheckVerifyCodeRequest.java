/*
 * Posts a verification code with an app key and secret and parses the reply as Base; the caller's
 * token goes in the Authorization header, not in the body.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.md.net.Base;

import java.util.HashMap;

public final class CheckVerifyCodeRequest extends PostRequestBuilder<Base> {

    public CheckVerifyCodeRequest(final String code, final String token, final EmptyErrorListener<Base> listener) {
        super("https://user.service.example/user/check_vfcode.html", Base.class, listener, listener);
        values = new String[] {
                "ANDROID", code,
                "YOUR_APP_KEY", "YOUR_APP_SECRET"
        };
        keys = new String[] {
                "platform", "vfcode",
                "appkey", "secret"
        };
        // The token goes into Authorization unchanged, with no prefix added.
        headers = new HashMap<>();
        headers.put("Authorization", token);
        prepare();
    }

}

/*
 * Posts an access token with the platform value and parses the reply as Token; only a success
 * listener is given, with null in the error slot.
 */
package app.request;

import app.net.request.PostRequestBuilder;
import com.android.volley.Response;
import com.belsato.own.md.net.Token;

public final class CheckTokenRequest extends PostRequestBuilder<Token> {

    public CheckTokenRequest(final String token, final Response.Listener<Token> listener) {
        super("https://user.service.example/user/checktoken.html", Token.class, listener, null);
        values = new String[] {
                "ANDROID", token
        };
        keys = new String[] {
                "platform", "access_token"
        };
        // prepare() comes last, after both arrays are set.
        prepare();
    }

}

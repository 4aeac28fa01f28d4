/*
 * Requests a verification code and parses the reply as BaseData; the body always carries platform,
 * type, account and language, and adds countryCode only when one is given.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.md.net.BaseData;

public final class GetVerifyCodeRequest extends PostRequestBuilder<BaseData> {

    public GetVerifyCodeRequest(
            final int type, final String account,
            final String countryCode, final String language,
            final EmptyErrorListener<BaseData> listener) {
        super("https://user.service.example/user/getvfcode.html", BaseData.class, listener, listener);
        // A null countryCode drops that key entirely instead of sending an empty value, which
        // leaves four pairs instead of five.
        if (countryCode == null) {
            values = new String[] {
                    "ANDROID",
                    String.valueOf(type), account, language,
            };
            keys = new String[] {
                    "platform",
                    "type", "email_phone", "lang"
            };
        } else {
            // Here countryCode sits between email_phone and lang; type is sent as text, so type 2
            // becomes "2".
            values = new String[] {
                    "ANDROID",
                    String.valueOf(type), account, countryCode, language,
            };
            keys = new String[] {
                    "platform",
                    "type", "email_phone", "countryCode", "lang"
            };
        }
        prepare();
    }

}

/*
 * Posts a password change over HTTPS with the app key and secret. The form layout depends on
 * whether a verification code is given, and an Authorization header is added only when a
 * verification token is present.
 */
package app.request;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.net.BaseData;

import java.util.HashMap;

public final class ForgetPasswordRequest extends PostRequestBuilder<BaseData> {

    public ForgetPasswordRequest(
            final String token, final String vfCode,
            final String vfToken, final String newAccount,
            final String newPwd, final String oldPwd,
            final EmptyErrorListener<BaseData> listener) {
        super("https://user.service.example/user/forgetpwd.html", BaseData.class, listener, listener);
        // A null vfCode leaves the vfcode field out entirely, giving seven fields. Otherwise
        // vfcode sits between token and email_phone, giving eight. keys must keep the same order
        // as values in both branches.
        if (vfCode == null) {
            values = new String[] {
                    "ANDROID",
                    token,
                    newAccount, newPwd, oldPwd,
                    "YOUR_APP_KEY", "YOUR_APP_SECRET"
            };
            keys = new String[] {
                    "platform",
                    "token",
                    "email_phone", "newp", "oldp",
                    "appkey", "secret"
            };
        } else {
            values = new String[] {
                    "ANDROID",
                    token,
                    vfCode, newAccount, newPwd, oldPwd,
                    "YOUR_APP_KEY", "YOUR_APP_SECRET"
            };
            keys = new String[] {
                    "platform",
                    "token",
                    "vfcode", "email_phone", "newp", "oldp",
                    "appkey", "secret"
            };
        }
        // When StringUtils.isEmpty reports vfToken empty, headers is left untouched, so no
        // Authorization entry is added.
        if (!StringUtils.isEmpty(vfToken)) {
            headers = new HashMap<>();
            headers.put("Authorization", vfToken);
        }
        prepare();
    }

}

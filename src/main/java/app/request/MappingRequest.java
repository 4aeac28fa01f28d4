/*
 * Registers one device with the push service for this install. It reads the chosen push channel
 * and its saved token, the device IMEI, and the user's contact and id, then picks one of four form
 * layouts depending on whether an IMEI and a token exist. One listener handles both the ToMap
 * reply and errors.
 */
package app.request;

import android.app.Activity;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.app.OWN;
import com.belsato.own.box.LocaleHelper;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.box.PushTokenManager;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.ToMap;

public final class MappingRequest extends PostRequestBuilder<ToMap> {

    public MappingRequest(final Activity activity, final NetMate net, final EmptyErrorListener<ToMap> listener) {
        super("http://push.service.example/icp/mapping.html", ToMap.class, listener, listener);
        // p_push_using holds the push channel type, and -1 means none is saved. In that case 10 is
        // used both for the token lookup and for the os field, so a stored 3 sends "3" while a
        // missing value sends "10".
        final int type = PrefsUtils.getInt3("p_push_using", -1);
        final String token = PushTokenManager.getSavedToken(type == -1 ? 10 : type);
        final String imei = NetStateHelper.getImei(activity);
        // A missing shareRecord is set to "0" on the caller's own NetMate, so the change stays
        // after this request is built and the access field is never null.
        if (net.shareRecord == null) net.shareRecord = "0";
        // An IMEI adds an imei field after pkgname, and a token adds a token field between devtype
        // and did. The four branches differ only in these two fields, and keys must mirror values
        // in each. With neither present nine fields are sent; with both, eleven.
        if (StringUtils.isEmpty(imei)) {
            if (token == null) {
                values = new String[]{
                        "ANDROID", activity.getPackageName(),
                        net.type, net.net,
                        LocaleHelper.getLanguageCode(),
                        String.valueOf(type == -1 ? 10 : type),
                        getContact(),
                        net.shareRecord,
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[]{
                        "platform", "pkgname",
                        "devtype", "did", "lang", "os", "alias", "access", "userId"
                };
            } else {
                values = new String[]{
                        "ANDROID", activity.getPackageName(),
                        net.type, token, net.net,
                        LocaleHelper.getLanguageCode(),
                        String.valueOf(type == -1 ? 10 : type),
                        getContact(),
                        net.shareRecord,
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[]{
                        "platform", "pkgname",
                        "devtype", "token", "did", "lang", "os", "alias", "access", "userId"
                };
            }
        } else {
            if (token == null) {
                values = new String[] {
                        "ANDROID", activity.getPackageName(), imei,
                        net.type, net.net,
                        LocaleHelper.getLanguageCode(),
                        String.valueOf(type == -1 ? 10 : type),
                        getContact(),
                        net.shareRecord,
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[] {
                        "platform", "pkgname", "imei",
                        "devtype", "did", "lang", "os", "alias", "access", "userId"
                };
            } else {
                values = new String[] {
                        "ANDROID", activity.getPackageName(), imei,
                        net.type, token, net.net,
                        LocaleHelper.getLanguageCode(),
                        String.valueOf(type == -1 ? 10 : type),
                        getContact(),
                        net.shareRecord,
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[] {
                        "platform", "pkgname", "imei",
                        "devtype", "token", "did", "lang", "os", "alias", "access", "userId"
                };
            }
        }
        prepare();
    }

    /**
     * Chooses the contact sent as alias: the saved phone if it is non-empty, otherwise the saved
     * email, otherwise an empty string.
     */
    private String getContact() {
        String contact = PrefsUtils.getString3("user_phone", "");
        if (contact != null && !"".equals(contact)) return contact;
        contact = PrefsUtils.getString3("user_email", "");
        if (contact != null && !"".equals(contact)) return contact;
        return "";
    }

}

/*
 * Sends the push service every device the user has in one request. It gathers the push channel and
 * its token, the IMEI, the device list as JSON, the language, the contact and the user id. One of
 * four form layouts is chosen depending on which of IMEI and token exist. The MidBag reply goes to
 * a NetStateHelper.SyncListener, and no error listener is passed.
 */
package app.request;

import android.content.Context;

import app.net.request.PostRequestBuilder;
import com.belsato.own.app.OWN;
import com.belsato.own.box.LocaleHelper;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.box.PushTokenManager;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.MidBag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncMappingRequest extends PostRequestBuilder<MidBag> {

    public SyncMappingRequest(final Context context) {
        super("http://push.service.example/icp/sync.html", MidBag.class, new NetStateHelper.SyncListener(), null);
        // As in MappingRequest, -1 (no saved channel) is replaced by 10 both for the token lookup
        // and for the os field.
        final int pushUsing = PrefsUtils.getInt3("p_push_using", -1);
        final String savedToken = PushTokenManager.getSavedToken(pushUsing == -1 ? 10 : pushUsing);
        final String imei = NetStateHelper.getImei(context);
        // The base fields are platform, pkgname, os, dids, lang, alias and userId. imei follows
        // pkgname when an IMEI exists, and token comes next after pkgname or imei. That gives
        // seven fields with neither and nine with both. This order differs from MappingRequest,
        // where the token follows devtype.
        if (StringUtils.isEmpty(imei)) {
            if (savedToken == null) {
                values = new String[] {
                        "ANDROID", context.getPackageName(),
                        String.valueOf(pushUsing == -1 ? 10 : pushUsing),
                        toDevicesJson(),
                        LocaleHelper.getLanguageCode(),
                        getContact(),
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[] {
                        "platform", "pkgname",
                        "os", "dids", "lang", "alias", "userId"
                };
            } else {
                values = new String[] {
                        "ANDROID", context.getPackageName(),
                        savedToken,
                        String.valueOf(pushUsing == -1 ? 10 : pushUsing),
                        toDevicesJson(),
                        LocaleHelper.getLanguageCode(),
                        getContact(),
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[] {
                        "platform", "pkgname", "token",
                        "os", "dids", "lang", "alias", "userId"
                };
            }
        } else {
            if (savedToken == null) {
                values = new String[] {
                        "ANDROID", context.getPackageName(), imei,
                        String.valueOf(pushUsing == -1 ? 10 : pushUsing),
                        toDevicesJson(),
                        LocaleHelper.getLanguageCode(),
                        getContact(),
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[] {
                        "platform", "pkgname", "imei",
                        "os", "dids", "lang", "alias", "userId"
                };
            } else {
                values = new String[] {
                        "ANDROID", context.getPackageName(), imei,
                        savedToken,
                        String.valueOf(pushUsing == -1 ? 10 : pushUsing),
                        toDevicesJson(),
                        LocaleHelper.getLanguageCode(),
                        getContact(),
                        String.valueOf(OWN.own().getUserID())
                };
                keys = new String[] {
                        "platform", "pkgname", "imei", "token",
                        "os", "dids", "lang", "alias", "userId"
                };
            }
        }
        prepare();
    }

    /**
     * Uses the same lookup as MappingRequest.getContact: the phone first, then the email,
     * otherwise an empty string.
     */
    private String getContact() {
        String contact = PrefsUtils.getString3("user_phone", "");
        if (contact != null && !"".equals(contact)) return contact;
        contact = PrefsUtils.getString3("user_email", "");
        if (contact != null && !"".equals(contact)) return contact;
        return "";
    }

    /**
     * Wraps every device from OWN.own().getNets() as an object with did, devtype and access, then
     * returns {"data":[...],"size":n}. Two devices give size 2, and an empty list gives an empty
     * data array with size 0.
     */
    public String toDevicesJson() {
        String json = "";
        try {
            final JSONArray devices = new JSONArray();
            for (NetMate net : OWN.own().getNets()) {
                final JSONObject device = new JSONObject();
                device.put("did", net.net);
                device.put("devtype", net.type);
                device.put("access", net.shareRecord);
                devices.put(device);
            }
            // size is counted from the array just built, so it always matches the number of
            // entries in data.
            final int size = devices.length();
            final JSONObject bag = new JSONObject();
            bag.put("data", devices);
            bag.put("size", size);
            json = bag.toString();
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return json;
    }

}

/*
 * Asks the push service about the running app version. The version name is read from the package
 * manager once and kept on the shared OWN.own() object, so later requests reuse it.
 */
package app.request;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.net.request.EmptyErrorListener;
import app.net.request.PostRequestBuilder;
import com.belsato.own.app.OWN;
import com.belsato.own.md.net.Force;

public final class CheckVersionRequest extends PostRequestBuilder<Force> {

    public CheckVersionRequest(final Activity activity,
                               final EmptyErrorListener<Force> listener) {
        super("http://apppush.service.example/public/checkVer", Force.class, listener, listener);
        // The lookup runs only while the shared field is still null, so a version read by an
        // earlier request is reused.
        if (OWN.own().version == null) {
            try {
                final PackageInfo i = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                OWN.own().version = i.versionName;
            } catch (Exception e) {
                // Any failure in the package lookup leaves the version null.
                OWN.own().version = null;
            }
        }
        // With no version, the constructor ends without setting fields or calling prepare().
        // Otherwise the form is sent with UTF-8 as its charset.
        if (OWN.own().version != null) {
            charset = "UTF-8";
            values = new String[] {
                    "ANDROID", "YOUR_APP_KEY", OWN.own().version
            };
            keys = new String[] {"platform", "appkey", "appVer"};
            prepare();
        }
    }

}

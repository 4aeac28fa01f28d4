/*
 * Fetches the firmware version text for a chip by GET, inserting the chip value into the URL path
 * and reading the body as a UTF-8 String. For example, chip "X" requests
 * .../ChipX/AvsVersion.html, and the same URL is logged before prepare().
 */
package app.request;

import android.util.Log;

import app.net.request.EmptyErrorListener;
import app.net.request.GetRequestBuilder;

public final class FirmwareVersionRequest extends GetRequestBuilder<String> {

    public FirmwareVersionRequest(final String chip, final EmptyErrorListener<String> listener) {
        super(String.format("http://firmware.service.example/avsversion/GKW/Chip%s/AvsVersion.html", chip),
                String.class, "UTF-8", listener, listener);

        Log.i("CameraApp", "版本号 - "+String.format("http://firmware.service.example/avsversion/GKW/Chip%s/AvsVersion.html", chip));

        prepare();
    }

}

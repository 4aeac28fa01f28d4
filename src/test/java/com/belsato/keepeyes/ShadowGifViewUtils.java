/*
 * Replaces GifViewUtils.setResource in the instrumented pl.droidsonroids.gif classes, so the
 * library's native code is never loaded under Robolectric.
 */
package com.belsato.keepeyes;

import android.widget.ImageView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GifImageView's native library is not there on the test JVM. A GifImageView given a picture that
 * is not a GIF (the app's are PNGs) shows it as a plain ImageView does on a phone; this shadow
 * takes that path without loading the library. Use with
 * {@code @Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)}.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    /**
     * Returning false reports the resource as not handled as a GIF. The caller then falls back to
     * the plain ImageView path that shows the PNG. The arguments are ignored.
     */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}

/*
 * Converts a Drawable to a Bitmap. A BitmapDrawable hands back the bitmap it already draws, and
 * any other drawable is rendered onto a newly allocated ARGB_8888 bitmap sized to its intrinsic
 * dimensions.
 */
package com.belsato.own.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapUtils {

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A Drawable that is not a BitmapDrawable is drawn onto a new bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        // Both sizes are clamped to at least 1 because getIntrinsicWidth/Height return -1 for
        // drawables without an intrinsic size, and createBitmap throws on a non-positive
        // dimension; such a drawable renders into a 1x1 bitmap.
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

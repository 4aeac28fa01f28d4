package com.belsato.own.box;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapUtils {

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A Drawable that is not a BitmapDrawable throws ClassCastException here.
        return ((BitmapDrawable) drawable).getBitmap();
    }
}

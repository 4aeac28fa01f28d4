// Stand-in for the pull-to-refresh library's classic layout (com.chanven.lib.cptr), the
// PtrFrameLayout the layouts name.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no classic text header, unlike the library's.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * After every scroll, the refresh layout found under the held view is enabled only while the list
 * is at its top.
 */
package com.belsato.keepeyes.fm.camera

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chanven.lib.cptr.PtrClassicFrameLayout
import com.belsato.keepeyes.R

/**
 * Pull to refresh starts only from the top of the camera list.
 */
internal class ScrollListener(private val view: View) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // canScrollVertically(-1) is false once nothing is left above.
        view.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld).isEnabled = !recyclerView.canScrollVertically(-1)
    }
}

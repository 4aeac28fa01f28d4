/*
 * Shows the saved videos in a vertical list, or an empty layout when SaveFM.videos is empty. The
 * screen is refreshed when the fragment becomes visible and when an Opera.SaveRefresh event with
 * page 1 arrives on the activity's event bus. Unlike the photo tab, a refresh only notifies the
 * adapter that was built over SaveFM.videos and does not hand it the list again. Bus registration
 * follows the same order: onCreate registers, onDestroyView unregisters, and onViewCreated
 * registers again only when needed.
 */
package com.belsato.keepeyes.fm.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter2.SaveVideoAdapter
import com.belsato.keepeyes.ui.other.BaseFM
import androidx.recyclerview.widget.DividerItemDecoration
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import kotlinx.android.synthetic.main.fm_save_video.*
import kotlinx.android.synthetic.main.fm_save_video.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SaveVideoFM : BaseFM() {

    /**
     * Lazy, so it is built after _mActivity exists and is reused across views.
     */
    private val adapter by lazy { SaveVideoAdapter(_mActivity, SaveFM.videos) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_save_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.fmSaveVideoRecycler.adapter = adapter
        // Decorations add up on a RecyclerView, and each call here belongs to a freshly inflated
        // view, so only one divider is added per view.
        view.fmSaveVideoRecycler.addItemDecoration(DividerItemDecoration(_mActivity, 0))
        view.fmSaveVideoRecycler.layoutManager = LinearLayoutManager(_mActivity)
        // This is true only for recreated views, because on the first view onCreate has already
        // registered.
        if (!EventBusHolder.getBus(_mActivity).isRegistered(this)) EventBusHolder.getBus(_mActivity).register(this)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Page 1 is this tab's number. Passing it directly makes the visible page resync without a
        // posted event.
        onSaveVideoFM(Opera.SaveRefresh(1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHolder.getBus(_mActivity).register(this)
    }

    override fun onDestroyView() {
        EventBusHolder.getBus(_mActivity).unregister(this)
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveVideoFM(event: Opera.SaveRefresh) {
        // Events for other page numbers, such as 0 for photos, fall through untouched.
        if (event.page == 1) {
            // Both branches notify. Only which of the empty layout and the recycler is visible
            // depends on emptiness, and the safe calls cover a missing view.
            if (SaveFM.videos.isEmpty()) {
                adapter.notifyDataSetChanged()
                fmSaveVideoEmptyLayout?.show()
                fmSaveVideoRecycler?.hide()
            } else {
                adapter.notifyDataSetChanged()
                fmSaveVideoEmptyLayout?.hide()
                fmSaveVideoRecycler?.show()
            }
        }
    }

    companion object {
        fun newInstance(bundle: Bundle = Bundle()): SaveVideoFM {
            val instance = SaveVideoFM()
            instance.arguments = bundle
            return instance
        }
    }
}

/*
 * Shows the saved photos in a list, or an empty layout when there are none. The adapter is built
 * over SaveFM.photos. The fragment redraws whenever it becomes visible or an Opera.SaveRefresh
 * event with page 0 arrives on the activity's event bus. Registration happens in onCreate and
 * again in onViewCreated, since onDestroyView unregisters while the fragment may later get a new
 * view.
 */
package com.belsato.keepeyes.fm.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter2.PhotoAdapter
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import kotlinx.android.synthetic.main.fm_save_photo.*
import kotlinx.android.synthetic.main.fm_save_photo.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SavePhotoFM : BaseFM() {

    /**
     * Lazy, so it is built only once _mActivity is set, and one adapter serves every view this
     * instance creates.
     */
    private val adapter by lazy { PhotoAdapter(_mActivity, SaveFM.photos) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_save_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.fmSavePhotoList.adapter = adapter
        // The guard skips the first view, already registered by onCreate, and re-registers after
        // onDestroyView when the view is recreated.
        if (!EventBusHolder.getBus(_mActivity).isRegistered(this)) EventBusHolder.getBus(_mActivity).register(this)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Calls the handler directly with page 0, so a shown page resyncs even if no event was
        // posted while it was hidden.
        onSavePhotoFM(Opera.SaveRefresh(0))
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
    fun onSavePhotoFM(event: Opera.SaveRefresh) {
        // Page 0 is this tab; other page numbers are ignored. The safe calls cover events that
        // arrive after onCreate registers but before any view exists.
        if (event.page == 0) {
            // The list is passed in again before notifying, so the adapter shows SaveFM.photos as
            // it is now.
            adapter.setPhotos(SaveFM.photos)
            adapter.notifyDataSetChanged()
            if (SaveFM.photos.isEmpty()) {
                fmSavePhotoEmptyLayout?.show()
                fmSavePhotoList?.hide()
            } else {
                fmSavePhotoEmptyLayout?.hide()
                fmSavePhotoList?.show()
            }
        }
    }

    companion object {
        fun newInstance(bundle: Bundle = Bundle()): SavePhotoFM {
            val instance = SavePhotoFM()
            instance.arguments = bundle
            return instance
        }
    }
}

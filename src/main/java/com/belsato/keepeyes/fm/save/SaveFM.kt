/*
 * Shows a device's saved snapshots and recordings on two pager tabs, photos on page 0 and videos
 * on page 1, and lets the user select and delete them. Background tasks scan each matching device
 * folder under the storage root, turn file names into VideoMate records, and publish the results
 * into the companion's shared `photos` and `videos` vectors on the UI thread. After each change an
 * `Opera.SaveRefresh` event is posted, carrying 0 for photos and 1 for videos. Edit mode is
 * entered with onAction and left with onDone, and each item's `isCheckOrVisi` value is -1 outside
 * edit mode, 0 when unchecked and 1 when checked.
 */
package com.belsato.keepeyes.fm.save

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter.TabFragmentAdapter
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.other.BasePager
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.DateUtils
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.NetStateHelper.PageRouter
import com.belsato.own.box.view.ViewUtils
import com.belsato.own.md.old.PhotoMate
import com.belsato.own.md.old.VideoMate
import java.io.File
import java.util.Comparator
import java.util.Date
import java.util.Vector
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.uiThread

/**
 * Also listens to its own pager so that swiping between pages keeps the tab labels and underlines
 * in step with the visible page.
 */
class SaveFM : BaseFM(), ViewPager.OnPageChangeListener {

    /**
     * Select-all toggle state for the current edit session; onSelectAll flips it and onDone resets
     * it to false, so the next session starts unselected.
     */
    private var select: Boolean = false

    /**
     * Built lazily on first use in onViewCreated, and that first use is also what creates the
     * child fragments in fms.
     */
    private val adapter by lazy {
        TabFragmentAdapter(childFragmentManager, fms)
    }

    /**
     * Array order is the page order: index 0 holds the photo fragment and index 1 the video
     * fragment, matching the 0/1 page numbers used throughout this class.
     */
    private val fms by lazy {
        arrayOf<BaseFM>(SavePhotoFM.newInstance(), SaveVideoFM.newInstance())
    }

    /**
     * Reverses the natural order of `time`; for times 5 and 9 it returns a positive value for (5,
     * 9), so 9 sorts ahead of 5.
     */
    class DateDescComparator : Comparator<VideoMate> {
        override fun compare(o1: VideoMate, o2: VideoMate): Int {
            // Sorts newest first. Mates with equal time compare as equal.
            return o2.time.compareTo(o1.time)
        }
    }

    /**
     * Returns null only when the base path cannot be listed, for example when it is not a
     * directory; an empty list means the folder exists but holds no matching snapshots.
     */
    private fun getPictures(basePath: String): ArrayList<VideoMate>? {
        val parent = File(basePath).listFiles()
        if (null != parent) {
            val picList = ArrayList<VideoMate>()
            onPhotoFilterFile(picList, parent)
            /**适配高版本另外一个文件夹*/
            if (Build.VERSION.SDK_INT > 28) {
                // On API levels above 28, a second folder from PageRouter.getExtraPath is scanned
                // into the same list, and any exception there is swallowed so the base-folder
                // results are still returned.
                try {
                    val path = PageRouter.getExtraPath()
                    if (null != path && path.isNotEmpty()) {
                        val parent = File(path).listFiles()
                        if (null != parent && parent.isNotEmpty()) {
                            onPhotoFilterFile(picList, parent)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            /**适配高版本另外一个文件夹*/
            return picList
        }
        return null
    }

    /**
     * Same scan as getPictures, but it looks in each device folder's video subfolder and builds
     * video records instead of snapshot records.
     */
    private fun getVideos(basePath: String): ArrayList<VideoMate>? {
        val parent = File(basePath).listFiles()
        if (null != parent) {
            val picList = ArrayList<VideoMate>()
            onVideoFilterFile(picList, parent)
            /**适配高版本另外一个文件夹*/
            if (Build.VERSION.SDK_INT > 28) {
                try {
                    val path = PageRouter.getExtraPath()
                    if (null != path && path.isNotEmpty()) {
                        val parent = File(path).listFiles()
                        if (null != parent && parent.isNotEmpty()) {
                            onVideoFilterFile(picList, parent)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            /**适配高版本另外一个文件夹*/
            return picList
        }
        return null
    }

    /**
     * Enters edit mode by locking the pager so the page cannot change mid-selection, hiding the
     * tabs and action button, and showing select-all, done, the hint and the delete bar.
     */
    private fun onAction() {
        view?.apply {
            findViewById<BasePager>(R.id.fmSavePager)?.setLocked(true)
            findViewById<TextView>(R.id.fmSavePhoto)?.let { ViewUtils.hide(it) }
            findViewById<ImageView>(R.id.fmSavePhotoLine)?.let { ViewUtils.hide(it) }
            findViewById<TextView>(R.id.fmSaveVideo)?.let { ViewUtils.hide(it) }
            findViewById<ImageView>(R.id.fmSaveVideoLine)?.let { ViewUtils.hide(it) }
            findViewById<ImageView>(R.id.fmSaveAction)?.let { ViewUtils.hide(it) }
            findViewById<TextView>(R.id.fmSaveAll)?.apply {
                ViewUtils.show(this)
            }
            findViewById<TextView>(R.id.fmSaveDone)?.apply {
                ViewUtils.show(this)
            }
            findViewById<TextView>(R.id.fmSaveHint)?.apply {
                ViewUtils.show(this)
            }
            findViewById<LinearLayout>(R.id.fmSaveDeleteLayout)?.apply {
                ViewUtils.show(this)
            }
        }
        // Tells the host to hide its bottom bar while editing; onDone posts the matching `true`.
        EventBusHolder.getBus(_mActivity).post(Opera.MainBottom(false))
        // Any value other than 0 takes the video branch, which includes a null result when the
        // view is gone.
        if (view?.findViewById<BasePager>(R.id.fmSavePager)?.currentItem != 0) {
            // With nothing to select, select-all is dimmed to half opacity and made unclickable;
            // otherwise every item is set to the unchecked state 0 and the page is refreshed.
            if (videos.isEmpty()) {
                view?.findViewById<TextView>(R.id.fmSaveAll)?.apply {
                    alpha = 0.5f
                    isClickable = false
                }
            } else {
                /**启用全选*/
                view?.findViewById<TextView>(R.id.fmSaveAll)?.apply {
                    alpha = 1f
                    isClickable = true
                }
                /**启用全选*/
                onVideoFlag(0)
                EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(1))
            }
        } else {
            if (photos.isEmpty()) {
                view?.findViewById<TextView>(R.id.fmSaveAll)?.apply {
                    alpha = 0.5f
                    isClickable = false
                }
            } else {
                /**启用全选*/
                view?.findViewById<TextView>(R.id.fmSaveAll)?.apply {
                    alpha = 1f
                    isClickable = true
                }
                /**启用全选*/
                onPhotoFlag(0)
                EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(0))
            }
        }
    }

    /**
     * Counts checked items on the current page and either opens a confirmation dialog or shows a
     * toast saying nothing is selected.
     */
    private fun onDelete() {
        if (view?.findViewById<BasePager>(R.id.fmSavePager)?.currentItem != 0) {
            val videoCount = onVideoCollect()
            if (videoCount > 0) {
                // The dialog receives the delete event object, and the matching SaveDeleteVideo or
                // SaveDeletePhoto subscriber below performs the removal.
                SureDialog(
                    _mActivity,
                    0,
                    R.string.host_delete_file,
                    0,
                    0,
                    Opera.SaveDeleteVideo()
                )
            } else {
                IoCtrl.showToast(_mActivity, getString(R.string.album_no_select_video))
            }
        } else {
            val photoCount = onPhotoCollect()
            if (photoCount > 0) {
                SureDialog(
                    _mActivity,
                    0,
                    R.string.host_delete_file,
                    0,
                    0,
                    Opera.SaveDeletePhoto()
                )
            } else {
                IoCtrl.showToast(_mActivity, getString(R.string.album_no_select_photo))
            }
        }
    }

    /**
     * Leaves edit mode by undoing what onAction changed: the pager is unlocked, the underline
     * follows the current page, every item on that page goes back to -1, and the tabs and action
     * button reappear.
     */
    fun onDone() {
        select = false
        view?.findViewById<BasePager>(R.id.fmSavePager)?.apply {
            setLocked(false)
        }
        if (view?.findViewById<BasePager>(R.id.fmSavePager)?.currentItem != 0) {
            view?.findViewById<ImageView>(R.id.fmSavePhotoLine)?.apply {
                ViewUtils.hide(this)
            }
            view?.findViewById<ImageView>(R.id.fmSaveVideoLine)?.apply {
                ViewUtils.show(this)
            }
            onVideoFlag(-1)
            EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(1))
        } else {
            view?.findViewById<ImageView>(R.id.fmSavePhotoLine)?.apply {
                ViewUtils.show(this)
            }
            view?.findViewById<ImageView>(R.id.fmSaveVideoLine)?.apply {
                ViewUtils.hide(this)
            }
            onPhotoFlag(-1)
            EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(0))
        }
        view?.findViewById<TextView>(R.id.fmSavePhoto)?.apply {
            ViewUtils.show(this)
        }
        view?.findViewById<TextView>(R.id.fmSaveVideo)?.apply {
            ViewUtils.show(this)
        }
        view?.findViewById<TextView>(R.id.fmSaveHint)?.apply {
            // The hint text is reset before the hint is hidden, so it shows no stale count the
            // next time edit mode opens.
            text = getString(R.string.fm_save_empty)
        }
        view?.findViewById<ImageView>(R.id.fmSaveAction)?.apply {
            ViewUtils.show(this)
        }
        view?.findViewById<TextView>(R.id.fmSaveAll)?.apply {
            ViewUtils.hide(this)
        }
        view?.findViewById<TextView>(R.id.fmSaveDone)?.apply {
            ViewUtils.hide(this)
        }
        view?.findViewById<TextView>(R.id.fmSaveHint)?.apply {
            ViewUtils.hide(this)
        }
        view?.findViewById<LinearLayout>(R.id.fmSaveDeleteLayout)?.apply {
            ViewUtils.hide(this)
        }
        EventBusHolder.getBus(_mActivity).post(Opera.MainBottom(true))
    }

    /**
     * The action button is visible only outside edit mode, so that branch handles a normal back
     * press; inside edit mode, back exits edit mode and is consumed.
     */
    override fun onBackPressedSupport(): Boolean {
        if (view?.findViewById<ImageView>(R.id.fmSaveAction)?.visibility == View.VISIBLE) {
            // Pops a child fragment if one is stacked, and otherwise asks the host through the bus
            // to handle back; both paths report the press as handled.
            return if (childFragmentManager.backStackEntryCount > 0) {
                popChild()
                true
            } else {
                EventBusHolder.getBus(_mActivity).post(Opera.MainBack())
                true
            }
        } else {
            onDone()
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the loads start, so the SaveResult and SaveSelect events
        // sent during this fragment's life are received here.
        EventBusHolder.getBus(_mActivity).register(this)
        // Both loads start before any view exists; they only write the shared vectors and post
        // refresh events, and they touch views only through the optional `view`.
        onPhotoData()
        onVideoData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_save, container, false)
    }

    /**
     * Undoes the listener and bus registration done in onViewCreated and onCreate before the view
     * is torn down.
     */
    override fun onDestroyView() {
        view?.findViewById<BasePager>(R.id.fmSavePager)?.removeOnPageChangeListener(this)
        EventBusHolder.getBus(_mActivity).unregister(this)
        super.onDestroyView()
    }

    /**
     * Highlights the photo tab with the on color and underline and dims the video tab; it does not
     * change the pager page itself.
     */
    private fun onPhoto() {
        view?.findViewById<ImageView>(R.id.fmSavePhotoLine)?.apply {
            ViewUtils.show(this)
        }
        view?.findViewById<ImageView>(R.id.fmSaveVideoLine)?.apply {
            ViewUtils.hide(this)
        }
        view?.findViewById<TextView>(R.id.fmSavePhoto)?.apply {
            textColorResource = R.color.fm_save_tab_on
        }
        view?.findViewById<TextView>(R.id.fmSaveVideo)?.apply {
            textColorResource = R.color.fm_save_tab_off
        }
    }

    /**
     * Counts checked photos across all date groups, so two groups holding 3 and 2 checked
     * snapshots give 5.
     */
    private fun onPhotoCollect(): Int {
        var count = 0
        photos.forEach {
            it.mates.forEach { mate ->
                if (mate.isCheckOrVisi == 1) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Runs on a background thread: it scans for snapshots, sorts them newest first and groups them
     * into PhotoMate entries keyed by the formatted date string.
     */
    private fun onPhotoData() = doAsync {
        val loaded = ArrayList<PhotoMate>()
        val rootPath = PageRouter.getRootPath(_mActivity)
        // When there is no storage root, a toast is shown and the shared photo list is left
        // unchanged, since the UI update only happens in the other branch.
        if (rootPath == null) {
            IoCtrl.showToast(_mActivity, getText(R.string.insert_sdcare).toString())
        } else {
            /**获取目标文件列表*/
            val condition: ArrayList<VideoMate>? = getPictures(rootPath)
            /**获取目标文件列表*/
            if (null != condition) {
                if (!condition.isEmpty()) {
                    condition.sortWith(DateDescComparator())
                    // Because the input is already sorted newest first, groups are created in
                    // first-seen order, so both the groups and the items inside each group run
                    // newest to oldest.
                    condition.forEach { vm ->
                        val time = vm.time
                        val path = DateUtils.formatSlashDate(Date(time))
                        /**查找对应时间的分组*/
                        var photoMate: PhotoMate? = null
                        // A linear search over the groups built so far; a date string not seen
                        // before starts a new group holding this one item.
                        for (item in loaded) {
                            if (item.time == path) {
                                photoMate = item
                                break
                            }
                        }
                        /**查找对应时间的分组*/
                        if (null != photoMate) {
                            photoMate?.mates?.add(vm)
                        } else {
                            val pm = PhotoMate()
                            pm.time = path
                            pm.mates = ArrayList(1)
                            pm.mates.add(vm)
                            loaded.add(pm)
                        }
                    }
                }
            }
            // The shared vector is replaced only on the UI thread, so readers on that thread never
            // see a partly filled list.
            uiThread {
                photos.clear()
                photos.addAll(loaded)
                EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(0))
            }
        }
    }

    /**
     * Only directories whose names contain "MATE-", "AIOT-" or "EYES-" are searched, and only
     * inside their image subfolder.
     */
    private fun onPhotoFilterFile(target: ArrayList<VideoMate>, filter: Array<File>) {
        for (it in filter) {
            if (it.isDirectory) {
                if (!it.name.contains(
                        "MATE-"
                    ) && !it.name.contains("AIOT-") && !it.name.contains("EYES-")
                ) {
                    continue
                }
                val b = File("${it.path}/image/").listFiles()
                // A file is kept only if it is a regular file whose path ends in ".png", whose
                // name contains "ke_", and whose path does not end in "snapshot.png".
                b?.forEach { f ->
                    if (!f.isFile) {
                        return@forEach
                    } else if (!f.path.endsWith(".png")) {
                        return@forEach
                    } else if (!f.name.contains("ke_")) {
                        return@forEach
                    } else if (f.path.endsWith("snapshot.png")) {
                        return@forEach
                    } else {
                        // For a name such as "ke_Cam1_1600000000000.png", the time is the text
                        // between the last underscore and ".png", which gives 1600000000000.
                        val time = f.name.substring(
                            f.name.lastIndexOf("_") + 1, f.name.indexOf(".png")
                        )
                        // The camera name starts after the first 3 characters and runs up to the
                        // last underscore, so "ke_Cam1_1600000000000.png" gives "Cam1".
                        val name = f.name.substring(3, f.name.lastIndexOf("_"))
                        val VideoMate = VideoMate()
                        VideoMate.camName = name
                        VideoMate.name = f.name
                        VideoMate.path = f.path
                        VideoMate.time = time.toLong()
                        // New records start at -1, the value used outside edit mode.
                        VideoMate.isCheckOrVisi = -1
                        target.add(VideoMate)
                    }
                }
            }
        }
    }

    /**
     * Sets every photo in every group to the given flag: -1 leaves edit mode, 0 unchecks and 1
     * checks.
     */
    private fun onPhotoFlag(flag: Int) {
        photos.forEach {
            it.mates.forEach { it1 ->
                it1.isCheckOrVisi = flag
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSaveFM(event: Opera.MainSave) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveFM(event: Opera.SaveResult) {
        if (event.page == 0) {
            onPhotoData()
        } else {
            onVideoData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveFM(event: Opera.SaveSelect) {
        if (event.page == 0) {
            onPhotoCollect().also {
                if (it > 0) {
                    view?.findViewById<TextView>(R.id.fmSaveHint)?.apply {
                        text =
                                String.format(getString(R.string.fm_save_photo_select), it)
                    }
                } else {
                    view?.findViewById<TextView>(R.id.fmSaveHint)?.apply {
                        text = getString(R.string.fm_save_empty)
                    }
                }
            }
        } else {
            onVideoCollect().also {
                if (it > 0) {
                    view?.findViewById<TextView>(R.id.fmSaveHint)?.apply {
                        text =
                                String.format(getString(R.string.fm_save_video_select), it)
                    }
                } else {
                    view?.findViewById<TextView>(R.id.fmSaveHint)?.apply {
                        text = getString(R.string.fm_save_empty)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveFM(event: Opera.SaveDeletePhoto) {
        LoadingDialog.show(_mActivity)
        doAsync {
            val photoList = ArrayList<VideoMate>()
            val newPhotos = ArrayList<PhotoMate>(photos.size)
            photos.forEach { photoMate ->
                val videoList = ArrayList<VideoMate>()
                photoMate.mates.forEach { videoMate ->
                    if (videoMate.isCheckOrVisi == 1) {
                        photoList.add(videoMate)
                    } else {
                        videoList.add(videoMate)
                    }
                }
                // Groups left empty are dropped. A group of 3 with 2 checked becomes a group of 1,
                // and a group with all items checked disappears.
                if (videoList.isNotEmpty()) {
                    val newPhotoMate = PhotoMate()
                    newPhotoMate.time = photoMate.time
                    newPhotoMate.mates = videoList
                    newPhotos.add(newPhotoMate)
                }
            }
            // The shared list is swapped in on the UI thread before onDone, so it redraws without
            // the deleted items. The files are removed from disk on the background thread.
            uiThread {
                photos.clear()
                photos.addAll(newPhotos)
                LoadingDialog.dismiss()
                onDone()
            }
            // The deletion loop runs on the background thread whether or not the posted UI block
            // has run yet, and only files that still exist are deleted.
            var file: File
            photoList.forEach {
                file = File(it.path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveFM(event: Opera.SaveDeleteVideo) {
        LoadingDialog.show(_mActivity)
        doAsync {
            val videoList = ArrayList<VideoMate>(videos.size)
            videos.forEach { videoMate ->
                if (videoMate.isCheckOrVisi == 1) {
                    videoList.add(videoMate)
                }
            }
            // The in-memory list is updated on the UI thread and the files are deleted on the
            // background thread, as in the photo handler.
            uiThread {
                videos.removeAll(videoList)
                onDone()
                LoadingDialog.dismiss()
            }
            var file: File
            videoList.forEach {
                file = File(it.path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Toggles selection on the current page: the first press checks every item and shows the
     * count, and the next press unchecks them all and restores the empty hint.
     */
    private fun onSelectAll() {
        if (view?.findViewById<BasePager>(R.id.fmSavePager)?.currentItem != 0) {
            // The branch follows the shared `select` flag rather than the current item states, so
            // it stays correct only because onDone resets the flag when edit mode ends.
            if (select) {
                onVideoFlag(0)
                view?.findViewById<TextView>(R.id.fmSaveHint)?.text = getString(R.string.fm_save_empty)
                EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(1))
                select = false
            } else {
                onVideoFlag(1)
                view?.findViewById<TextView>(R.id.fmSaveHint)?.text = String.format(
                    getString(R.string.fm_save_video_select), onVideoCollect()
                )
                EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(1))
                select = true
            }
        } else {
            if (select) {
                onPhotoFlag(0)
                view?.findViewById<TextView>(R.id.fmSaveHint)?.text = getString(R.string.fm_save_empty)
                EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(0))
                select = false
            } else {
                onPhotoFlag(1)
                view?.findViewById<TextView>(R.id.fmSaveHint)?.text = String.format(
                    getString(R.string.fm_save_photo_select), onPhotoCollect()
                )
                EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(0))
                select = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The mirror of onPhoto: it underlines and colors the video tab as active.
     */
    private fun onVideo() {
        view?.findViewById<ImageView>(R.id.fmSavePhotoLine)?.apply {
            ViewUtils.hide(this)
        }
        view?.findViewById<ImageView>(R.id.fmSaveVideoLine)?.apply {
            ViewUtils.show(this)
        }
        view?.findViewById<TextView>(R.id.fmSavePhoto)?.apply {
            textColorResource = R.color.fm_save_tab_off
        }
        view?.findViewById<TextView>(R.id.fmSaveVideo)?.apply {
            textColorResource = R.color.fm_save_tab_on
        }
    }

    /**
     * Counts videos whose flag is 1; the video list is flat, so unlike the photo count there are
     * no groups to walk.
     */
    private fun onVideoCollect(): Int {
        var count = 0
        videos.forEach {
            if (it.isCheckOrVisi == 1) {
                count++
            }
        }
        return count
    }

    /**
     * Runs on a background thread: it scans and sorts videos, publishes them, and then loads
     * preview bitmaps for mode-0 recordings, posting refreshes as it goes.
     */
    private fun onVideoData() = doAsync {
        val loaded = ArrayList<VideoMate>()
        /**获取所有媒体文件*/
        val rootPath = PageRouter.getRootPath(_mActivity)
        // Unlike the photo load, the UI block below still runs when there is no root, so the
        // shared video list is cleared to empty.
        if (rootPath == null) {
            IoCtrl.showToast(_mActivity, getString(R.string.insert_sdcare))
        } else {
            getVideos(rootPath)?.apply {
                if (isNotEmpty()) {
                    sortWith(DateDescComparator())
                    loaded.addAll(this)
                }
            }
        }
        /**获取所有媒体文件*/
        uiThread {
            // The list is published before any bitmaps are loaded, so items show first and gain
            // previews through the later refreshes.
            videos.clear()
            videos.addAll(loaded)
            EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(1))
        }
        /**为模式0的录像加载图片，每加载6张刷新一次*/
        var bitCount = 0
        // The bitmaps are set on the same objects already in the shared vector. With 14 mode-0
        // items, refreshes are posted after the 6th and the 12th, and the final post covers the
        // last 2.
        for (item in loaded) {
            if (item.mode == 0) {
                item.bitmap = PageRouter.getVideoBitmap(item.path)
                bitCount += 1
                if (bitCount > 5) {
                    bitCount = 0
                    EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(1))
                }
            }
        }
        EventBusHolder.getBus(_mActivity).post(Opera.SaveRefresh(1))
        /**为模式0的录像加载图片，每加载6张刷新一次*/
    }

    /**
     * Same directory filter as onPhotoFilterFile, but it reads each video subfolder and keeps only
     * regular ".mp4" files whose names contain "ke_".
     */
    private fun onVideoFilterFile(target: ArrayList<VideoMate>, filter: Array<File>) {
        for (it in filter) {
            if (it.isDirectory) {
                if (!it.name.contains(
                        "MATE-"
                    ) && !it.name.contains("AIOT-") && !it.name.contains("EYES-")
                ) {
                    continue
                }
                val b = File("${it.path}/video/").listFiles()
                b?.forEach { f ->
                    if (!f.isFile) return@forEach
                    else if (!f.name.contains("ke_")) return@forEach
                    else if (!f.path.endsWith(".mp4")) return@forEach
                    else {
                        val time = f.name.substring(
                            f.name.lastIndexOf("_") + 1, f.name.indexOf(".mp4")
                        )
                        // A 10-digit time is read as seconds and stored in milliseconds with mode
                        // 2, so "1600000000" becomes 1600000000000; any other length is stored as
                        // milliseconds with mode 0, and only mode-0 items receive a bitmap in
                        // onVideoData.
                        if (f.name.lastIndexOf("_") >= 0) {
                            val name = f.name.substring(3, f.name.lastIndexOf("_"))
                            val deviceMate = VideoMate()
                            deviceMate.name = name
                            deviceMate.path = f.path
                            deviceMate.camName = name
                            /**10位时间为秒，否则为毫秒*/
                            if (time.length == 10) {
                                deviceMate.mode = 2
                                deviceMate.time = time.toLong() * 1000
                            } else {
                                deviceMate.mode = 0
                                deviceMate.time = time.toLong()
                            }
                            deviceMate.isCheckOrVisi = -1
                            target.add(deviceMate)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets every video's flag to the given value: -1 for normal mode, 0 for unchecked and 1 for
     * checked.
     */
    private fun onVideoFlag(flag: Int) {
        if (videos.size > 0) {
            videos.forEach {
                it.isCheckOrVisi = flag
            }
        }
    }

    /**
     * Attaches the adapter and page listener and connects each control to its handler; a tab click
     * sets the page and styles the tabs directly, and onPageSelected handles swipes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**加载fm*/
        view.findViewById<BasePager>(R.id.fmSavePager).apply {
            adapter = this@SaveFM.adapter
        }
        /**加载fm*/
        view.findViewById<BasePager>(R.id.fmSavePager).addOnPageChangeListener(this@SaveFM)
        /**切换到照片*/
        view.findViewById<TextView>(R.id.fmSavePhoto).setOnClickListener {
            view.findViewById<BasePager>(R.id.fmSavePager).currentItem = 0
            onPhoto()
        }
        /**切换到照片*/
        /**切换到视频*/
        view.findViewById<TextView>(R.id.fmSaveVideo).setOnClickListener {
            view.findViewById<BasePager>(R.id.fmSavePager).currentItem = 1
            onVideo()
        }
        /**切换到视频*/
        /**执行操作*/
        view.findViewById<ImageView>(R.id.fmSaveAction).setOnClickListener {
            onAction()
        }
        /**执行操作*/
        /**全选事件*/
        view.findViewById<TextView>(R.id.fmSaveAll).setOnClickListener {
            onSelectAll()
        }
        /**全选事件*/
        /**完成操作*/
        view.findViewById<TextView>(R.id.fmSaveDone).setOnClickListener {
            onDone()
        }
        /**完成操作*/
        /**删除操作*/
        view.findViewById<LinearLayout>(R.id.fmSaveDeleteLayout).setOnClickListener {
            onDelete()
        }
        /**删除操作*/
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    /**================================系统内容==================================*/

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Page 0 styles the photo tab as active, and every other position styles the video tab.
     */
    override fun onPageSelected(position: Int) {
        if (position != 0) {
            onVideo()
        } else {
            onPhoto()
        }
    }

    /**
     * Holds the loaded media in static vectors, so the lists are shared across instances and can
     * be read by index without a reference to the fragment.
     */
    companion object {
        @JvmStatic
        val videoListSize: Int
            get() = videos.size

        @JvmStatic
        fun getVideoBean(position: Int): VideoMate? {
            // Returns null for any index outside 0 until size, so an index equal to the size gives
            // null.
            return if (position in 0 until videos.size) {
                videos[position]
            } else {
                null
            }
        }

        @JvmStatic
        fun getPhotoList(position: Int): PhotoMate? {
            // Returns null when the list is empty or the position is at or past its end.
            return if (photos.size > 0 && photos.size > position) {
                photos[position]
            } else {
                null
            }
        }

        /**
         * Vector is used for the shared lists; the code above writes them on the UI thread and
         * reads them from background tasks.
         */
        val videos by lazy {
            Vector<VideoMate>()
        }
        val photos by lazy {
            Vector<PhotoMate>()
        }

        /**
         * Stores the given bundle, empty by default, as the fragment's arguments.
         */
        fun newInstance(b: Bundle = Bundle()): SaveFM {
            val fm = SaveFM()
            fm.arguments = b
            return fm
        }
    }
}

package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.JNI
import com.belsato.own.app.Opera
import com.belsato.own.box.LogUtils

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.ReadableByteChannel
import java.nio.channels.WritableByteChannel
import java.util.concurrent.Future

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.dimen

/**
 * A blocking, full-screen dialog. It downloads every URL in results in order and appends them all
 * to one file at path. It then hands path and targetPath to JNI.jni.runTs2Mp4 and reports the
 * outcome by posting Opera events on the activity's EventBusHolder bus.
 */
class CloudDownloadRunningDialog(val activity: Activity, val path: String, val results: ArrayList<String>) : DialogInterface.OnKeyListener {

    private val runningView: CloudDownloadRunningView
    private val dialog: AlertDialog

    init {
        // setCancelable(false) together with onKey keeps Back and outside touches from closing the
        // dialog, so only the close button or the download's own end can remove it.
        with(AlertDialog.Builder(activity, R.style.ThemeOverlay_MaterialComponents_Dialog)) {
            setOnKeyListener(this@CloudDownloadRunningDialog)
            setCancelable(false)
            runningView = CloudDownloadRunningView(activity)
            setView(runningView)
            dialog = create()
            // A width and height of -1 equal MATCH_PARENT. With the background cleared and the
            // padding removed, the custom view fills the whole window.
            with(dialog.window) {
                this?.decorView?.setBackgroundColor(0)
                this?.decorView?.setPadding(0, 0, 0, 0)
                this?.attributes?.width = -1
                this?.attributes?.height = -1
                // reapply so the full-screen size takes effect
                this?.attributes = this?.attributes
            }
        }
        // Building the dialog also shows it and starts the download, so creating an instance is
        // enough to begin the work.
        show()
    }

    /**
     * If dismiss throws, it falls back to hiding the dialog. If that also throws, it makes the
     * dialog cancelable so the user can still close it.
     */
    fun dismiss() {
        try {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            try {
                dialog.hide()
            } catch (e1: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    fun show() {
        try {
            dialog.show()
        } catch (e: Exception) {
            try {
                dialog.hide()
            } catch (e1: Exception) {
                dialog.setCancelable(true)
            }
        }
        // The download starts even when show threw, because the exceptions are caught above.
        runningView.startDownload()
    }

    inner class CloudDownloadRunningView(context: Context) : RelativeLayout(context) {

        /**
         * Set by startDownload. onCloseClicked cancels it, so the close button must not run before
         * startDownload has run.
         */
        private lateinit var running: Future<Unit>
        /**
         * Stops onCloseClicked from running twice while a close is being handled. It is set back
         * to false when that close ends and in onFinish.
         */
        private var downloading = false
        /**
         * Shared between onCloseClicked and the async exception handler. Whichever sets it first
         * does the cleanup, dismisses the dialog and posts RealCloudDownloadRunningDialog(false);
         * the other one skips that work.
         */
        private var stopNotified = false
        /**
         * Read by the worker before each URL is opened. The worker only checks it between URLs, so
         * a download in progress finishes before the flag has any effect.
         */
        private var cancelRequested = false
        private var inputChannel: ReadableByteChannel? = null
        private var outputChannel: WritableByteChannel? = null
        private val maxLeftMargin = activity.dimen(R.dimen.fastscroll_margin)
        /**
         * Removes the last three characters of path and adds ".mp4". For example, "a/b.ts" becomes
         * "a/b.mp4".
         */
        private val targetPath = path?.substring(0, path.length-3) + ".mp4"
        private val flyParams: ViewGroup.MarginLayoutParams

        init {
            LayoutInflater.from(context).inflate(R.layout.fm_side, this)
            // The layout params are cached once so refreshProgress can change leftMargin in place
            // on every update.
            flyParams = findViewById<ImageView>(R.id.dlCloudDownloadRunningFly).layoutParams as ViewGroup.MarginLayoutParams
            findViewById<TextView>(R.id.dlCloudDownloadRunningClose).setOnClickListener { onCloseClicked() }
        }

        private fun onCloseClicked() {
            if (downloading) {
                return
            }
            downloading = true
            // Below API level M this only sets the flag. The worker then throws at its next URL
            // check, and the exception handler does the cleanup.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                cancelRequested = true
            } else {
                try {
                    try {
                        cancelRequested = true
                        // stopNotified is set before the future is cancelled, so the exception
                        // handler that the cancellation triggers skips its own cleanup and posts
                        // no second event.
                        stopNotified = true
                        running.cancel(true)
                        LogUtils.log("-----取消下载文件,path>" + path + ",targetpath>" + targetPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (stopNotified == false) {
                            stopNotified = true
                            dismiss()
                            // This runs only if cancel itself threw. The finally block below still
                            // deletes the files and posts its own events.
                            EventBusHolder.getBus(activity).post(Opera.RealCloudDownloadRunningDialog(false))
                        }
                    }
                } finally {
                    downloading = false
                    try {
                        LogUtils.log("-----删除文件。")
                        // Both the partial download and any converted output are removed, and then
                        // the channels are released.
                        val targetFile = File(path)
                        if (targetFile.exists()) {
                            targetFile.delete()
                        }
                        val targetFile1 = File(targetPath)
                        if (targetFile1.exists()) {
                            targetFile1.delete()
                        }
                        outputChannel?.close()
                        inputChannel?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dismiss()
                    // A user cancel posts SaveResult(1) along with the failure event.
                    EventBusHolder.getBus(activity).post(Opera.SaveResult(1))
                    EventBusHolder.getBus(activity).post(Opera.RealCloudDownloadRunningDialog(false))
                    downloading = false
                }
            }
        }

        /**
         * Must run on the UI thread, which is why it is always called through uiThread. The
         * marker's left margin scales with progress: with progress 50 and maxLeftMargin 200,
         * leftMargin becomes 100.
         */
        private fun refreshProgress(progress: Int) {
            findViewById<ProgressBar>(R.id.dlCloudDownloadRunningProgress).setProgress(progress)
            findViewById<TextView>(R.id.dlCloudDownloadRunningText).text = "$progress%"
            val flyView = findViewById<ImageView>(R.id.dlCloudDownloadRunningFly)
            flyParams.leftMargin = maxLeftMargin * progress / 100
            flyView.layoutParams = flyParams
            postInvalidateOnAnimation()
        }

        fun startDownload() {
            // Runs when the task throws: release the channels, delete the files and close the dialog
            running = doAsync(exceptionHandler = {
                if (stopNotified == false) {
                    // Marks the stop as handled, so a close that follows does not run this cleanup
                    // a second time.
                    stopNotified = true
                    try {
                        outputChannel?.close()
                        inputChannel?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val targetFile = File(path)
                        if (targetFile.exists()) {
                            targetFile?.delete()
                        }
                        val targetFile1 = File(targetPath)
                        if (targetFile1.exists()) {
                            targetFile1?.delete()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dismiss()
                    EventBusHolder.getBus(activity).post(Opera.RealCloudDownloadRunningDialog(false))
                }
            }) {
                // The exception is printed and then rethrown, so doAsync's exceptionHandler still
                // runs its cleanup.
                try {
                    //*----------下载文件---------*//
                    var count = 0
                    val totalCount = results.size
                    // One 4 KiB buffer is reused for every response.
                    val buffer = ByteBuffer.allocate(1024 * 4)
                    // The output file is opened once, and every successful response is appended to
                    // it in the order of results.
                    outputChannel = Channels.newChannel(FileOutputStream(File(path)))
                    for (ulr in results){
                        if (cancelRequested == true) {
                            throw Exception()
                        }
                        val conn1 = URL(ulr).openConnection() as HttpURLConnection
                        conn1.connectTimeout = 4000
                        conn1.requestMethod = "GET"
                        conn1.setRequestProperty("Charset", "utf-8")
                        conn1.connect()
                        val code = conn1.responseCode
                        LogUtils.log("---" + "responseCode:" + code)
                        // A response other than 200 is skipped. Its data is missing from the file,
                        // and count does not rise, so progress never reaches 100 before
                        // conversion.
                        if (code == 200) {
                            inputChannel = Channels.newChannel(conn1.inputStream)
                            while (inputChannel!!.read(buffer) != -1) {
                                // flip lets the write read exactly the bytes just received. clear
                                // then readies the buffer for the next read.
                                buffer.flip()
                                outputChannel!!.write(buffer)
                                buffer.clear()
                            }
                            inputChannel!!.close()
                            count += 1
                            uiThread {
                                // Integer percentage of URLs finished. For example, 3 of 4 gives
                                // 75.
                                refreshProgress(count*100 / totalCount)
                            }
                        }
                    }
                    outputChannel!!.close()
                    //*----------下载结束---------*//
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                }
                // This is reached only when every URL has been processed without an exception. The
                // listener below handles the result.
                JNI.jni.runTs2Mp4(path, targetPath, object : JNI.Ts2Mp4Listener {

                    // res is not read. Success is decided only by whether targetPath exists after
                    // the intermediate file at path is deleted.
                    override fun onFinish(res: Int) {
                        downloading = false
                        val targetFile = File(path)
                        LogUtils.log("-----下载path>" + path)
                        if (targetFile.exists()) {
                            targetFile?.delete()
                        }
                        // The bar is set to 100 and the dialog closed on the UI thread. The result
                        // event is posted right after, from the listener's own thread.
                        uiThread {
                            refreshProgress(100)
                            dismiss()
                        }
                        val targetFile1 = File(targetPath)
                        LogUtils.log("-----下载targetPath>" + targetPath)
                        if (targetFile1.exists()) {
                            EventBusHolder.getBus(activity).post(Opera.RealCloudDownloadRunningDialog(true))
                        } else {
                            EventBusHolder.getBus(activity).post(Opera.RealCloudDownloadRunningDialog(false))
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns true only for a Back key press, which consumes it. Every other key goes through to
     * the default handling.
     */
    override fun onKey(dialog: DialogInterface, kc: Int, event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK
    }
}

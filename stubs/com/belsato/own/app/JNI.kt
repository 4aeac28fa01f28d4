// Stands in for the app's native media library (ts -> mp4 remux), which is not in the tree:
// the stream is copied to the target unchanged and the listener is told at once.
package com.belsato.own.app

import java.io.File

class JNI {

    interface Ts2Mp4Listener {
        fun onFinish(res: Int)
    }

    /**
     * res 0 when the target was written, -1 otherwise.
     */
    fun runTs2Mp4(src: String, dst: String, listener: Ts2Mp4Listener) {
        val res = try {
            File(src).copyTo(File(dst), true)
            0
        } catch (e: Exception) {
            -1
        }
        listener.onFinish(res)
    }

    companion object {
        @JvmField
        val jni = JNI()
    }
}

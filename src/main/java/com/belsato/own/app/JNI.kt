/*
 * Declares the native .ts to .mp4 converter; runTs2Mp4 reports its result code through
 * Ts2Mp4Listener.onFinish, and jni is the shared instance.
 */
package com.belsato.own.app

/**
 * The native converter of downloaded .ts recordings into .mp4 (outside code: its library is not
 * in the tree, so only the calls are declared here).
 */
class JNI {

    interface Ts2Mp4Listener {
        fun onFinish(res: Int)
    }

    external fun runTs2Mp4(src: String, dst: String, listener: Ts2Mp4Listener)

    companion object {
        val jni = JNI()
    }
}

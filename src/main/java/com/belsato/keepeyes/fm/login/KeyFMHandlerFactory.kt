/*
 * Each call makes a new Handler on the calling thread's Looper.
 */
package com.belsato.keepeyes.fm.login

import android.os.Handler

internal object KeyFMHandlerFactory : (()-> Handler) {

    override fun invoke(): Handler {
        return Handler()
    }
}

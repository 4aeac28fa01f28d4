/*
 * Copies a video file into the shared video collection and shows a toast for success or failure.
 */
package com.belsato.own.box

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import android.widget.Toast
import com.belsato.keepeyes.R
import java.io.File

/**
 * 把应用里的录像存入系统相册
 */
object MediaSaver {

    @JvmStatic
    fun save(context: Context, path: String) {
        val file = File(path)
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        }
        val ok = try {
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            val out = if (uri == null) null else context.contentResolver.openOutputStream(uri)
            // use returns the copied byte count, so the result is true only when a stream was
            // opened and the copy finished; a null uri or stream gives false.
            out?.use { o -> file.inputStream().use { it.copyTo(o) } } != null
        } catch (e: Exception) {
            false
        }
        Toast.makeText(context, if (ok) R.string.save_success else R.string.save_fail, Toast.LENGTH_SHORT).show()
    }
}

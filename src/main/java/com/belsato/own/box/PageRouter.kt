package com.belsato.own.box

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationManagerCompat
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.ForceAC
import com.belsato.own.app.App
import com.belsato.own.app.OWN
import com.belsato.own.app.Power
import com.belsato.own.md.mate.NetMate
import java.io.File

/**
 * 页面跳转、网点刷新与媒体目录
 */
object PageRouter {

    /**
     * 一帧画面的缓存大小：按屏幕像素的 YUV420 计算
     */
    fun frameSize(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels * metrics.heightPixels * 3 / 2
    }

    /**
     * 版本页：type 1 提示更新，2 强制修复。从页面打开时关闭该页面。
     */
    fun openPage(context: Context, type: Int) {
        val intent = Intent(context, ForceAC::class.java).putExtra(Power.CODE.BUNDLE_FORCE, type)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        if (context is Activity) {
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            context.finish()
        }
    }

    /**
     * 应用商店的本应用页面，没有商店应用时用网页；finish 时关闭当前页面
     */
    fun openPage(context: Context, finish: Boolean) {
        val id = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
        if (finish && context is Activity) context.finish()
    }

    /**
     * 打开推送时，清掉通知栏里其余的推送
     */
    fun clearPending() {
        NotificationManagerCompat.from(App.now()).cancelAll()
    }

    fun refreshNets() = NetStateHelper.update()

    fun navigateLogin(activity: Activity) = NetStateHelper.PageRouter.toLogin(activity)

    fun toLogin(activity: Activity) = NetStateHelper.PageRouter.toLogin(activity)

    /**
     * 网络恢复：重连还没连上的网点
     */
    fun refreshNet(activity: Activity) {
        for (net in OWN.own().nets) if (net.online == NetMate.DEV_DISCONNECT) NetStateHelper.PageRouter.connect(net)
    }

    fun onNetChanged(activity: Activity) = refreshNet(activity)

    fun checkMate(activity: Activity, net: NetMate?): Boolean = NetStateHelper.checkNet(activity, net)

    fun checkNet(activity: Activity, net: NetMate?): Boolean = NetStateHelper.checkNet(activity, net)

    fun onWrongPassword(activity: Activity, net: NetMate) = NetStateHelper.onWrongPassword(activity, net)

    fun openNetPwd(activity: Activity, net: NetMate) = NetStateHelper.onWrongPassword(activity, net)

    /**
     * 照片和录像的根目录（应用的外部存储目录），没有外部存储时为 null
     */
    fun getRootPath(context: Context): String? = context.getExternalFilesDir(null)?.absolutePath

    /**
     * Android 10 以前存在公共存储里的旧目录
     */
    fun getExtraPath(): String? =
            File(Environment.getExternalStorageDirectory(), App.now().getString(R.string.app_name)).absolutePath

    fun getVideoBitmap(path: String): Bitmap? =
            ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
}

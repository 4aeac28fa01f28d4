/*
 * Manages the nets and cameras held by OWN.own() and their local records. It re-enters a password
 * and reconnects, removes a deleted device from memory, database and preferences, reloads lists
 * from the database, and lays out per-device photo and video folders. Volley listeners save or
 * delete push mappings only when the server answers with status "200". PageRouter covers
 * navigation and the session: logout disconnects every net before clearing lists and database
 * rows, and connect picks a connect mode from the network type before connecting with net.pwd.
 * Refreshes are posted as Opera events on the shared event bus.
 */
package com.belsato.own.box

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.request.UnmappingRequest
import com.android.volley.Response
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.ForceAC
import com.belsato.keepeyes.ac.ToolAC
import com.belsato.keepeyes.ui.dialog.widget.InputDialog
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.App
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.app.Power
import com.belsato.own.md.db.Camera
import com.belsato.own.md.db.Mapping
import com.belsato.own.md.db.Net
import com.belsato.own.md.mate.NetMate
import com.belsato.own.md.net.Base
import com.belsato.own.md.net.MidBag
import com.belsato.own.md.net.UnMap
import com.ixrelor.ipcam.lib.control.IpCamManager
import com.mob.pushsdk.MobPush
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * 网点状态：密码重输、本地列表、存储目录、推送映射的回调
 */
object NetStateHelper {

    /**
     * Atomic so concurrent callers never get the same notification id; the first id handed out is
     * 1.
     */
    private val notifyId = AtomicInteger(0)

    /**
     * 密码错误：让用户重新输入网点密码后重连。新密码在登陆成功后才由登陆的页面保存。
     */
    @JvmStatic
    fun handleWrongPassword(activity: Activity, net: NetMate) {
        val dialog = InputDialog()
        dialog.show(activity, activity.getString(R.string.label_device_input_pwd),
                activity.getString(R.string.cancel), activity.getString(R.string.ok),
                { dialog.dismiss() },
                {
                    dialog.dismiss()
                    // The typed password replaces net.pwd in memory before connect, which reads
                    // net.pwd; nothing is saved here.
                    net.pwd = dialog.inputText
                    PageRouter.connect(net)
                })
    }

    /**
     * 网点已在服务器删除：清掉本地的网点、摄像头、缩略图记录，并去掉它的推送映射
     */
    @JvmStatic
    fun removeDevice(activity: Activity, net: NetMate) {
        for (item in Mapping.onDeviceList(net.net)) item.delete()
        UnmappingRequest(Mapping.onSave(net.net))
        for (camera in net.cameras) {
            OWN.own().cameras.remove(camera)
            Camera.onDelete(camera)
        }
        // The net's own camera list is emptied only after the loop, since removing from it while
        // iterating would break the iteration.
        net.cameras.removeAllElements()
        Net.onDelete(net)
        OWN.own().nets.remove(net)
        PrefsUtils.remove(activity, net.net + Power.Prefer.END_SWITCH)
        // Snapshot keys exist per channel 0 to 3; for example, net ABC channel 2 uses "ABC" + 2 +
        // SNAPSHOT. Each key is overwritten with empty text rather than removed.
        for (j in 0..3) PrefsUtils.putString(net.net + j + Power.Prefer.SNAPSHOT, "")
    }

    /**
     * 分享权限统一为 5 位：首位 1 查看 / 2 管理，后四位为通道 0-3。旧的 "1"/"2"、"11"/"12" 视为全部通道。
     */
    @JvmStatic
    fun adjustAccess(net: NetMate?, access: String?): String = when {
        // Empty or null access becomes "20000": manage rights with every channel digit 0.
        access == null || access.isEmpty() -> "20000"
        // Five-character values pass unchanged; any other length keeps only its last character and
        // grants all four channels, so "1" gives "11111" and "12" gives "21111".
        access.length == 5 -> access
        else -> "${access.last()}1111"
    }

    /**
     * 通道名称等变了：刷新它所在网点的显示。removed 时整个列表刷新。
     */
    @JvmStatic
    fun refreshNet(net: NetMate, removed: Boolean, channel: Int) {
        val bus = EventBusHolder.getBus(null)
        // A removed camera refreshes every camera list, otherwise only this net's cameras are
        // refreshed; the side list for the net is refreshed in both cases.
        if (removed) bus.post(Opera.CameraRefreshAll()) else bus.post(Opera.CameraRefreshByNet(net))
        bus.post(Opera.SideRefreshByNet(net))
    }

    /**
     * 没有 READ_PHONE_STATE 或系统不给时为空
     */
    @JvmStatic
    fun getImei(context: Context): String {
        // Without the runtime permission the call is not attempted; any exception from the call,
        // or a null id, also gives empty text.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return ""
        return try {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    // 存储目录：<根目录>/<网点>/image/ 放照片与缩略图，<根目录>/<网点>/video/ 放录像（见 SaveFM）

    private fun deviceDir(context: Context, did: String, sub: String): String? {
        // With no external files directory there is no path at all, and callers get null.
        val root = PageRouter.getRootPath(context) ?: return null
        val dir = File(root, "$did/$sub")
        // mkdirs accepts folders that already exist. The path ends in "/" so a file name can be
        // appended, for example <root>/ABC/image/ for did ABC.
        dir.mkdirs()
        return dir.absolutePath + "/"
    }

    @JvmStatic
    fun getPhotoDir(context: Context, did: String): String? = deviceDir(context, did, "image")

    @JvmStatic
    fun getRecordDir(context: Context, did: String): String? = deviceDir(context, did, "video")

    @JvmStatic
    fun savePhoto(bitmap: Bitmap, dir: String?, name: String): Boolean {
        if (dir == null) return false
        return try {
            // Writes PNG, so the quality value has no effect. An existing file of that name is
            // overwritten, and the result is compress's own success flag.
            FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 图片放在文字上方
     */
    @JvmStatic
    fun setDrawable(context: Context, view: TextView, @DrawableRes res: Int) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, res), null, null)
    }

    /**
     * 通知的编号，每次加一
     */
    @JvmStatic
    fun nextId(): Int = notifyId.incrementAndGet()

    /**
     * 从本地数据库填充网点和摄像头
     */
    @JvmStatic
    fun update() {
        val own = OWN.own()
        // Nets already found by checkNetByID are skipped, and cameras go through refreshCamera;
        // both lists are reordered once everything is loaded.
        for (net in Net.onList()) if (!own.checkNetByID(net.net)) own.nets.add(net)
        for (camera in Camera.onList()) own.refreshCamera(camera)
        own.onOrderNets()
        own.onOrderCameras()
    }

    /**
     * sync.html：服务器给出的映射存入本地，并用它的别名
     */
    class SyncListener : Response.Listener<MidBag> {
        override fun onResponse(response: MidBag?) {
            // The status must equal the string "200"; any other reply, or null, changes nothing.
            if (response == null || response.status != "200") return
            response.onSave()
            // The alias is set only when the reply carries a non-empty one.
            if (!StringUtils.isEmpty(response.alias)) MobPush.setAlias(response.alias)
        }
    }

    /**
     * unmapping.html 成功：删掉本地这条映射或任务
     */
    class UnmappingListener(private val mapping: Mapping) : Response.Listener<UnMap> {
        override fun onResponse(response: UnMap?) {
            if (response == null || response.status != "200") return
            // Plain mappings are deleted with onDelete, and any other mode with onTaskDelete.
            if (mapping.mode == Mapping.MODE.普通类型) Mapping.onDelete(mapping) else Mapping.onTaskDelete(mapping)
        }
    }

    /**
     * delmappings.html 成功：删掉已标记删除的普通映射
     */
    class DeleteMappingsListener : Response.Listener<Base> {
        override fun onResponse(response: Base?) {
            if (response == null || response.status != "200") return
            // Deletes every mapping that onDeleteList(true) returns, and only after the server has
            // confirmed.
            for (mapping in Mapping.onDeleteList(true)) Mapping.onDelete(mapping)
        }
    }

    /**
     * 页面跳转与登陆状态
     */
    object PageRouter {

        /**
         * 登陆成功时调用；登陆状态由保存的 token 表示，这里不另记
         */
        fun setLoggedIn(value: Boolean) {
        }

        fun setAutoLogin(value: Boolean) {
        }

        /**
         * 请求进行时显示加载框
         */
        fun isRequesting(): Boolean = LoadingDialog.isShowing()

        /**
         * 当前任务栈顶的页面类名
         */
        fun currentPage(): String? {
            val manager = App.now().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Below Android 6.0 a task's top activity cannot be read, so null is returned; the
            // result is also null when the app has no task.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
            return manager.appTasks.firstOrNull()?.taskInfo?.topActivity?.className
        }

        /**
         * 退出登陆：断开所有网点，清空本地的账号、网点和任务，回到登陆页
         */
        @JvmStatic
        fun logout(activity: Activity) {
            val manager = IpCamManager.getInstance()
            val own = OWN.own()
            // Every net is disconnected and its API removed while the list still holds them;
            // clearing the list first would skip them.
            for (net in own.nets) {
                manager?.disConnect(net.net)
                manager?.removeApi(net.net)
            }
            own.nets.clear()
            own.cameras.clear()
            own.onCleanTasks()
            own.camera = null
            own.userID = 0
            // Every Net and Camera row in the LitePal database is deleted.
            org.litepal.LitePal.deleteAll(Net::class.java)
            org.litepal.LitePal.deleteAll(Camera::class.java)
            PrefsUtils.removeAll(activity, arrayListOf(Power.Prefer.MAPPING_OK))
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so the login screen is the only
            // one left.
            activity.startActivity(Intent(activity, com.belsato.keepeyes.ac.LoginAC::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }

        /**
         * 说明书：inApp 时在应用内打开，否则交给浏览器
         */
        fun openManual(activity: Activity, inApp: Boolean) {
            if (inApp) activity.startActivity(Intent(activity, ToolAC::class.java))
            else activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(Power.Url.TOOLAC)))
        }

        fun onCamerasChanged(net: NetMate) {
            EventBusHolder.getBus(null).post(Opera.SideRefreshByNet(net))
        }

        /**
         * 按当前网络类型设好连接方式后连接（api 不在时先建）
         */
        fun connect(net: NetMate) {
            // Without a manager instance nothing happens, not even the connect.
            val manager = IpCamManager.getInstance() ?: return
            if (manager.getP2pApi(net.net) == null) manager.initP2PApi(net.net)
            // Network type 1 sets connect model 71 and type 2 sets 70; any other type sets none.
            when (NetBox.getNetworkType()) {
                1 -> manager.setconnectmodel(net.net, 71)
                2 -> manager.setconnectmodel(net.net, 70)
            }
            manager.connect(net.net, net.pwd)
        }

        /**
         * 一帧画面的缓存大小：按屏幕像素的 YUV420 计算
         */
        @JvmStatic
        fun frameSize(context: Context): Int {
            val metrics = context.resources.displayMetrics
            // Width × height × 3 / 2 bytes; a 1080 × 1920 screen gives 3,110,400.
            return metrics.widthPixels * metrics.heightPixels * 3 / 2
        }

        /**
         * 版本页：type 1 提示更新，2 强制修复。从页面打开时关闭该页面。
         */
        fun openPage(context: Context, type: Int) {
            val intent = Intent(context, ForceAC::class.java).putExtra(Power.CODE.BUNDLE_FORCE, type)
            // A non-activity context has no task to start into, so NEW_TASK is required there.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            if (context is Activity) {
                // Only an activity caller fades and finishes.
                context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                context.finish()
            }
        }

        /**
         * 应用商店的本应用页面，没有商店应用时用网页；finish 时关闭当前页面
         */
        fun openPage(context: Context, finish: Boolean) {
            val id = context.packageName
            // Same NEW_TASK rule for non-activity contexts; 0 adds no flag.
            val flags = if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")).addFlags(flags))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")).addFlags(flags))
            }
            if (finish && context is Activity) context.finish()
        }

        /**
         * 打开推送时，清掉通知栏里其余的推送
         */
        fun clearPending() {
            // Cancels every notification this app has posted, not only pushes.
            NotificationManagerCompat.from(App.now()).cancelAll()
        }

        /**
         * 网络恢复：重连还没连上的网点
         */
        fun refreshNet(activity: Activity) {
            // Only nets whose online state is DEV_DISCONNECT are reconnected; the others are left
            // as they are.
            for (net in OWN.own().nets) if (net.online == NetMate.DEV_DISCONNECT) connect(net)
        }

        /**
         * 照片和录像的根目录（应用的外部存储目录），没有外部存储时为 null
         */
        fun getRootPath(context: Context): String? = context.getExternalFilesDir(null)?.absolutePath

        /**
         * Android 10 以前存在公共存储里的旧目录
         */
        fun getExtraPath(): String? =
                File(Environment.getExternalStorageDirectory(), App.now().getString(R.string.app_name)).absolutePath

        /**
         * Null when no frame can be decoded from the file.
         */
        fun getVideoBitmap(path: String): Bitmap? =
                ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)

        /**
         * 国家列表："电话区号-地区码"，与 countrySortKeys 的国家名一一对应，按国家名排序
         */
        fun countryEntries(): Array<String> = COUNTRIES.map { it[0] + "-" + it[1] }.toTypedArray()

        /**
         * Both lists map COUNTRIES in the same order, so index i of each names the same country.
         * "1" appears twice, so the calling code alone does not identify one country.
         */
        fun countrySortKeys(): Array<String> = COUNTRIES.map { it[2] }.toTypedArray()

        /**
         * Each row is calling code, region code, name; for example "61-AU" pairs with "Australia".
         */
        private val COUNTRIES = arrayOf(
                arrayOf("61", "AU", "Australia"),
                arrayOf("43", "AT", "Austria"),
                arrayOf("32", "BE", "Belgium"),
                arrayOf("55", "BR", "Brazil"),
                arrayOf("1", "CA", "Canada"),
                arrayOf("86", "CN", "China"),
                arrayOf("45", "DK", "Denmark"),
                arrayOf("358", "FI", "Finland"),
                arrayOf("33", "FR", "France"),
                arrayOf("49", "DE", "Germany"),
                arrayOf("852", "HK", "Hong Kong,China"),
                arrayOf("91", "IN", "India"),
                arrayOf("62", "ID", "Indonesia"),
                arrayOf("353", "IE", "Ireland"),
                arrayOf("39", "IT", "Italy"),
                arrayOf("81", "JP", "Japan"),
                arrayOf("82", "KR", "Korea"),
                arrayOf("853", "MO", "Macao,China"),
                arrayOf("60", "MY", "Malaysia"),
                arrayOf("52", "MX", "Mexico"),
                arrayOf("31", "NL", "Netherlands"),
                arrayOf("64", "NZ", "New Zealand"),
                arrayOf("47", "NO", "Norway"),
                arrayOf("63", "PH", "Philippines"),
                arrayOf("48", "PL", "Poland"),
                arrayOf("351", "PT", "Portugal"),
                arrayOf("7", "RU", "Russia"),
                arrayOf("65", "SG", "Singapore"),
                arrayOf("34", "ES", "Spain"),
                arrayOf("46", "SE", "Sweden"),
                arrayOf("41", "CH", "Switzerland"),
                arrayOf("886", "TW", "Taiwan,China"),
                arrayOf("66", "TH", "Thailand"),
                arrayOf("90", "TR", "Turkey"),
                arrayOf("44", "GB", "United Kingdom"),
                arrayOf("1", "US", "United States"),
                arrayOf("84", "VN", "Vietnam")
        )
    }
}

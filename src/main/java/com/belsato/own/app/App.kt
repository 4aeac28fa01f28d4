/*
 * Sets up crash reporting, push handling, a device SDK, a request queue and a LitePal database
 * when the process starts. onCreate stores the instance in the companion, reads /proc to decide
 * whether this is the main process, and passes that flag to Bugly and MobPush. For each incoming
 * notification, onPushData builds a Push from one of three extras layouts. The receiver then
 * dismisses it unless it names a bound camera on channel 0–3 that is not the camera currently held
 * in OWN.own().camera.
 */
package com.belsato.own.app

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.net.request.RequestQueueHolder
import com.alibaba.fastjson.JSON
import com.belsato.keepeyes.sdk.core.setup.SdkInitializer
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.ViewUtils
import com.belsato.own.md.mate.Push
import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.tencent.bugly.crashreport.CrashReport
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import org.jetbrains.anko.notificationManager
import org.litepal.LitePal
import org.litepal.tablemanager.callback.DatabaseListener

class App : Application() {
    companion object {
        @Volatile
        private var now: App? = null
        @JvmStatic
        fun now(): App = now ?: synchronized(App::class.java) {
            now ?: App().also { now = it }
        }
    }

    //初始化Bugly异常监视器
    private fun onBugly(isMainThread: Boolean) {
        val strategy = CrashReport.UserStrategy(applicationContext)
        // Receives the main-process flag, so only the main process is set as the report uploader.
        strategy.setUploadProcess(isMainThread)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    //判断当前进程是否为主进程
    private fun onCheckProcessName(): Boolean {
        val pID = android.os.Process.myPid()
        var reader: BufferedReader? = null
        return try {
            // Compares the process name from cmdline with the package name, so a secondary process
            // named like "pkg:push" yields false.
            reader = BufferedReader(FileReader("/proc/$pID/cmdline"))
            val processName = reader.readLine()?.run {
                if (!TextUtils.isEmpty(this)) this.trim() else this
            }
            processName == applicationContext.packageName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any read failure counts as the main process, so Bugly and MobPush setup still
            // proceed.
            true
        } finally {
            // Closes the reader even after a failure; a failed close is only logged.
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }

    //创建本地数据库
    private fun onDataBase() {
        //初始化数据库
        LitePal.initialize(this)
        //注册数据库监听
        LitePal.registerDatabaseListener(object : DatabaseListener {
            // Both callbacks are empty, so table creation and upgrades follow LitePal's own
            // handling.
            override fun onCreate() {}
            override fun onUpgrade(oldVersion: Int, newVersion: Int) {}
        })
        //生成数据库
        LitePal.getDatabase()
    }

    //初始化推送模块
    private fun onMobPush(isMainThread: Boolean) {
        if (isMainThread) {
            MobSDK.init(this)
            //注册推送消息的监听
            MobPush.addPushReceiver(object : MobPushReceiver {
                override fun onNotifyMessageReceive(context: Context?, message: MobPushNotifyMessage?) {
                    ViewUtils.ignore("App - MobPush onNotifyMessageReceive:$message")
                    val pushData = onPushData(message!!)
                    // A missing did includes onPushData's empty Push fallback, so unparseable
                    // pushes are dismissed.
                    if (null == pushData.did) {
                        this@App.notificationManager.cancel(message.mobNotifyId, 0)
                        return
                    }
                    NetStateHelper.PageRouter.currentPage()
                    // Only the strings "0" to "3" reach parseInt, so it cannot throw here. For
                    // example, "2" gives channel 2, while "4" or null falls through to the cancel
                    // in the else branch.
                    if ("0" == pushData.dsindex || "1" == pushData.dsindex || "2" == pushData.dsindex || "3" == pushData.dsindex) {
                        val channel = Integer.parseInt(pushData.dsindex!!)
                        val camera = OWN.own().findCameraByIDAndChannel(pushData.did!!, channel)
                        if (null == camera) {
                            //没绑定的设备发来的推送取消掉
                            this@App.notificationManager.cancel(message.mobNotifyId, 0)
                        } else {
                            // The notification is kept for other bound cameras and dismissed only
                            // when did and channel equal the current camera's net and channel.
                            if (null != OWN.own().camera) {
                                if (pushData.did == OWN.own().camera!!.net && channel == OWN.own().camera!!.channel) {
                                    this@App.notificationManager.cancel(message.mobNotifyId, 0)
                                }
                            }
                        }
                    } else {
                        this@App.notificationManager.cancel(message.mobNotifyId, 0)
                    }
                }

                override fun onCustomMessageReceive(context: Context?, message: MobPushCustomMessage?) {
                    ViewUtils.ignore("App - MobPush onCustomMessageReceive:$message")
                }

                override fun onNotifyMessageOpenedReceive(context: Context?, message: MobPushNotifyMessage?) {
                    ViewUtils.ignore("App - MobPush onNotifyMessageOpenedReceive:$message")
                }

                override fun onAliasCallback(context: Context?, alias: String?, operation: Int, errorCode: Int) {

                }

                override fun onTagsCallback(context: Context?, tags: Array<out String>?, operation: Int, errorCode: Int) {

                }
            })
        }
    }

    /**
     * Checks the top-level "did" first (layout C), then JSON in "pushData" (A), then in "extra"
     * (B). Each JSON string is parsed only if it contains "did". It must also start with "{" and
     * have its first "}" at the very end, so nested objects are skipped.
     */
    private fun onPushData(message: MobPushNotifyMessage): Push {
        val did = message.extrasMap["did"] as String?
        if (StringUtils.isEmpty(did)) {
            //推送方式 A
            val pushData = message.extrasMap["pushData"] as String?
            if (!StringUtils.isEmpty(pushData)) {
                if (pushData!!.indexOf("{") == 0 && pushData.indexOf("}") == pushData.length - 1) {
                    if (pushData.contains("did"))
                        return JSON.parseObject(pushData.trim(), Push::class.java)
                }
            }
            //推送方式 B
            val extra = message.extrasMap["extra"] as String?
            if (!StringUtils.isEmpty(extra)) {
                if (extra!!.indexOf("{") == 0 && extra.indexOf("}") == extra.length - 1) {
                    if (extra.contains("did")) {
                        val push = JSON.parseObject(extra.trim(), Push::class.java)
                        //字段转换
                        push.dev_name = push.devName
                        push.dsindex = push.dsIndex
                        push.dev_type = push.devType
                        return push
                    }
                }
            }
            //默认返回一个空对象
            return Push()
        }
        //推送方式 C
        val extras = message.extrasMap
        // Layout C reads each field straight from the extras map, and absent keys stay null.
        val push = Push()
        push.did = did
        push.dev_name = extras["dev_name"]
        push.dsindex = extras["dsindex"]
        push.dev_type = extras["dev_type"]
        push.mesg_type = extras["mesg_type"]
        push.sound = extras["sound"]
        return push
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files are loadable by the time setup
        // code runs.
        androidx.multidex.MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so now() returns this instance during the rest of setup.
        now = this
        ViewUtils.ignore("-------------------------App-------------------------")
        // The process check runs once and its result feeds both Bugly and MobPush.
        onCheckProcessName().apply {
            onBugly(this)
            onMobPush(this)
        }
        var builder: SdkInitializer.Builder = SdkInitializer.builder()
        builder.setDebug(false)
        builder.init()
        RequestQueueHolder.init(this)
        // The database is initialized last, after the SDK and request queue.
        onDataBase()
    }
}

/*
 * Sets up MobPush notifications and, when Google Play services are available, stores the device
 * token in preferences. registerPush drives the flow: it checks Play services, then fetches the
 * token asynchronously. A non-empty token goes to storeAndNotifyToken, which checks the
 * "p_push_using" mode before saveTokenIfChanged writes it. A changed token clears "p_mapping_ok"
 * and posts a MainSync event on the activity's bus. configureFirebase only sets the notification
 * icons and Firebase auto-init.
 */
package com.belsato.own.box

import com.belsato.keepeyes.R
import android.app.Activity
import android.util.Log
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.view.ViewUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.mob.pushsdk.MobPush

object PushTokenManager {

    private fun saveTokenIfChanged(activity: Activity, gcm: String) {
        val oldGcm = getSavedToken(1)
        // When no token is saved yet, the new one counts as changed, so a first run also clears
        // the mapping flag and posts the sync event.
        if (oldGcm == null || oldGcm != gcm) {
            PrefsUtils.putString("p_push_gcm", gcm)
            PrefsUtils.putBoolean("p_mapping_ok", false)
            EventBusHolder.getBus(activity).post(Opera.MainSync())
        }
    }

    fun configureFirebase(autoInit: Boolean = true) {
        // 通知栏大图标与小图标的资源 ID
        MobPush.setNotifyLargeIcon(R.mipmap.push)
        MobPush.setNotifyIcon(R.mipmap.icon)
        FirebaseMessaging.getInstance().isAutoInitEnabled = autoInit
    }

    private fun checkPlayServices(activity: Activity): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        return if (resultCode != ConnectionResult.SUCCESS) {
            // A non-resolvable error finishes the activity, while a resolvable one only returns
            // false; either way registerPush skips the token request.
            if (!googleApiAvailability.isUserResolvableError(resultCode)) {
                activity.finish()
            }
            false
        } else {
            true
        }
    }

    @JvmStatic
    fun getSavedToken(channel: Int): String? {
        if (channel == 1) return PrefsUtils.getString4("p_push_gcm")
        return null
    }

    /**
     * 注册推送通道
     *
     * @param activity 用于检查 Google Play 服务的 Activity
     */
    fun registerPush(activity: Activity) {
        // 获取注册ID
        MobPush.getRegistrationId { regId: String? -> ViewUtils.ignore(regId) }

        // 检查 Google Play 服务
        if (checkPlayServices(activity)) {
            MobPush.getDeviceToken { gcmToken: String? ->
                if (gcmToken != null && "" != gcmToken) {
                    storeAndNotifyToken(activity, gcmToken)
                }
            }
        } else {
            // Without Play services, mode 1 is reset to -1. A later run that has Play services
            // then goes through the -1 branch again and sets the mode back to 1.
            if (PrefsUtils.getInt3("p_push_using", -1) == 1) {
                PrefsUtils.putInt("p_push_using", -1)
            }
        }
    }

    private fun storeAndNotifyToken(activity: Activity, gcmToken: String) {
        // 日志输出
        LogUtils.log("-------------------------GCM-TOKEN-------------------------")
        LogUtils.log("GCM-TOKEN - $gcmToken")
        Log.i("CamPush", "-------------------------GCM-TOKEN-------------------------")
        Log.i("CamPush", "GCM-TOKEN - $gcmToken")

        // 根据已保存的 push 类型进行处理
        when (PrefsUtils.getInt4("p_push_using")) {
            -1 -> {
                // Mode -1 is switched to 1 before saving. Any mode other than -1 or 1 leaves the
                // saved token untouched.
                PrefsUtils.putInt("p_push_using", 1)
                saveTokenIfChanged(activity, gcmToken)
            }
            1 -> saveTokenIfChanged(activity, gcmToken)
        }
    }
}

/*
 * Follows connectivity changes for an activity. startListening keeps the activity in this
 * singleton and registers a receiver for the connectivity-change broadcast. Each broadcast
 * classifies the active network, gives the raw code to IpCamManager, stores a remapped code and
 * posts it on the activity's event bus. The receiver reads the activity kept here, so
 * startListening must run before any broadcast arrives, and stopListening has an effect only after
 * it.
 */
package com.belsato.own.box

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.ixrelor.ipcam.lib.control.IpCamManager

/**
 * 网络变化辅助控制
 */

object NetBox {

    /**
     * This holds -1 until the first broadcast is handled, and after that always 0, 1 or 2.
     */
    private var networkType: Int = -1

    private lateinit var activity: Activity
    private lateinit var receiver: BroadcastReceiver

    @JvmStatic
    fun stopListening(activity: Activity) = try {
        activity.unregisterReceiver(receiver)
    } catch (e: Exception) {
    }

    @JvmStatic
    fun startListening(activity: Activity) {
        this.activity = activity
        receiver = NetChangeReceiver()
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        activity.registerReceiver(receiver, filter)
    }

    fun getNetworkType(): Int {
        return networkType
    }

    fun setNetworkType(void: Int) {
        this.networkType = void
    }

    /**
     * 网络变化广播接收器
     */
    class NetChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            val action = intent.action
            if (ConnectivityManager.CONNECTIVITY_ACTION == action) {

                // This uses the activity stored by startListening, not the context handed to
                // onReceive.
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // 状态码：0 WiFi，1 以太网，2 移动网络，3 无可用网络或其他
                var nType = 3

                //网络设备可用
                if (null != activeNetworkInfo && activeNetworkInfo.isAvailable) {

                    //获取可用网络类型
                    val network = activeNetworkInfo.type
                    nType = when (network) {
                        ConnectivityManager.TYPE_WIFI -> {
                            0
                        }
                        ConnectivityManager.TYPE_MOBILE -> {
                            2
                        }
                        ConnectivityManager.TYPE_ETHERNET -> {
                            1
                        }
                        else -> {
                            3
                        }
                    }
                }

                IpCamManager.getInstance()?.test(nType)

                //手动写入
                val type = when (nType) {
                    0, 1 -> {
                        1
                    }
                    2 -> {
                        2
                    }
                    else -> {
                        0
                    }
                }
                setNetworkType(type)

                EventBusHolder.getBus(activity)
                        .post(Opera.NetBox(getNetworkType()))
            }
        }
    }
}

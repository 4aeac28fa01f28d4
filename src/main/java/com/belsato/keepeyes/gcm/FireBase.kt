/*
 * Turns data push messages into camera alerts. Each message must carry a device id and a channel
 * index from 0 to 3. onCheck then decides whether the alert is worth showing. If it passes, the
 * device name is URL-decoded and the message type is mapped to an event text. The resulting
 * notification opens RealAC with the device id, name, channel and a push flag. On Android O and
 * later, the notification channel is created before posting, because the builder posts to that
 * channel id.
 */
package com.belsato.keepeyes.gcm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.RealAC
import com.belsato.own.app.OWN
import com.belsato.own.box.BitmapUtils
import com.belsato.own.box.LogUtils
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.StringUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.net.URLDecoder

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class FireBase : FirebaseMessagingService() {

    /**
     * Refreshes network state first, then passes only cameras known by id and channel that are not
     * the current camera. Example: the push is for ("A", 2) while ("A", 1) is open. The net value
     * differs in channel, so this is true. For ("A", 2) while ("A", 2) is open, it is false.
     */
    private fun onCheck(did: String, channel: Int): Boolean {
        NetStateHelper.update()
        if (OWN.own().checkCameraByIDAndChannel(did, channel)) {
            if (OWN.own().camera == null)
                return true
            return OWN.own().camera!!.net != did || OWN.own().camera!!.channel != channel
        }
        return false
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            val did = data["did"]
            val dsIndex = data["dsIndex"]
            // A missing dsIndex throws on !! and a non-numeric one fails toInt. Either is caught,
            // and the message is dropped silently.
            val channel = try {
                dsIndex!!.toInt()
            } catch (_: Exception) {
                return
            }
            if (StringUtils.isEmpty(did) || StringUtils.isEmpty(dsIndex)) return
            // For example, an index of 4 or -1 is dropped here.
            if (channel < 0 || channel > 3) return
            LogUtils.log("FCM推送 - $did - $channel")
            if (onCheck(did!!, channel)) {
                var devName = data["dev_name"]
                val mesgType = data["mesg_type"]
                try {
                    // Any decoding failure keeps the raw value of devName.
                    devName = URLDecoder.decode(devName, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val content: String
                // Both one- and two-digit forms of the type are accepted. Any other type leaves
                // the content empty, so the text is the name followed by a space.
                if (mesgType == "0" || mesgType == "00") {
                    content = getString(R.string.event_0)
                } else if (mesgType == "4" || mesgType == "04") {
                    content = getString(R.string.event_4)
                } else {
                    content = ""
                }

                val intent = Intent(this@FireBase, RealAC::class.java)
                intent.putExtra("did", did)
                intent.putExtra("devName", devName)
                intent.putExtra("channel", channel)
                intent.putExtra("pushflag", true)
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This local name shadows the Int channel only inside this block. The intent
                    // extra above already holds the number.
                    val channel = NotificationChannel("keepeyes", "KeepEyes", NotificationManager.IMPORTANCE_DEFAULT)
                    channel.enableVibration(true)
                    manager.createNotificationChannel(channel)
                }
                val builder = NotificationCompat.Builder(this@FireBase, "keepeyes")
                builder.setLargeIcon(BitmapUtils.toBitmap(ContextCompat.getDrawable(this@FireBase, R.mipmap.push)))
                builder.setSmallIcon(R.mipmap.icon)
                builder.setContentTitle(getString(R.string.app_name))
                builder.setContentText("$devName $content")
                builder.setAutoCancel(true)
                // Each notification gets its own request code, so its tap keeps the extras of its
                // own push.
                builder.setContentIntent(PendingIntent.getActivity(this@FireBase, NetStateHelper.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                // The notification id comes from its own nextId call, separate from the request
                // code above.
                manager.notify(NetStateHelper.nextId(), builder.build())
            }
        }
    }
}

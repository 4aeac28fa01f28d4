// Stand-in for the MobPush service (com.mob.pushsdk.MobPush). No push server is reached: the
// registration id and device token are made once per install, an alias goes nowhere, and a
// message handed to deliver() is shown as the SDK shows one (notification tag = mobNotifyId,
// id 0, tapping it opens the app with that message as extra "msg") and passed to the receivers.
package com.mob.pushsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MobPush {
    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static int notifyIcon;
    private static int notifyLargeIcon;

    public static synchronized void addPushReceiver(MobPushReceiver receiver) {
        receivers.add(receiver);
    }

    /**
     * Does nothing and never calls onAliasCallback, unlike MobPush, which registers the alias with
     * its server and reports the result to the receivers.
     */
    public static void setAlias(String value) {
    }

    /**
     * Does nothing and never calls onAliasCallback, unlike MobPush, which removes the alias on its
     * server and reports back.
     */
    public static void deleteAlias() {
    }

    public static void restartPush() {
    }

    public static void setNotifyIcon(int res) {
        notifyIcon = res;
    }

    public static void setNotifyLargeIcon(int res) {
        notifyLargeIcon = res;
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        // Answers at once with an id made and kept on the phone, unlike MobPush, which gets the
        // registration id from its server.
        callback.onCallback(installId("regId"));
    }

    public static void getDeviceToken(MobPushCallback<String> callback) {
        callback.onCallback(installId("token"));
    }

    /** An id made on first use and kept with the app's data. */
    private static synchronized String installId(String key) {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("mobpush_standin", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    /** A message from the push service: shown as a notification, then handed to the receivers. */
    public static void deliver(MobPushNotifyMessage message) {
        Context context = MobSDK.getContext();
        if (message.getMobNotifyId() == null) message.setMobNotifyId(UUID.randomUUID().toString());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("mobpush", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "mobpush");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(notifyIcon != 0 ? notifyIcon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle()).setContentText(message.getContent()).setAutoCancel(true);
        if (notifyLargeIcon != 0) builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), notifyLargeIcon));
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            open.putExtra("msg", message);
            builder.setContentIntent(PendingIntent.getActivity(context, message.getMobNotifyId().hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(message.getMobNotifyId(), 0, builder.build());
        List<MobPushReceiver> copy;
        synchronized (MobPush.class) {
            copy = new ArrayList<>(receivers);
        }
        for (MobPushReceiver receiver : copy) receiver.onNotifyMessageReceive(context, message);
    }
}

// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging): a plain
// Service; no push server reaches it, a message handed to onMessageReceived is all it gets.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

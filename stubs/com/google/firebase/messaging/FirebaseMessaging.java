// Stand-in for Firebase's FirebaseMessaging (com.google.firebase.messaging): only the auto-init
// flag; no token is ever fetched from a server.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private boolean autoInitEnabled = true;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    /**
     * The flag lives only in memory here and goes back to true on restart, unlike Firebase, which
     * keeps this setting across app restarts.
     */
    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }
}

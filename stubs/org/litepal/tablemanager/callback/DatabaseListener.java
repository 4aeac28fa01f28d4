// Stand-in for LitePal's DatabaseListener (org.litepal.tablemanager.callback): told when the
// database file is created or its version raised.
package org.litepal.tablemanager.callback;

public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}

// Stand-in for the project's wrapper of the camera vendor's TUTK P2P library (native): sessions to
// the in-process hubs of devicehub.HubRegistry, with message channels (see devicehub.HubSession).
// A TUTK session gives the password when it connects.
package com.ixrelor.ipcam.lib.control;

import devicehub.HubRegistry;
import devicehub.HubSession;

public class TutkApi {
    public static final int ER_NoERROR = 0;
    public static final int ER_WRONG_PASSWORD = HubRegistry.ERROR_WRONG_PASSWORD;
    public static final int ER_SESSION_CLOSED = HubRegistry.ERROR_SESSION_CLOSED;

    public static int initialize() {
        return ER_NoERROR;
    }

    public static int deInitialize() {
        HubRegistry.closeAll();
        return ER_NoERROR;
    }

    /**
     * Returns a session id (>= 0), HubRegistry.ERROR_DEVICE_NOT_ONLINE or ER_WRONG_PASSWORD.
     */
    public static int connect(String uid, String password) {
        return HubRegistry.open(uid, password, false);
    }

    public static int check(int sid) {
        HubSession s = HubRegistry.session(sid);
        return s == null ? ER_SESSION_CLOSED : s.check();
    }

    public static int write(int sid, int channel, byte[] data, int size) {
        HubSession s = HubRegistry.session(sid);
        return s == null ? ER_SESSION_CLOSED : s.write(channel, data, size);
    }

    public static int read(int sid, int channel, byte[] buf, int[] size, int timeoutMs) {
        HubSession s = HubRegistry.session(sid);
        return s == null ? ER_SESSION_CLOSED : s.read(channel, buf, size, timeoutMs);
    }

    public static void close(int sid) {
        HubSession s = HubRegistry.session(sid);
        if (s != null) {
            s.close();
        }
    }
}

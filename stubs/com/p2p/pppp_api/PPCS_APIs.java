// Stand-in for the camera vendor's PPCS P2P library (native in the vendor SDK): sessions to the
// in-process hubs of devicehub.HubRegistry, with message channels (see devicehub.HubSession).
// A PPCS session needs no password; the device checks it with the login command.
package com.p2p.pppp_api;

import devicehub.HubRegistry;
import devicehub.HubSession;

public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_SESSION_CLOSED = HubRegistry.ERROR_SESSION_CLOSED;

    public static int PPCS_Initialize() {
        HubRegistry.init();
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_DeInitialize() {
        HubRegistry.closeAll();
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Connects to the device; mode is the connect mode byte (LAN/P2P/relay bits), all the same
     * here. Returns a session handle (>= 0) or an error.
     */
    public static int PPCS_Connect(String did, byte mode, int udpPort) {
        return HubRegistry.open(did, null, true);
    }

    /**
     * Stops connects in progress. Connects here never wait, so there is nothing to stop.
     */
    public static int PPCS_Connect_Break() {
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Check(int handle) {
        HubSession s = HubRegistry.session(handle);
        return s == null ? ERROR_PPCS_SESSION_CLOSED : s.check();
    }

    public static int PPCS_Write(int handle, byte channel, byte[] data, int size) {
        HubSession s = HubRegistry.session(handle);
        return s == null ? ERROR_PPCS_SESSION_CLOSED : s.write(channel, data, size);
    }

    /**
     * One message of the channel into buf, its length into size[0]; waits up to timeoutMs.
     */
    public static int PPCS_Read(int handle, byte channel, byte[] buf, int[] size, int timeoutMs) {
        HubSession s = HubRegistry.session(handle);
        return s == null ? ERROR_PPCS_SESSION_CLOSED : s.read(channel, buf, size, timeoutMs);
    }

    public static int PPCS_Close(int handle) {
        HubSession s = HubRegistry.session(handle);
        if (s != null) {
            s.close();
        }
        return ERROR_PPCS_SUCCESSFUL;
    }
}

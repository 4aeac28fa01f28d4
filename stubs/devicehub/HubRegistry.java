// Stand-in for the camera vendor's P2P SDK, the device side: the hubs that exist, keyed by device
// id, and the sessions to them that the SDK stand-ins (com.p2p.pppp_api.PPCS_APIs,
// com.ixrelor.ipcam.lib.control.TutkApi) open. Hubs are given from outside: tests call add(), a
// run gives -Ddevicehub.hubs="DID,password,cameras;DID2,password,cameras" (read when the SDK is
// initialized) and -Ddevicehub.lan=ADDRESS to answer the LAN search on ADDRESS:18525.
package devicehub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HubRegistry {
    public static final int ERROR_DEVICE_NOT_ONLINE = -3;
    public static final int ERROR_WRONG_PASSWORD = -2;
    public static final int ERROR_INVALID_PARAMETER = -5;
    public static final int ERROR_TIME_OUT = -6;
    public static final int ERROR_SESSION_CLOSED = -7;

    static final Map<String, Hub> hubs = new ConcurrentHashMap<>();
    static final Map<Integer, HubSession> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger nextSession = new AtomicInteger(1);
    private static boolean initialized = false;
    private static DatagramSocket lanSocket = null;

    /**
     * Called when the SDK is initialized: the hubs and LAN answer of the system properties, once.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        String spec = System.getProperty("devicehub.hubs");
        if (spec != null) {
            for (String item : spec.split(";")) {
                String[] f = item.trim().split(",");
                if (f.length >= 2) {
                    add(f[0].trim(), f[1].trim(), f.length > 2 ? Integer.parseInt(f[2].trim()) : 1);
                }
            }
        }
        String lan = System.getProperty("devicehub.lan");
        if (lan != null) {
            try {
                startLanResponder(InetAddress.getByName(lan), 18525);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers the app's LAN search (0x48 0x59 1 1) for every online hub, to the asker: 280
     * bytes, 18521 low byte first at 0 (as the app reads it), IP text at 4, MAC at 84, device id at 256.
     */
    public static synchronized void startLanResponder(InetAddress address, int port) throws IOException {
        if (lanSocket != null) {
            return;
        }
        final DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
        lanSocket = socket;
        Thread t = new Thread(() -> {
            byte[] buf = new byte[16];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket ask = new DatagramPacket(buf, buf.length);
                    socket.receive(ask);
                    if (ask.getLength() >= 4 && buf[0] == 0x48 && buf[1] == 0x59) {
                        for (Hub hub : hubs.values()) {
                            if (hub.online) {
                                byte[] answer = hub.lanAnswer();
                                socket.send(new DatagramPacket(answer, answer.length, ask.getSocketAddress()));
                            }
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }, "hub-lan");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized void stopLanResponder() {
        if (lanSocket != null) {
            lanSocket.close();
            lanSocket = null;
        }
    }

    /**
     * A hub with cameras on channels 0..cameras-1 (at most 4), online, with the given password.
     * An existing hub of that id is replaced.
     */
    public static Hub add(String did, String password, int cameras) {
        Hub hub = new Hub(did, password, cameras);
        Hub old = hubs.put(did, hub);
        if (old != null) {
            old.setOnline(false);
        }
        return hub;
    }

    public static Hub get(String did) {
        return hubs.get(did);
    }

    public static void remove(String did) {
        Hub hub = hubs.remove(did);
        if (hub != null) {
            hub.setOnline(false);
        }
    }

    public static void clear() {
        for (String did : hubs.keySet()) {
            remove(did);
        }
    }

    /**
     * Opens a session. A null password (PPCS) is checked later by the login command.
     */
    public static int open(String did, String password, boolean ppcs) {
        Hub hub = did == null ? null : hubs.get(did);
        if (hub == null || !hub.online) {
            return ERROR_DEVICE_NOT_ONLINE;
        }
        if (!ppcs && !hub.password.equals(password)) {
            return ERROR_WRONG_PASSWORD;
        }
        HubSession s = new HubSession(nextSession.getAndIncrement(), hub, ppcs);
        sessions.put(s.id, s);
        hub.sessions.add(s);
        return s.id;
    }

    public static HubSession session(int id) {
        return sessions.get(id);
    }

    public static void closeAll() {
        for (HubSession s : sessions.values()) {
            s.close();
        }
    }
}

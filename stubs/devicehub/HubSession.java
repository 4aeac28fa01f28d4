// Part of the stand-in for the camera vendor's P2P SDK (see HubRegistry): one session between the
// app and an in-process hub. Messages keep their bounds: one write is one read on the other side.
package devicehub;

import com.p2p.pppp_api.AVFrameHead;
import com.tutk.IOTC.Packet;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HubSession {
    /**
     * Channels of a session. IOCTRL carries [type int][size int][payload] both ways. App to hub,
     * VIDEO [on int][camera int] starts/stops live video, AUDIO [on int] the sound, FILE [on int]
     * the file of the last 33068. Hub to app, VIDEO and AUDIO carry one frame each (frame head +
     * data; AVFrameHead on PPCS sessions, the 16-byte frame info on TUTK ones), FILE chunks of the
     * file and an empty message at its end, NOTIFY the pushed events.
     */
    public static final int CH_IOCTRL = 0, CH_VIDEO = 1, CH_AUDIO = 2, CH_FILE = 3, CH_NOTIFY = 4, CHANNELS = 5;

    public final int id;
    public final Hub hub;
    public final boolean ppcs;
    volatile boolean closed = false;
    volatile boolean loggedIn;
    volatile boolean audioOn = false;
    final LinkedBlockingQueue<byte[]>[] toApp = new LinkedBlockingQueue[CHANNELS];

    HubSession(int id, Hub hub, boolean ppcs) {
        this.id = id;
        this.hub = hub;
        this.ppcs = ppcs;
        // A TUTK session gave the password when it connected.
        this.loggedIn = !ppcs;
        for (int i = 0; i < CHANNELS; i++) {
            toApp[i] = new LinkedBlockingQueue<>();
        }
    }

    // ---- app side ----

    public int write(int channel, byte[] data, int size) {
        if (closed || !hub.online) {
            return HubRegistry.ERROR_SESSION_CLOSED;
        }
        if (channel < 0 || channel >= CHANNELS) {
            return HubRegistry.ERROR_INVALID_PARAMETER;
        }
        hub.onMessage(this, channel, Arrays.copyOf(data, size));
        return size;
    }

    /**
     * Takes the next message of the channel into buf (cut to buf's length), its length into
     * size[0]. Returns 0, ERROR_TIME_OUT when none came in timeoutMs, or ERROR_SESSION_CLOSED.
     */
    public int read(int channel, byte[] buf, int[] size, int timeoutMs) {
        if (closed) {
            return HubRegistry.ERROR_SESSION_CLOSED;
        }
        if (channel < 0 || channel >= CHANNELS) {
            return HubRegistry.ERROR_INVALID_PARAMETER;
        }
        byte[] msg;
        try {
            msg = toApp[channel].poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            msg = null;
        }
        if (msg == null) {
            return closed ? HubRegistry.ERROR_SESSION_CLOSED : HubRegistry.ERROR_TIME_OUT;
        }
        int n = Math.min(msg.length, buf.length);
        System.arraycopy(msg, 0, buf, 0, n);
        size[0] = n;
        return 0;
    }

    public int check() {
        return closed || !hub.online ? HubRegistry.ERROR_SESSION_CLOSED : 0;
    }

    public void close() {
        if (!closed) {
            closed = true;
            hub.onClose(this);
            HubRegistry.sessions.remove(id);
        }
    }

    // ---- hub side ----

    void send(int channel, byte[] msg) {
        if (!closed) {
            toApp[channel].offer(msg);
        }
    }

    void sendIoctrl(int type, byte[] payload) {
        byte[] msg = new byte[8 + payload.length];
        System.arraycopy(Packet.intToByteArray_Little(type), 0, msg, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(payload.length), 0, msg, 4, 4);
        System.arraycopy(payload, 0, msg, 8, payload.length);
        send(CH_IOCTRL, msg);
    }

    void sendFrame(int channel, int codecId, int flag, int onlineNum, int timeStamp, byte[] data) {
        byte[] head;
        if (ppcs) {
            head = AVFrameHead.toBytes(codecId, flag, onlineNum, data.length, timeStamp);
        } else {
            head = new byte[16];
            head[0] = (byte) codecId;
            head[1] = (byte) (codecId >>> 8);
            head[2] = (byte) flag;
            head[4] = (byte) onlineNum;
            System.arraycopy(Packet.intToByteArray_Little(timeStamp), 0, head, 12, 4);
        }
        byte[] msg = new byte[head.length + data.length];
        System.arraycopy(head, 0, msg, 0, head.length);
        System.arraycopy(data, 0, msg, head.length, data.length);
        send(channel, msg);
    }
}

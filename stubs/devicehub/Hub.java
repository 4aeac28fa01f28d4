// Part of the stand-in for the camera vendor's P2P SDK (see HubRegistry): one camera hub with up
// to 4 cameras. It keeps its own settings, answers every ioctrl the app sends from them, pushes
// events, streams live and recorded video with sound, and sends record files.
// Request layouts are those of com.tutk.IOTC.AVIOCTRLDEFs and com.belsato.own.box.IoCtrl (login:
// password[32] @0, user id @32, flag byte @36; every other IoCtrl request: its int arguments in
// order, little-endian). The reply of request type T is T + 1.
package devicehub;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import stubs.server.ServerStandIn;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class Hub {
    public static final int EVENT_BATTERY_LOW = 32769, EVENT_POWER_IN = 32770, EVENT_CAMERA_ONLINE = 32773,
            EVENT_CAMERA_OFFLINE = 32774, EVENT_WIFI_SIGNAL = 32777, EVENT_CAMERA_LIST = 32778, EVENT_CAMERA_UPGRADE = 32779;
    static final int CODEC_H264 = 78, CODEC_PCM = 140;

    public final String did;
    public volatile String password;
    public volatile boolean online = true;

    public String name = "HomeBase";
    public String model = "HB-4";
    public String version = "V12.3.5build9";
    public String mac;
    public String statusText = "normal";
    /** 0 Recorder, 1 HomeBase, 2 Normal. */
    public int workMode = 2;
    /** LED1..3 = bits 0..2. */
    public int ledBits = 7;
    public int volumeMode = 0, volume = 60;
    /** 1 auto, 2 Wi-Fi, 3 4G. */
    public int netMode = 2;
    public String wifiSsid = "HomeWiFi", wifiPassword = "12345678";
    /** 1 connected, 2 failed. */
    public int wifiStatus = 1;
    public final List<String> wifiAps = new ArrayList<>(Arrays.asList("HomeWiFi", "Office", "Guest"));
    public int gmtHours = 0, gmtMinutes = 0;
    /** Per work mode 0 (safe) and 1 (sleep): 0x1 record, 0x2 notice, 0x4 camera alarm, 0x8 hub alarm. */
    public final int[] securityFlags = {0x3, 0x1};
    public int storageTotalMB = 30000, storageFreeMB = 20000;
    public int cloudOn = 0;
    /** Login reply byte 8: 0x01 plan, 0x02 reset, 0x04 ruler view, 0x08 cloud record. */
    public int capabilities = 0x0F;
    public boolean monthMap = true;
    public final Camera[] cameras = new Camera[4];
    public final List<Record> records = new CopyOnWriteArrayList<>();

    final List<HubSession> sessions = new CopyOnWriteArrayList<>();

    public static class Camera {
        public int channel;
        public boolean present;
        public int online = 1, devType = 1, batLevel = 80, batStatus = 0, signal = -50;
        public String name;
        public int cameraEnable = 1, nightEnable = 0, ledEnable = 1;
        /** -1 long offline, 1 unbound, 2 bound, 0 none. */
        public int update = 0;
        /** 0, 1, 2. */
        public int workMode = 0;
        public int motionEnable = 1, motionSensitivity = 60, motionType = 0;
        public int recordLength = 30, recordGap = 10, recordFinish = 1;
        public String mcuVersion = "A.1.2-34", dspVersion = "1.0-7";
        public int standby = 0;
    }

    public static class Record {
        public final int channel;
        /** Start as the device's wall clock, read in the phone's zone. */
        public final long start;
        public final int duration;
        public final int event;

        public Record(int channel, long start, int duration, int event) {
            this.channel = channel;
            this.start = start;
            this.duration = duration;
            this.event = event;
        }

        byte[] utctime() {
            return AVIOCTRLDEFs.STimeDay.parseContent(start);
        }
    }

    Hub(String did, String password, int cameraCount) {
        this.did = did;
        this.password = password;
        int h = did.hashCode();
        // The MAC is not a vendor address but 02:00, a locally administered prefix, followed by
        // the four bytes of did.hashCode(), so the same id always gives the same MAC.
        this.mac = String.format("02:00:%02X:%02X:%02X:%02X", h >>> 24, (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff);
        for (int i = 0; i < 4; i++) {
            cameras[i] = new Camera();
            cameras[i].channel = i;
            cameras[i].present = i < cameraCount;
            cameras[i].name = "Camera" + (i + 1);
        }
        // Records of the last three days: one every three hours while the time has passed.
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 10);
        c.set(Calendar.HOUR_OF_DAY, 1);
        c.add(Calendar.DAY_OF_MONTH, -2);
        for (int i = 0; c.getTimeInMillis() < now; i++, c.add(Calendar.HOUR_OF_DAY, 3)) {
            for (int ch = 0; ch < cameraCount && ch < 4; ch++) {
                // These records exist only in memory. For i = 0 the first is at 01:10 two days
                // ago, 20 s long with event 1, and channel 1's record is one minute later. Each
                // next step adds three hours and 10 s of length (back to 20 after 50), and flips
                // the event between 1 and 2.
                records.add(new Record(ch, c.getTimeInMillis() + ch * 60000L, 20 + (i % 4) * 10, i % 2 + 1));
            }
        }
    }

    // ---- for tests and runs ----

    public Camera camera(int channel) {
        return cameras[channel];
    }

    public void addRecord(int channel, long start, int duration, int event) {
        records.add(new Record(channel, start, duration, event));
    }

    /**
     * Whether video of the channel goes to a session now (live or a record, not paused).
     */
    public boolean streaming(int channel) {
        for (Stream st : streams.values()) {
            if (st.channel == channel && !st.paused) {
                return true;
            }
        }
        return false;
    }

    /**
     * Going offline closes every session; connects fail until it is online again.
     */
    public void setOnline(boolean on) {
        online = on;
        if (!on) {
            for (HubSession s : sessions) {
                s.close();
            }
        }
    }

    /**
     * Pushes an event to every session: type, channel @16, value @20.
     */
    public void push(int eventType, int channel, int value) {
        byte[] data = new byte[24];
        put(data, 0, eventType);
        put(data, 16, channel);
        put(data, 20, value);
        for (HubSession s : sessions) {
            s.send(HubSession.CH_NOTIFY, data);
        }
    }

    /**
     * Pushes the camera list (EVENT_CAMERA_LIST): count @16, result @20, the records from 24.
     */
    public void pushCameraList() {
        byte[] list = cameraList();
        byte[] data = new byte[24 + 4 * 76];
        put(data, 0, EVENT_CAMERA_LIST);
        put(data, 16, Packet.byteArrayToInt_Little(list, 0));
        System.arraycopy(list, 8, data, 24, 4 * 76);
        for (HubSession s : sessions) {
            s.send(HubSession.CH_NOTIFY, data);
        }
    }

    /**
     * Answer to the LAN search, see HubRegistry.startLanResponder.
     */
    byte[] lanAnswer() {
        byte[] r = new byte[280];
        r[0] = 0x59;
        r[1] = 0x48;
        putStr(r, 4, "127.0.0.1", 16);
        String[] parts = mac.split(":");
        for (int k = 0; k < 6; k++) {
            r[84 + k] = (byte) Integer.parseInt(parts[k], 16);
        }
        putStr(r, 256, did, 21);
        return r;
    }

    // ---- session traffic ----

    void onMessage(HubSession s, int channel, byte[] msg) {
        switch (channel) {
            case HubSession.CH_IOCTRL:
                if (msg.length >= 8) {
                    int size = Math.min(Packet.byteArrayToInt_Little(msg, 4), msg.length - 8);
                    ioctrl(s, Packet.byteArrayToInt_Little(msg, 0), Arrays.copyOfRange(msg, 8, 8 + size));
                }
                break;
            case HubSession.CH_VIDEO:
                stopStream(s);
                if (msg.length >= 8 && i(msg, 0) == 1) {
                    startStream(s, i(msg, 4) & 3, null, 0);
                }
                break;
            case HubSession.CH_AUDIO:
                s.audioOn = msg.length >= 4 && i(msg, 0) == 1;
                break;
            case HubSession.CH_FILE:
                synchronized (s) {
                    FileSender f = fileSenders.remove(s);
                    if (f != null) {
                        f.running = false;
                    }
                    if (msg.length >= 4 && i(msg, 0) == 1 && f != null && f.record != null) {
                        f = new FileSender(s, f.record);
                        fileSenders.put(s, f);
                        new Thread(f, "hub-file-" + did).start();
                    }
                }
                break;
            default:
                break;
        }
    }

    void onClose(HubSession s) {
        sessions.remove(s);
        stopStream(s);
        FileSender f = fileSenders.remove(s);
        if (f != null) {
            f.running = false;
        }
    }

    private void ioctrl(HubSession s, int type, byte[] p) {
        if (type != 16 && !s.loggedIn) {
            // Nothing is answered before the login.
            return;
        }
        byte[] r;
        switch (type) {
            case 16: {
                String pwd = str(p, 0, 32);
                int result = pwd.equals(password) ? 0 : 1;
                s.loggedIn = s.loggedIn || result == 0;
                r = new byte[12];
                put(r, 0, result);
                r[8] = (byte) capabilities;
                r[11] = (byte) (monthMap ? 1 : 0);
                s.sendIoctrl(16, r);
                return;
            }
            case 810:
                r = ints(CODEC_PCM, 8000, 0, 1);
                break;
            case 818: {
                int result = str(p, 0, 32).equals(password) ? 0 : -1;
                if (result == 0) {
                    password = str(p, 32, 32);
                }
                r = ints(result);
                break;
            }
            case 832: {
                r = new byte[4 + wifiAps.size() * AVIOCTRLDEFs.SWifiAp.getTotalSize()];
                put(r, 0, wifiAps.size());
                for (int n = 0; n < wifiAps.size(); n++) {
                    // The list is the fixed wifiAps, not a radio scan. Signal strength is made up
                    // by position (90, 70, 50 for the three first entries), and the joined network
                    // is marked by matching its name.
                    byte[] ap = AVIOCTRLDEFs.SWifiAp.parseContent(utf8(wifiAps.get(n)), 1, 4, 90 - n * 20,
                            wifiAps.get(n).equals(wifiSsid) ? 1 : 0);
                    System.arraycopy(ap, 0, r, 4 + n * ap.length, ap.length);
                }
                break;
            }
            case 834:
                wifiSsid = str(p, 0, 32);
                wifiPassword = str(p, 32, 32);
                // No connection is tried. Joining succeeds exactly when the SSID is in wifiAps and
                // the password has at least 8 characters, and success switches netMode to Wi-Fi
                // (2).
                wifiStatus = wifiAps.contains(wifiSsid) && wifiPassword.length() >= 8 ? 1 : 2;
                if (wifiStatus == 1) {
                    netMode = 2;
                }
                r = ints(0);
                break;
            case 836:
                r = new byte[68];
                putStr(r, 0, wifiSsid, 32);
                putStr(r, 32, wifiPassword, 32);
                r[64] = 1;
                r[65] = 4;
                r[66] = 90;
                r[67] = (byte) wifiStatus;
                break;
            case 896:
                storageFreeMB = storageTotalMB;
                r = ints(0);
                break;
            case 1105:
            case 1107:
                if (type == 1107) {
                    name = str(p, 0, 24);
                }
                r = new byte[24];
                putStr(r, 0, name, 24);
                break;
            case 1137: {
                r = new byte[276];
                put(r, 0, 276);
                put(r, 4, 1);
                put(r, 8, gmtHours);
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd;HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                long now = System.currentTimeMillis();
                putStr(r, 12, f.format(new Date(now + (gmtHours * 60L + (gmtHours < 0 ? -gmtMinutes : gmtMinutes)) * 60000L)), 256);
                put(r, 268, (int) (now / 1000));
                put(r, 272, gmtMinutes);
                break;
            }
            case 1139:
                gmtHours = i(p, 8);
                gmtMinutes = i(p, 272);
                r = ints(0);
                break;
            case 1287:
                r = monthMap(i(p, 4), i(p, 8), i(p, 12));
                break;
            case 792:
                listEvents(s, p);
                return;
            case 794:
                playback(s, p);
                return;
            case 33044: {
                int flag = i(p, 0);
                s.sendIoctrl(33045, ints(flag, 0));
                restart(flag == 1);
                return;
            }
            case 33048:
                r = ints(volumeMode, volume);
                break;
            case 33050:
                volumeMode = i(p, 0);
                volume = i(p, 4);
                r = ints(0);
                break;
            case 33068: {
                Record rec = findRecord(i(p, 12), Arrays.copyOfRange(p, 4, 12));
                synchronized (s) {
                    FileSender old = fileSenders.put(s, new FileSender(s, rec));
                    if (old != null) {
                        old.running = false;
                    }
                }
                r = ints(rec == null ? 0 : recordFile(rec).length);
                break;
            }
            case 33070:
                synchronized (s) {
                    FileSender f = fileSenders.remove(s);
                    if (f != null) {
                        f.running = false;
                    }
                }
                r = ints(0);
                break;
            case 33128:
                r = new byte[8];
                r[4] = (byte) netMode;
                break;
            case 33144:
                r = ints(0, cloudOn);
                break;
            case 38917: {
                Camera c = cameras[i(p, 0) & 3];
                r = ints(0, 0, c.channel, c.motionEnable, c.motionSensitivity, c.motionType);
                break;
            }
            case 38919: {
                Camera c = cameras[i(p, 0) & 3];
                c.motionEnable = i(p, 4);
                c.motionSensitivity = i(p, 8);
                c.motionType = i(p, 12);
                r = ints(0);
                break;
            }
            case 38921:
                r = ints(0, cameras[i(p, 0) & 3].workMode);
                break;
            case 38923:
                cameras[i(p, 0) & 3].workMode = i(p, 4);
                // result and the mode now set (WorkModeActivity reads both)
                r = ints(0, i(p, 4));
                break;
            case 38925: {
                Camera c = cameras[i(p, 0) & 3];
                r = ints(0, c.recordLength, c.recordGap, c.recordFinish);
                break;
            }
            case 38927: {
                Camera c = cameras[i(p, 0) & 3];
                c.recordLength = i(p, 4);
                c.recordGap = i(p, 8);
                c.recordFinish = i(p, 12);
                r = ints(0);
                break;
            }
            case 38929: {
                Camera c = cameras[i(p, 0) & 3];
                r = new byte[144];
                put(r, 0, c.present ? 0 : 1);
                putStr(r, 4, did + "-" + c.channel, 32);
                putStr(r, 36, c.name, 32);
                putStr(r, 68, c.mcuVersion, 32);
                putStr(r, 100, c.dspVersion, 32);
                put(r, 132, c.batLevel);
                put(r, 136, c.batStatus);
                put(r, 140, c.standby);
                break;
            }
            case 38931: {
                Camera c = cameras[i(p, 0) & 3];
                c.name = str(p, 8, 32);
                r = ints(0);
                break;
            }
            case 38937:
                r = ints(0, workMode);
                break;
            case 38939:
                workMode = i(p, 0);
                r = ints(0);
                break;
            case 38941:
                r = ints(0, securityFlags[i(p, 0) & 1]);
                break;
            case 38943:
                securityFlags[i(p, 0) & 1] = i(p, 4);
                r = ints(0);
                break;
            case 38947:
                r = ints(0, ledBits);
                break;
            case 38949: {
                int bit = 1 << (i(p, 0) & 3);
                ledBits = i(p, 4) != 0 ? ledBits | bit : ledBits & ~bit;
                r = ints(0);
                break;
            }
            case 38951: {
                int result = upgrade(i(p, 0));
                s.sendIoctrl(38952, ints(result));
                if (result == 0 && (i(p, 0) & 16) != 0) {
                    // the hub takes its new firmware by restarting
                    restart(false);
                } else if (result == 0) {
                    // a camera reports its upgrade: under way (it restarts), back online, then done
                    final int mask = i(p, 0);
                    new Thread(() -> {
                        for (int[] event : new int[][] {{EVENT_CAMERA_UPGRADE, 1}, {EVENT_CAMERA_ONLINE, 0}, {EVENT_CAMERA_UPGRADE, 2}}) {
                            sleep(500);
                            for (Camera c : cameras) {
                                if ((mask & (1 << c.channel)) != 0) {
                                    push(event[0], c.channel, event[1]);
                                }
                            }
                        }
                    }, "hub-upgrade-" + did).start();
                }
                return;
            }
            case 38953:
                r = new byte[184];
                putStr(r, 0, model, 16);
                // the app reads 16 bytes for each of the id and the MAC: both without separators
                putStr(r, 16, did.replace("-", ""), 16);
                putStr(r, 32, version, 64);
                putStr(r, 96, statusText, 64);
                putStr(r, 160, mac.replace(":", ""), 16);
                put(r, 176, storageTotalMB);
                put(r, 180, storageFreeMB);
                break;
            case 38955:
                r = cameraList();
                break;
            case 38961:
                cameras[i(p, 0) & 3].cameraEnable = i(p, 4);
                r = ints(0);
                break;
            case 38963:
                cameras[i(p, 0) & 3].nightEnable = i(p, 4);
                r = ints(0);
                break;
            case 38965:
                cameras[i(p, 0) & 3].ledEnable = i(p, 4);
                r = ints(0);
                break;
            case 38979: {
                Camera c = cameras[i(p, 0) & 3];
                c.present = false;
                for (Record rec : records) {
                    if (rec.channel == c.channel) {
                        records.remove(rec);
                    }
                }
                r = ints(0);
                break;
            }
            case 38981: {
                int ch = i(p, 160);
                int count = Math.min(i(p, 164), 20);
                for (int n = 0; n < count; n++) {
                    Record rec = findRecord(ch, Arrays.copyOfRange(p, n * 8, n * 8 + 8));
                    if (rec != null) {
                        records.remove(rec);
                    }
                }
                r = ints(0);
                break;
            }
            case 39203:
                cloudOn = i(p, 0);
                r = ints(0);
                break;
            default:
                // Unknown requests get no answer.
                return;
        }
        s.sendIoctrl(type + 1, r);
    }

    private byte[] cameraList() {
        byte[] r = new byte[8 + 4 * 76];
        int count = 0;
        for (Camera c : cameras) {
            int at = 8 + c.channel * 76;
            put(r, at, c.channel);
            if (c.present) {
                count++;
                put(r, at + 4, 1);
                put(r, at + 8, c.online);
                put(r, at + 12, c.devType);
                put(r, at + 16, c.batLevel);
                put(r, at + 20, c.batStatus);
                put(r, at + 24, c.signal);
                putStr(r, at + 28, c.name, 32);
                put(r, at + 60, c.cameraEnable);
                put(r, at + 64, c.nightEnable);
                put(r, at + 68, c.ledEnable);
                put(r, at + 72, c.update);
            }
        }
        put(r, 0, count);
        return r;
    }

    private byte[] monthMap(int year, int month, int channel) {
        byte[] r = new byte[4 + 31];
        put(r, 0, channel);
        Calendar c = Calendar.getInstance();
        for (Record rec : records) {
            c.setTimeInMillis(rec.start);
            if (rec.channel == channel && c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                r[4 + c.get(Calendar.DAY_OF_MONTH) - 1] = 1;
            }
        }
        return r;
    }

    /**
     * 793 pages of up to 30 records: channel, total @4, count @8, page index @12, end flag @13,
     * the records from 16.
     */
    private void listEvents(HubSession s, byte[] p) {
        int channel = i(p, 0);
        long from = wallClock(Arrays.copyOfRange(p, 4, 12));
        long to = wallClock(Arrays.copyOfRange(p, 12, 20));
        List<Record> found = new ArrayList<>();
        for (Record rec : records) {
            if (rec.channel == channel && rec.start >= from - 999 && rec.start <= to) {
                found.add(rec);
            }
        }
        int page = 0;
        int n = 0;
        do {
            int count = Math.min(30, found.size() - n);
            byte[] r = new byte[16 + count * 12];
            put(r, 0, channel);
            put(r, 4, found.size());
            put(r, 8, count);
            r[12] = (byte) page++;
            r[13] = (byte) (n + count >= found.size() ? 1 : 0);
            for (int k = 0; k < count; k++, n++) {
                Record rec = found.get(n);
                System.arraycopy(AVIOCTRLDEFs.SAvEvent.parseContent(rec.utctime(), rec.event, 0, rec.duration), 0, r, 16 + k * 12, 12);
            }
            s.sendIoctrl(793, r);
        } while (n < found.size());
    }

    /**
     * 794: channel, mode @4 (16 start at moveIndex @8 seconds, 1 stop, 0 pause/resume), the
     * record's utctime @12. 795 answers type and result; type 7 when the record has ended.
     */
    private void playback(HubSession s, byte[] p) {
        int channel = i(p, 0);
        int mode = i(p, 4);
        if (mode == 16) {
            Record rec = findRecord(channel, Arrays.copyOfRange(p, 12, 20));
            stopStream(s);
            if (rec == null) {
                s.sendIoctrl(795, ints(16, -1));
                return;
            }
            s.sendIoctrl(795, ints(16, 0));
            startStream(s, channel, rec, i(p, 8) * 1000);
        } else if (mode == 1) {
            stopStream(s);
            s.sendIoctrl(795, ints(1, 0));
        } else {
            Stream st = streams.get(s);
            if (st != null) {
                st.paused = !st.paused;
            }
            s.sendIoctrl(795, ints(mode, 0));
        }
    }

    /**
     * Takes the firmware that the firmware server offers for the chip, as the app's check read it:
     * "X-V12.3.6build1" for the hub (chip "12"), "A.1.3-40@DSP1.1-9" for a camera (chip "A").
     * -1 when none is offered.
     */
    private int upgrade(int mask) {
        if ((mask & 16) != 0) {
            // No image is fetched or flashed: the version text is swapped at once. For example,
            // "V12.3.5build9" asks for chip "12", and an offer such as "X-V12.3.6build1" becomes
            // "V12.3.6build1".
            String offer = ServerStandIn.firmware(version.substring(1, version.indexOf('.')));
            if (offer == null) {
                return -1;
            }
            version = offer.substring(offer.indexOf('-') + 1);
            return 0;
        }
        for (Camera c : cameras) {
            if ((mask & (1 << c.channel)) != 0) {
                if (!c.present) {
                    return 1;
                }
                if (c.batLevel < 20) {
                    return 3;
                }
                String offer = ServerStandIn.firmware(c.mcuVersion.substring(0, c.mcuVersion.indexOf('.')));
                if (offer == null) {
                    return -1;
                }
                c.mcuVersion = offer.substring(0, offer.indexOf('@'));
                c.dspVersion = offer.substring(offer.indexOf("DSP") + 3);
            }
        }
        return 0;
    }

    /**
     * Restart: offline for three seconds. Factory reset also brings back the first settings.
     */
    private void restart(final boolean reset) {
        new Thread(() -> {
            sleep(300);
            setOnline(false);
            if (reset) {
                // A factory reset here restores only the password, the name and the hub work mode.
                // Wi-Fi, camera, LED, volume and security settings keep their values.
                password = "123";
                name = "HomeBase";
                workMode = 2;
            }
            sleep(3000);
            online = true;
        }, "hub-restart-" + did).start();
    }

    private Record findRecord(int channel, byte[] utctime) {
        for (Record rec : records) {
            if (rec.channel == channel && Arrays.equals(rec.utctime(), utctime)) {
                return rec;
            }
        }
        return null;
    }

    /**
     * The file of a record: one frame a second of its video.
     */
    static byte[] recordFile(Record rec) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int t = 0; t < rec.duration; t++) {
            byte[] f = videoFrame(rec.channel, t * 1000, t);
            out.write(f, 0, f.length);
        }
        return out.toByteArray();
    }

    static byte[] videoFrame(int channel, int timeMs, int n) {
        // The picture is a flat colour. Brightness climbs one step per 100 ms from 40 to 189 and
        // starts over every 15 s. The colour depends only on the channel (channel 0: cb 90, cr
        // 160; channel 3: cb 210, cr 70).
        return H264.frame(n, 40 + (timeMs / 100) % 150, 90 + channel * 40, 160 - channel * 30);
    }

    // ---- streams ----

    private final java.util.Map<HubSession, Stream> streams = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<HubSession, FileSender> fileSenders = new java.util.concurrent.ConcurrentHashMap<>();

    private void startStream(HubSession s, int channel, Record rec, int fromMs) {
        Stream st = new Stream(s, channel, rec, fromMs);
        streams.put(s, st);
        new Thread(st, "hub-stream-" + did).start();
    }

    private void stopStream(HubSession s) {
        Stream st = streams.remove(s);
        if (st != null) {
            st.running = false;
        }
    }

    /**
     * Ten frames a second (and sound while asked for): a live camera, or a record from fromMs to
     * its end; timestamps are ms since the record's start.
     */
    private class Stream implements Runnable {
        final HubSession s;
        final int channel;
        final Record rec;
        int time;
        volatile boolean running = true, paused = false;

        Stream(HubSession s, int channel, Record rec, int fromMs) {
            this.s = s;
            this.channel = channel;
            this.rec = rec;
            this.time = fromMs;
        }

        @Override
        public void run() {
            int n = 0;
            // Sound is a fixed 440 Hz tone, not a microphone: 800 signed 16-bit little-endian
            // samples at 8000 Hz, i.e. 100 ms. The same buffer is sent with every video frame
            // while audio is on.
            byte[] sound = new byte[1600];
            for (int k = 0; k < 800; k++) {
                short v = (short) (800 * Math.sin(2 * Math.PI * 440 * k / 8000.0));
                sound[2 * k] = (byte) v;
                sound[2 * k + 1] = (byte) (v >> 8);
            }
            while (running && !s.closed) {
                if (!paused) {
                    if (rec != null && time >= rec.duration * 1000) {
                        streams.remove(s, this);
                        s.sendIoctrl(795, ints(7, 0));
                        return;
                    }
                    int viewers = streams.size();
                    s.sendFrame(HubSession.CH_VIDEO, CODEC_H264, 1, viewers, time, videoFrame(channel, time, n++));
                    if (s.audioOn) {
                        s.sendFrame(HubSession.CH_AUDIO, CODEC_PCM, 0, viewers, time, sound);
                    }
                    time += 100;
                }
                sleep(100);
            }
        }
    }

    /**
     * Sends the file of the last 33068 in 64 KiB chunks, then an empty message.
     */
    private class FileSender implements Runnable {
        final HubSession s;
        final Record record;
        volatile boolean running = true;

        FileSender(HubSession s, Record record) {
            this.s = s;
            this.record = record;
        }

        @Override
        public void run() {
            // The file is these generated frames back to back, one per second of the record at
            // about 23 KB each, so a 30 s record comes to roughly 690 KB sent in 11 chunks.
            byte[] file = recordFile(record);
            for (int at = 0; at < file.length && running; at += 65536) {
                s.send(HubSession.CH_FILE, Arrays.copyOfRange(file, at, Math.min(file.length, at + 65536)));
                sleep(20);
            }
            if (running) {
                s.send(HubSession.CH_FILE, new byte[0]);
                fileSenders.remove(s, this);
            }
        }
    }

    // ---- bytes ----

    static int i(byte[] b, int at) {
        return at + 4 <= b.length ? Packet.byteArrayToInt_Little(b, at) : 0;
    }

    static void put(byte[] b, int at, int v) {
        System.arraycopy(Packet.intToByteArray_Little(v), 0, b, at, 4);
    }

    static byte[] ints(int... v) {
        byte[] b = new byte[v.length * 4];
        for (int k = 0; k < v.length; k++) {
            put(b, k * 4, v[k]);
        }
        return b;
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void putStr(byte[] b, int at, String s, int size) {
        byte[] u = utf8(s);
        System.arraycopy(u, 0, b, at, Math.min(u.length, size - 1));
    }

    static String str(byte[] b, int at, int size) {
        int end = at;
        while (end < Math.min(b.length, at + size) && b[end] != 0) {
            end++;
        }
        return end <= at ? "" : new String(b, at, end - at, StandardCharsets.UTF_8);
    }

    static long wallClock(byte[] stime) {
        AVIOCTRLDEFs.STimeDay t = new AVIOCTRLDEFs.STimeDay(stime);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
        return c.getTimeInMillis();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

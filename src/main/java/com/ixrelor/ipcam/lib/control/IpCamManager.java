/*
 * Keeps one Device_P2P_Api per device id in a concurrent map and forwards each public call to the
 * session of that id, ignoring ids that have no session. Every session gets the manager's
 * main-looper handler, whose handleMessage sends the posted responses to the current
 * IpCamInterFace. Other session output arrives through the package-private on methods, which look
 * up the per-id listener at call time. Callers need init, then initP2PApi for an id, then any mode
 * or settings, then connect; test retunes every session to the network type.
 */
package com.ixrelor.ipcam.lib.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface;
import com.tutk.IOTC.Packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备管理：每个设备 ID 一个 P2P 会话，命令按 ID 发送，回复交给当前界面
 * <p>
 * One session (Device_P2P_Api) per device id. Connect states, replies and sent commands go to the
 * one IpCamInterFace set last, on the main thread. Pushed events, sound, record downloads and
 * frame rates go to the listeners set per device id, on the session's thread.
 */
public class IpCamManager {
    /**
     * Action types of P2p_Action_Response (Message.what of the handler).
     */
    public static final int ACTION_CONNECT = 1;
    public static final int ACTION_CMD_IN = 2;
    public static final int ACTION_CMD_OUT = 3;
    public static final int ACTION_VIDEO = 4;

    /**
     * Device id types. PPCS ids carry dashes ("ABCD-123456-EFGHI"); a PPCS device checks the
     * password with the login command (16), a TUTK device when it connects.
     */
    public static final int P2P_TYPE_PPCS = 1;
    public static final int P2P_TYPE_TUTK = 2;

    /**
     * Set by the screens while a headset (wired or Bluetooth) takes the sound.
     */
    public static boolean isheadflag = false;

    /**
     * The single shared instance, made only by init.
     */
    private static IpCamManager instance = null;

    /**
     * Made by SdkInitializer.init once the P2P libraries are up; null before.
     */
    public static IpCamManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so two callers cannot make two instances; later calls keep the first one.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new IpCamManager();
        }
    }

    /**
     * Called by the connect thread of api: opens its session with its connect mode.
     */
    public static int connect(Base_P2P_Api api) {
        // model is the connect mode set by setconnectmodel or test; only PPCS sessions pass it to
        // the library.
        return api.connect(api.base_did, api.model);
    }

    public static int sessionCheck(Base_P2P_Api api) {
        return api.sessionCheck();
    }

    /**
     * Concurrent maps because session threads read them while screens change them from other
     * threads.
     */
    private final Map<String, Device_P2P_Api> apis = new ConcurrentHashMap<>();
    private final Map<String, P2PNotifyInterface> notifyInterfaces = new ConcurrentHashMap<>();
    private final Map<String, DownloadRecodeInterface> downloadInterfaces = new ConcurrentHashMap<>();
    private final Map<String, RealLiveInfoInterface> liveInfoInterfaces = new ConcurrentHashMap<>();
    /**
     * Only one listener is held; while it is null, handler messages are dropped.
     */
    private IpCamInterFace ipCamInterFace = null;
    private NetOKInterFace m_NetOKInterFace = null;
    private Context context = null;
    /**
     * Frame buffer size in bytes, 1048576 (1 MiB) by default, copied into each new session.
     */
    private int frameSize = 1048576;
    /**
     * Last network type given to test(): 0 Wi-Fi, 1 ethernet, 2 mobile, 3 none.
     */
    private int netType = -1;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Read once so a single listener handles the whole message even if setIpCamInterFace
            // changes it meanwhile.
            IpCamInterFace listener = ipCamInterFace;
            if (listener == null || !(msg.obj instanceof P2p_Action_Response)) {
                return;
            }
            P2p_Action_Response response = (P2p_Action_Response) msg.obj;
            switch (msg.what) {
                case ACTION_CONNECT:
                    listener.onConnect(response);
                    break;
                case ACTION_CMD_IN:
                    listener.onCmdIn(response);
                    break;
                case ACTION_CMD_OUT:
                    listener.onCmdOut(response);
                    break;
                case ACTION_VIDEO:
                    listener.onVideo(response);
                    break;
                default:
                    break;
            }
        }
    };

    private IpCamManager() {
    }

    public void setContext(Context context) {
        // Only the application context is kept, so no screen is held; sessions already made get it
        // too.
        this.context = context.getApplicationContext();
        for (Device_P2P_Api api : apis.values()) {
            api.setContext(this.context);
        }
    }

    /**
     * Buffer size of one video frame, for sessions made from now on.
     */
    public void setFrameSize(Context context, int size) {
        // Sessions made earlier keep their current size.
        this.frameSize = size;
    }

    public void setIpCamInterFace(IpCamInterFace listener) {
        this.ipCamInterFace = listener;
    }

    public void setM_NetOKInterFace(NetOKInterFace listener) {
        this.m_NetOKInterFace = listener;
    }

    public void setP2PNotifyInterface(String did, P2PNotifyInterface listener) {
        notifyInterfaces.put(did, listener);
    }

    public void setDownloadRecodeInterface(String did, DownloadRecodeInterface listener) {
        downloadInterfaces.put(did, listener);
    }

    public void setRealLiveInfoInterface(String did, RealLiveInfoInterface listener) {
        liveInfoInterfaces.put(did, listener);
    }

    public int getP2PTypeByID(String did) {
        // A dash after the first character means PPCS: "AB-1" gives PPCS, while "-AB" (dash at 0),
        // "AB" and null give TUTK.
        return did != null && did.indexOf('-') > 0 ? P2P_TYPE_PPCS : P2P_TYPE_TUTK;
    }

    /**
     * Makes the session of did if there is none yet; it connects only on connect().
     */
    public void initP2PApi(String did) {
        // A repeated call for the same id keeps the first session and its settings.
        if (did == null || apis.containsKey(did)) {
            return;
        }
        Device_P2P_Api api = new Device_P2P_Api(did, handler, getP2PTypeByID(did), this);
        api.setContext(context);
        api.frameBufferSize = frameSize;
        // True unless the last test type was mobile (2); before any test call netType is -1, which
        // also gives true.
        api.isnormalnet = netType != 2;
        apis.put(did, api);
    }

    public Base_P2P_Api getP2pApi(String did) {
        return did == null ? null : apis.get(did);
    }

    /**
     * Connect mode of the next connects: 71 over Wi-Fi or ethernet, 70 over mobile data, 126 for
     * playback.
     */
    public void setconnectmodel(String did, int mode) {
        Device_P2P_Api api = apis.get(did);
        // Unknown ids are ignored; the mode applies from the next connect.
        if (api != null) {
            api.model = mode;
        }
    }

    public int getConnMode(String did) {
        Device_P2P_Api api = apis.get(did);
        return api == null ? -1 : api.model;
    }

    /**
     * Starts the connect thread of did; states arrive in onConnect.
     */
    public void connect(String did, String pwd) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            // The password is stored before baseConnect, so a TUTK connect can use it.
            api.pw = pwd;
            api.baseConnect();
        }
    }

    public void disConnect(String did) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            api.disConnect();
        }
    }

    /**
     * Stops the session of did and forgets it.
     */
    public void removeApi(String did) {
        // Removed from the map before disconnecting; the listener maps keep their entries for this
        // id.
        Device_P2P_Api api = apis.remove(did);
        if (api != null) {
            api.disConnect();
        }
    }

    public void sendCmd(CMD_Head cmd) {
        // Routed by the command's did; that session's writer thread sends it, and ids without a
        // session drop it.
        Device_P2P_Api api = apis.get(cmd.did);
        if (api != null) {
            api.sendCmd(cmd);
        }
    }

    public void listen(String did, boolean on) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            api.listen(on);
        }
    }

    /**
     * Live video of one channel on or off.
     */
    public void readVideo(String did, boolean on, byte channel, byte channelCount) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            api.startReadVideo(on, handler, channel, channelCount);
        }
    }

    /**
     * Reading of playback frames on or off; the device starts and stops playback on 794.
     */
    public void readPlaybackVideo(String did, boolean on, int time) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            api.startReadPlaybackVideo(on, time);
        }
    }

    /**
     * Decode way of the frames: 1 or 2 hand them to the view (MediaCodec).
     */
    public void useHardWayDecode(String did, int way) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            api.setDecodeWay(way);
        }
    }

    public void setfps(String did, int fps) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            api.fps = fps;
        }
    }

    /**
     * Record download to mp4Path after the device's 33069 reply; false stops it (path unused).
     */
    public void startDownLoad(String did, boolean start, String mp4Path) {
        Device_P2P_Api api = apis.get(did);
        if (api != null) {
            api.download(start, mp4Path);
        }
    }

    /**
     * The phone's network changed (0 Wi-Fi, 1 ethernet, 2 mobile, 3 none): sessions connect in
     * the matching mode, and NetOKInterFace hears when the network is back.
     */
    public void test(int type) {
        int last = netType;
        netType = type;
        // Type 3 (none) leaves every mode as it was.
        if (type != 3) {
            for (Device_P2P_Api api : apis.values()) {
                api.isnormalnet = type != 2;
                // Example: type 2 gives model 70 and isnormalnet false; 0 or 1 gives 71 and true.
                api.model = type == 2 ? 70 : 71;
            }
        }
        // Only a change from 3 to another type notifies; because netType starts at -1, the first
        // call never does. Example: 3 then 0 calls onNetOK, 0 then 2 does not.
        if (last == 3 && type != 3 && m_NetOKInterFace != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the listener can be cleared before the posted runnable
                    // runs.
                    if (m_NetOKInterFace != null) {
                        m_NetOKInterFace.onNetOK();
                    }
                }
            });
        }
    }

    /**
     * Disconnects and forgets every device (log out, device list dropped).
     */
    public void unInitAll2() {
        for (Device_P2P_Api api : apis.values()) {
            api.disConnect();
        }
        // Cleared after disconnecting; ipCamInterFace and m_NetOKInterFace stay set.
        apis.clear();
        notifyInterfaces.clear();
        downloadInterfaces.clear();
        liveInfoInterfaces.clear();
    }

    /**
     * Shuts the P2P libraries down (app exit).
     */
    public void unInitsdk() {
        Base_P2P_Api.conncetBreak();
        Base_P2P_Api.deinitP2P();
    }

    public void unInitAll() {
        // Sessions close first, because closing them calls into the libraries that unInitsdk shuts
        // down.
        unInitAll2();
        unInitsdk();
    }

    // ---- from the sessions ----

    void onNotify(String did, byte[] data) {
        P2PNotifyInterface listener = notifyInterfaces.get(did);
        Log.i("aaaa", "notify did:" + did + "--type:" + Packet.byteArrayToInt_Little(data, 0));
        if (listener != null) {
            // The event is always 1, and the channel is the little-endian int at offset 16.
            listener.onP2PNotifyData(did, 1, Packet.byteArrayToInt_Little(data, 16), data);
        }
    }

    void onAudioData(String did, byte[] pcm) {
        // Looked up per call, so a listener set mid-session applies from the next callback;
        // without one the data is dropped.
        RealLiveInfoInterface listener = liveInfoInterfaces.get(did);
        if (listener != null) {
            listener.onRecvAudioData(pcm);
        }
    }

    void onFpsAndOnlines(String did, int fps, int online, int channel) {
        RealLiveInfoInterface listener = liveInfoInterfaces.get(did);
        if (listener != null) {
            listener.onUpdateFpsAndOnlines(fps, online, channel);
        }
    }

    void onInitMp4(String did, int result) {
        RealLiveInfoInterface listener = liveInfoInterfaces.get(did);
        if (listener != null) {
            listener.onInitMp4Res(result);
        }
    }

    void onDownloadProgress(String did, int size) {
        DownloadRecodeInterface listener = downloadInterfaces.get(did);
        if (listener != null) {
            listener.onDownloadProgress(size);
        }
    }

    void onDownloadResult(String did, int result, String path) {
        DownloadRecodeInterface listener = downloadInterfaces.get(did);
        if (listener != null) {
            listener.onDownloadResult(result, path);
        }
    }
}

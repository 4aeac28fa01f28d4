/*
 * Keeps one device's P2P session state and runs two background threads for it. baseConnect starts
 * a loop that every 2.5 s either connects through IpCamManager or, while the status is 2, checks
 * the session, and it posts each change of status to the Handler as a P2p_Action_Response. A frame
 * thread drains frameQueue while reading is on, passes frames of codec 78 or 3 to the
 * FrameChangeListener, and returns each frame to framePool. The class also keeps a 20-entry
 * command queue, decode settings and a one-time AudioTrack setup.
 */
package com.ixrelor.ipcam.lib.control;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.decoder.util.DecADPCM;
import com.p2p.pppp_api.PPCS_APIs;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Used to connect P2P Device and manager Connect Status;
 */
public class Base_P2P_Api {
    /**
     * Static: logs the PPCS_Connect_Break return code without touching any instance.
     */
    public static void conncetBreak() {
        int ret = PPCS_APIs.PPCS_Connect_Break();
        Log.i("aaaa", "conncetBreak:" + ret);
    }

    /**
     * Deinitializes both PPCS and TutkApi and logs both return codes.
     */
    public static void deinitP2P() {
        int ret = PPCS_APIs.PPCS_DeInitialize();
        int key = TutkApi.deInitialize();
        Log.i("aaaa", "ppcsret:" + ret + "--tutkret:" + key);
    }
    /**
     * The handler receives every status change from the connect thread.
     */
    public Base_P2P_Api(String did, Handler handler) {
        this.base_did = did;
        this.handler = handler;
    }


    /**
     * P2P connect status
     */
    protected int connectStatus = 1;

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Clears the loop flag and drops the thread references. The connect thread exits at its next
     * loop check, after any blocking call and the 2.5 s sleep; the frame thread after its sleep.
     */
    public void disConnect() {
        connecting = false;
        connectThread = null;
        frameThread = null;
        connectStatus = 0;
    }

    /**
     * Starts the connect loop unless a connect thread is alive, and always returns 0. While the
     * status is not 2, each pass posts 1 and calls IpCamManager.connect; otherwise it runs a
     * session check. Either way it posts the result and sleeps 2.5 s. Example: connect returns 2,
     * so later passes only check the session until a check returns another value, which sends the
     * loop back to connecting.
     */
    public int baseConnect() {
        if (connectThread == null || !connectThread.isAlive()) {
            connecting = true;
            connectThread = new Thread() {
                public void run() {
                    // Once connectThread is cleared or replaced, this identity test makes an old
                    // loop exit at its next check, even though connecting is true again.
                    while (connecting && connectThread == this) {
                        try {
                            int ret;
                            if (connectStatus != 2) {
                                connectStatus = 1;
                                notifyStatusChanged();
                                ret = IpCamManager.connect(Base_P2P_Api.this);
                                connectStatus = ret;
                                notifyStatusChanged();
                            } else {
                                // Counts session checks over the object's life; nothing here
                                // resets it.
                                connectCount++;
                                ret = IpCamManager.sessionCheck(Base_P2P_Api.this);
                                connectStatus = ret;
                                notifyStatusChanged();
                                Log.i("aaaa", "sessionCheck end = "+base_did);
                            }
                            Thread.sleep(2500);
                            Log.i("aaaa", "wait next connect = "+base_did);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            connectThread.start();
        }
        return 0;
    }

    /**
     * The queue holds 20 commands. Once it is full, the command is not queued and false is
     * returned.
     */
    public boolean sendCmd(CMD_Head cmd) {
        if (cmdQueue == null) {
            return false;
        }
        return this.cmdQueue.offer(cmd);
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public int getDecodeWay() {
        return decodeWayFlg;
    }

    public synchronized void unLockFrame(Frame frame) {
        framePool.release(frame);
    }

    /**
     * Returns the first free pooled frame, marked in use, or null when none is free.
     */
    public synchronized Frame getlockFrame() {
        return framePool.acquire();
    }

    /**
     * Marks every pooled frame free; entries left in frameQueue are not removed.
     */
    public synchronized void clearFrameQueue() {
        this.framePool.releaseAll();
    }

    public void setDecodeWay(int way) {
        this.decodeWayFlg = way;
    }

    public void setFrameChangeInterface(FrameChangeListener listener) {
        this.frameListener = listener;
        // A new view is set up by the next frame's onFrameChange.
        this.out_width = 0;
        this.out_height = 0;
    }

    public void setVideoWidthAndHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setdecodeaudiodata(boolean isreturn, int type) {
        isreturnaudio = isreturn;
        retunetype = type;
    }

    /**
     * True tells the listener the did and starts the frame thread if none is alive. False zeroes
     * the output size so the next reading begins with onFrameChange, and it makes a running frame
     * thread drop queued frames.
     */
    public void startReadVideo(boolean status, Handler handler, byte channel, byte channel_count) {
        this.readingPlayback = status;
        if (status == false) {
            this.out_width = 0;
            this.out_height = 0;
        } else {
            if (this.frameListener != null) {
                this.frameListener.refreshDid(base_did);
            }
            startFrameThread();
        }
    }

    /**
     * Same steps as startReadVideo; both set the same readingPlayback flag.
     */
    public void startReadPlaybackVideo(boolean status, int evttime_int) {
        this.readingPlayback = status;
        if (status == false) {
            this.out_width = 0;
            this.out_height = 0;
        } else {
            if (this.frameListener != null) {
                this.frameListener.refreshDid(base_did);
            }
            startFrameThread();
        }
    }

    /**
     * Ends the connect loop like disConnect, but keeps the frame thread and sets status 3 without
     * posting it.
     */
    public void stopCheckSession() {
        connecting = false;
        connectThread = null;
        connectStatus = 3;
    }

    /**
     * Zeroes the output size so the next accepted frame goes through onFrameChange again, and
     * frees all pooled frames.
     */
    public void reGetIFrame() {
        isIFrame_RealLive = false;
        out_width = 0;
        out_height = 0;
        clearFrameQueue();
    }

    /**
     * Runs once: later calls return false while base_InitAudio is set. It also returns false when
     * the buffer-size query fails or the AudioTrack constructor rejects the arguments.
     */
    protected synchronized boolean initAudio(int frequence, int channel, int sample_bit, int codec_id) {
        if (base_InitAudio) {
            return false;
        }
        int channel_config;
        // 3 and 2 are AudioFormat's legacy stereo and mono channel settings, so channel 1 plays
        // stereo.
        if (channel == 1) {
            channel_config = 3;
        } else {
            channel_config = 2;
        }
        int audio_format;
        // 2 is ENCODING_PCM_16BIT and 3 is ENCODING_PCM_8BIT.
        if (sample_bit == 1) {
            audio_format = 2;
        } else {
            audio_format = 3;
        }

        int miniBufferSize = AudioTrack.getMinBufferSize(frequence, channel_config, audio_format);
        // -2 and -1 are AudioTrack.ERROR_BAD_VALUE and ERROR.
        if (miniBufferSize != -2 && miniBufferSize != -1) {
            try {
                // Stream type 3 is STREAM_MUSIC and mode 1 is MODE_STREAM, with the minimum buffer
                // as its size.
                this.base_AudioTrack = new AudioTrack(3, frequence, channel_config, audio_format, miniBufferSize, 1);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
            // Codec ids 139 and 140 also reset the DecADPCM decoder.
            if (codec_id == 139 || codec_id == 140) {
                DecADPCM.ResetDecoder();
            }
            this.base_AudioTrack.setStereoVolume(1.0f, 1.0f);
            this.base_AudioTrack.play();
            this.base_InitAudio = true;
            return true;
        }
        return false;
    }

    /**
     * Posts only when the status differs from the last one posted, so repeated equal results stay
     * silent. The message's what is 1, the response's action type.
     */
    private void notifyStatusChanged() {
        if (lastStatus == connectStatus) {
            return;
        } else {
            lastStatus = connectStatus;
        }

        P2p_Action_Response response = new P2p_Action_Response(1, this.base_did, this.connectStatus, 0, false, null, null);
        Message msg = new Message();
        msg.what = response.action_Type;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    /**
     * At most one live frame thread; it exits once disConnect drops it, and the next start of
     * reading starts a new one. While not reading, it empties the queue every 300 ms. While
     * reading, it takes one frame every 30 ms, about 33 frames per second at most.
     */
    protected void startFrameThread() {
        if (this.frameThread == null || !this.frameThread.isAlive()) {
            this.frameThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (frameThread == Thread.currentThread()) {
                        if (!readingPlayback) {
                            if (frameQueue.size() > 0) {
                                frameQueue.clear();
                                clearFrameQueue();
                                Log.i("test_new_decode", "11111 hhhhhh----33333:");
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // poll returns null on an empty queue, and processFrame ignores null.
                            Frame frame = frameQueue.poll();
                            processFrame(frame);
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            this.frameThread.start();
        }
    }

    /**
     * Frames reach the listener only with codec 78 or 3 and decode way 1 or 2. Every non-null
     * frame is released to the pool once the listener returns, so a listener must copy whatever it
     * keeps.
     */
    private void processFrame(Frame frame) {
        if (frame != null) {
            lastcodeid = frame.head.codecId;
            if (frame.head.codecId == 78 || frame.head.codecId == 3) {
                if (decodeWayFlg == 1 || decodeWayFlg == 2) {
                    // The first frame after a reset fixes the output size: 960 by 960 with API
                    // decoding, otherwise the video size, 1080 by 1920 by default. The size stays
                    // set even if onFrameChange returns false, so only that frame is dropped and
                    // later frames go to sendRawBuf.
                    if (out_width == 0 || out_height == 0) {
                        if (apiDecodeFlag) {
                            out_width = 960;
                            out_height = 960;
                        } else {
                            out_width = videoWidth;
                            out_height = videoHeight;
                        }
                        if (frameListener != null) {
                            Log.i("aaaa", "out_width:" + out_width + "--out_height:" + out_height);
                            if (!frameListener.onFrameChange(this, out_width, out_height)) {
                                unLockFrame(frame);
                                return;
                            } else {
                                frameListener.sendRawBuf(this, frame);
                                unLockFrame(frame);
                                return;
                            }
                        } else {
                            unLockFrame(frame);
                            return;
                        }
                    }

                    if ((out_width > 0) && (out_height > 0)) {
                        if (frameListener != null) {
                            frameListener.sendRawBuf(this, frame);
                        }
                    }
                    unLockFrame(frame);

                } else {
                    unLockFrame(frame);
                }
            } else {
                unLockFrame(frame);
            }
        }
    }

    public void set_api_decode_type(boolean apiDecode) {
        apiDecodeFlag = apiDecode;
    }

    protected int connectCount = 0;
    /**
     * Starts at -1 so the first status is always posted.
     */
    protected int lastStatus = -1;

    protected Handler handler = null;
    public String base_did = "";
    public Context mContext;
    public String pw = "";


    public int model = 1;

    public boolean isnormalnet = true;

    private FrameChangeListener frameListener;
    /**
     * Volatile because the connect thread reads it while other threads clear it.
     */
    private volatile boolean connecting = true;
    private volatile Thread connectThread = null;
    protected ArrayBlockingQueue<CMD_Head> cmdQueue = new ArrayBlockingQueue<>(20);
    protected Thread monitorThread = null;
    protected Thread readThread = null;
    protected Thread writeThread = null;

    /**
     * Starts with no frames, so getlockFrame returns null until allocate gives it some.
     */
    protected FramePool framePool = new FramePool(0);
    protected ArrayBlockingQueue<Frame> frameQueue = new ArrayBlockingQueue<>(20);
    private volatile Thread frameThread = null;


    public int base_FrameWidth = 0;
    public int base_FrameHeight = 0;
    public int frameBufferSize = 1048576;
    public boolean base_InitAudio = false;
    public int fps = 10;
    public AudioTrack base_AudioTrack = null;
    public int decodeWayFlg = 0;

    public boolean isIFrame_RealLive = false;
    public int videoWidth = 1080;
    public int videoHeight = 1920;
    public boolean isreturnaudio = false;
    public int retunetype = 0;

    private boolean readingPlayback = false;
    private int lastcodeid = 0;
    private int out_width = 0;
    private int out_height = 0;
    private boolean apiDecodeFlag = false;


    /**
     * Returns 0 and does nothing here; the connect loop calls IpCamManager instead.
     */
    public int connect(String did, int flag) {
        return 0;
    }

    /**
     * Returns 0 and does nothing here; session checks go through IpCamManager.sessionCheck.
     */
    public int sessionCheck() {
        return 0;
    }
}

/*
 * Runs one P2P session to a camera: connect opens it through the PPCS or TUTK library and starts a
 * writer thread and a reader thread tied to that session id. The writer frames queued commands and
 * reports each send; the reader polls all five channels and routes the data to reply posting, the
 * frame pool, the audio track, the download file or the manager. Both threads run only while
 * session equals their id, so closeSession, reached from disConnect or a failed sessionCheck,
 * stops them by setting it to -1. The download file is shared between caller threads and the
 * reader under fileLock.
 */
package com.ixrelor.ipcam.lib.control;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.decoder.util.DecADPCM;
import com.p2p.pppp_api.AVFrameHead;
import com.p2p.pppp_api.PPCS_APIs;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Session to one device over PPCS or TUTK (IpCamManager.getP2PTypeByID). The writer thread sends
 * the queued commands; the reader thread hands on replies, video frames, sound, record file data
 * and the events the device pushes.
 * Session channels: 0 commands ([ioctrl type][size][payload], both ways), 1 video, 2 sound,
 * 3 record file, 4 pushed events. Writing [on][channel] to 1, [on] to 2 or [on] to 3 asks the
 * device to start or stop sending that.
 */
public class Device_P2P_Api extends Base_P2P_Api {
    /**
     * These values are passed as the library channel argument and also bound the reader's poll
     * loop, which walks 0 through 4 in order.
     */
    private static final byte CH_IOCTRL = 0, CH_VIDEO = 1, CH_AUDIO = 2, CH_FILE = 3, CH_NOTIFY = 4;
    /**
     * Number of frames allocated in the pool on the first start of live or playback reading.
     */
    private static final int FRAME_COUNT = 20;
    /**
     * TUTK frames start with a 16-byte frame info (FrameHead.parseHeader).
     */
    private static final int TUTK_HEAD_SIZE = 16;

    private final IpCamManager manager;
    private final int p2pType;
    /**
     * Current library session id, or -1 when none; volatile because callers and both session
     * threads read it.
     */
    private volatile int session = -1;
    /**
     * Never reset, so stopping reading keeps the frames and later starts do not allocate again.
     */
    private boolean framesAllocated = false;
    /**
     * Last channel given to startReadVideo, sent with each frame-rate report.
     */
    private int liveChannel = 0;
    private int fpsCount = 0;
    private long fpsTime = 0;

    // Sound format, from the 811 reply
    private int audioCodec = 140, audioRate = 8000, audioChannel = 0, audioBits = 1;
    /**
     * onAudioFrame writes to the track only while this is set.
     */
    private volatile boolean listening = false;

    /**
     * Guards fileOut and filePath between download, the reader's onFileData and closeSession.
     */
    private final Object fileLock = new Object();
    /**
     * volatile because the reader checks it without the lock to skip channel 3 while no download
     * is open.
     */
    private volatile FileOutputStream fileOut = null;
    private String filePath = null;

    public Device_P2P_Api(String did, Handler handler, int p2pType, IpCamManager manager) {
        super(did, handler);
        this.p2pType = p2pType;
        this.manager = manager;
    }

    private boolean isPPCS() {
        return p2pType == IpCamManager.P2P_TYPE_PPCS;
    }

    /**
     * Returns 2 when the session is open, 3 when a TUTK device refuses the password, else 0.
     * flag is the connect mode (setconnectmodel).
     */
    @Override
    public int connect(String did, int flag) {
        // Only PPCS takes the connect mode flag and only TUTK takes the password pw; a
        // non-negative result is the session id.
        int ret = isPPCS() ? PPCS_APIs.PPCS_Connect(did, (byte) flag, 0) : TutkApi.connect(did, pw);
        Log.i("aaaa", "connect did:" + did + "--ret:" + ret);
        if (ret < 0) {
            // Example: TUTK returning ER_WRONG_PASSWORD gives 3; any other negative result, and
            // every PPCS failure, gives 0.
            return !isPPCS() && ret == TutkApi.ER_WRONG_PASSWORD ? 3 : 0;
        }
        // Stored before the threads start because their loops run only while session equals sid.
        session = ret;
        startSessionThreads(ret);
        return 2;
    }

    /**
     * A lost session is closed and reported as 0, so the connect thread connects again.
     */
    @Override
    public int sessionCheck() {
        // Read once so the check and the close act on the same id even if another thread changes
        // session meanwhile.
        int sid = session;
        if (sid >= 0 && (isPPCS() ? PPCS_APIs.PPCS_Check(sid) : TutkApi.check(sid)) >= 0) {
            return 2;
        }
        closeSession();
        return 0;
    }

    @Override
    public void disConnect() {
        super.disConnect();
        closeSession();
    }

    @Override
    public void startReadVideo(boolean status, Handler handler, byte channel, byte channel_count) {
        // The pool is filled before reading starts so the reader has frames to fill; a stop
        // allocates nothing.
        allocateFrames(status);
        super.startReadVideo(status, handler, channel, channel_count);
        liveChannel = channel;
        // Example: status true with channel 2 writes the bytes 1,0,0,0,2,0,0,0 on channel 1.
        writeControl(CH_VIDEO, status ? 1 : 0, channel);
    }

    @Override
    public void startReadPlaybackVideo(boolean status, int evttime_int) {
        allocateFrames(status);
        super.startReadPlaybackVideo(status, evttime_int);
    }

    /**
     * Sound on or off. The track is made once (initAudio) and then only paused and played.
     */
    public void listen(boolean on) {
        if (on) {
            // The format fields hold the last 811 reply, or the defaults 140, 8000, 0, 1 if none
            // has come.
            if (!initAudio(audioRate, audioChannel, audioBits, audioCodec) && base_AudioTrack != null) {
                base_AudioTrack.play();
            }
        } else if (base_AudioTrack != null) {
            base_AudioTrack.pause();
            // flush discards samples already queued, so a later play does not start with stale
            // sound.
            base_AudioTrack.flush();
        }
        listening = on;
        writeControl(CH_AUDIO, on ? 1 : 0, 0);
    }

    /**
     * Starts writing the record file the device offers (after its 33069 reply) to path, or stops
     * and deletes an unfinished file.
     */
    public void download(boolean start, String path) {
        synchronized (fileLock) {
            // An unfinished file from an earlier start is closed and deleted first, on start and
            // on stop alike.
            dropFile();
            if (start) {
                // Chunks a stopped transfer left behind are not part of this file.
                int sid = session;
                int[] size = new int[1];
                byte[] skip = new byte[1];
                // Zero-timeout reads repeat until channel 3 is empty; the reader skips that
                // channel meanwhile because fileOut is null here.
                while (sid >= 0 && read(sid, CH_FILE, skip, size, 0) == 0) {
                }
                try {
                    // The file is opened before the start control is sent, so no chunk arrives
                    // without a target.
                    fileOut = new FileOutputStream(path);
                    filePath = path;
                    manager.onInitMp4(base_did, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the method returns before writeControl, so the device is never
                    // asked to send.
                    manager.onInitMp4(base_did, -1);
                    manager.onDownloadResult(base_did, -1, path);
                    return;
                }
            }
        }
        writeControl(CH_FILE, start ? 1 : 0, 0);
    }

    private void allocateFrames(boolean status) {
        if (status && !framesAllocated) {
            framePool.allocate(FRAME_COUNT, frameBufferSize);
            framesAllocated = true;
        }
    }

    private void startSessionThreads(final int sid) {
        writeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (session == sid) {
                    CMD_Head cmd;
                    try {
                        // The 200 ms timeout lets the loop notice a changed session even when no
                        // command is queued.
                        cmd = cmdQueue.poll(200, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (cmd == null) {
                        continue;
                    }
                    byte[] body = cmd.cmdbuf != null ? cmd.cmdbuf : new byte[0];
                    // Example: cmdparam 811 with a 16-byte body gives 24 bytes: 811 at 0, 16 at 4
                    // and the body from 8, all little-endian.
                    byte[] msg = new byte[8 + body.length];
                    System.arraycopy(Packet.intToByteArray_Little(cmd.cmdparam), 0, msg, 0, 4);
                    System.arraycopy(Packet.intToByteArray_Little(body.length), 0, msg, 4, 4);
                    System.arraycopy(body, 0, msg, 8, body.length);
                    boolean sent = write(sid, CH_IOCTRL, msg) >= 0;
                    Log.i("aaaa", "send cmd:" + cmd.cmdparam + "--did:" + base_did + "--ok:" + sent);
                    // Every dequeued command is reported, written or not, so a failed write
                    // reaches the screen too.
                    post(IpCamManager.ACTION_CMD_OUT, cmd.cmdparam, sent, null);
                }
            }
        }, "p2p-write-" + base_did);
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer, sized for a full frame plus its head, is reused for every channel,
                // so onData copies out whatever it keeps.
                byte[] buf = new byte[frameBufferSize + AVFrameHead.SIZE];
                int[] size = new int[1];
                while (session == sid) {
                    boolean got = false;
                    // Each channel is read with timeout 0 so a quiet channel never blocks the
                    // others; a result of 0 means size[0] bytes arrived.
                    for (byte ch = CH_IOCTRL; ch <= CH_NOTIFY; ch++) {
                        // The file waits in the session until download starts.
                        if (ch == CH_FILE && fileOut == null) {
                            continue;
                        }
                        if (read(sid, ch, buf, size, 0) == 0) {
                            got = true;
                            onData(ch, buf, size[0]);
                        }
                    }
                    if (!got) {
                        try {
                            // Sleeps only after a pass found nothing on any channel, so an idle
                            // session does not spin.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }, "p2p-read-" + base_did);
        writeThread.start();
        readThread.start();
    }

    private void onData(byte ch, byte[] buf, int n) {
        switch (ch) {
            case CH_IOCTRL: {
                int type = Packet.byteArrayToInt_Little(buf, 0);
                // Clamped to the bytes actually read: with n 20 and a declared size of 16 the
                // payload is 12 bytes.
                int size = Math.min(Packet.byteArrayToInt_Little(buf, 4), n - 8);
                byte[] data = Arrays.copyOfRange(buf, 8, 8 + size);
                // 811: codec, sample rate, channel (1 stereo), sample bits (1 = 16 bit)
                if (type == 811 && size >= 16) {
                    // The new format takes effect the next time listen turns sound on.
                    audioCodec = Packet.byteArrayToInt_Little(data, 0);
                    audioRate = Packet.byteArrayToInt_Little(data, 4);
                    audioChannel = Packet.byteArrayToInt_Little(data, 8);
                    audioBits = Packet.byteArrayToInt_Little(data, 12);
                }
                post(IpCamManager.ACTION_CMD_IN, type, false, new Ret_Cmd(type, data));
                break;
            }
            case CH_VIDEO:
                onVideoFrame(buf, n);
                break;
            case CH_AUDIO:
                onAudioFrame(buf, n);
                break;
            case CH_FILE:
                onFileData(buf, n);
                break;
            case CH_NOTIFY:
                // Copied because the next read overwrites buf.
                manager.onNotify(base_did, Arrays.copyOf(buf, n));
                break;
            default:
                break;
        }
    }

    /**
     * Fills a pooled frame and queues it for the frame thread. Without a free frame, or before
     * reading started, the frame is dropped.
     */
    private void onVideoFrame(byte[] buf, int n) {
        Frame frame = getlockFrame();
        if (frame == null) {
            return;
        }
        int headSize;
        if (isPPCS()) {
            frame.head.fillFromHead(new AVFrameHead(buf));
            headSize = AVFrameHead.SIZE;
        } else {
            // TUTK head parsing gets the payload length, n minus the 16 head bytes.
            frame.head.parseHeader(buf, n - TUTK_HEAD_SIZE);
            headSize = TUTK_HEAD_SIZE;
        }
        int length = n - headSize;
        // An oversized payload is dropped and its frame returned to the pool rather than
        // overflowing frame.data.
        if (length > frame.data.length) {
            unLockFrame(frame);
            return;
        }
        System.arraycopy(buf, headSize, frame.data, 0, length);
        frame.dataLength = length;
        // A full queue drops the frame, but it still counts toward the frame rate below.
        if (!frameQueue.offer(frame)) {
            unLockFrame(frame);
        }
        fpsCount++;
        long now = System.currentTimeMillis();
        // At most one report per second; because fpsTime starts at 0, the first frame reports a
        // count of 1 at once, then counting restarts.
        if (now - fpsTime >= 1000) {
            manager.onFpsAndOnlines(base_did, fpsCount, frame.head.onlineNum, liveChannel);
            fpsCount = 0;
            fpsTime = now;
        }
    }

    /**
     * ADPCM (139) is decoded, PCM (140) played as it is. While audio is returned
     * (setdecodeaudiodata) it goes to the screen instead of the track.
     */
    private void onAudioFrame(byte[] buf, int n) {
        int headSize = isPPCS() ? AVFrameHead.SIZE : TUTK_HEAD_SIZE;
        // The codec is the unsigned 16-bit value at the start of the frame head.
        int codec = Packet.byteArrayToShort_Little(buf, 0) & 0xffff;
        byte[] pcm;
        if (codec == 139) {
            // Each ADPCM byte holds two 4-bit samples that decode to two 16-bit samples, so 160
            // payload bytes give 640 PCM bytes.
            pcm = new byte[(n - headSize) * 4];
            DecADPCM.Decode(Arrays.copyOfRange(buf, headSize, n), n - headSize, pcm);
        } else {
            pcm = Arrays.copyOfRange(buf, headSize, n);
        }
        if (isreturnaudio) {
            manager.onAudioData(base_did, pcm);
        } else if (listening && base_AudioTrack != null) {
            base_AudioTrack.write(pcm, 0, pcm.length);
        }
    }

    /**
     * An empty message ends the file.
     */
    private void onFileData(byte[] buf, int n) {
        synchronized (fileLock) {
            if (fileOut == null) {
                return;
            }
            try {
                if (n == 0) {
                    fileOut.close();
                    // Nulled so that a later dropFile does not delete the finished file.
                    fileOut = null;
                    manager.onDownloadResult(base_did, 0, filePath);
                } else {
                    fileOut.write(buf, 0, n);
                    // Reports this chunk's size, not a running total.
                    manager.onDownloadProgress(base_did, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                dropFile();
                manager.onDownloadResult(base_did, -1, filePath);
            }
        }
    }

    /**
     * Closes and deletes an unfinished file.
     */
    private void dropFile() {
        // Every caller holds fileLock; with no open file there is nothing to close or delete.
        if (fileOut != null) {
            try {
                fileOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileOut = null;
            new File(filePath).delete();
        }
    }

    private void closeSession() {
        int sid = session;
        // Set first so both session threads leave their loops.
        session = -1;
        // After a reconnect, sound stays off until listen turns it on again.
        listening = false;
        if (sid >= 0) {
            if (isPPCS()) {
                PPCS_APIs.PPCS_Close(sid);
            } else {
                TutkApi.close(sid);
            }
        }
        synchronized (fileLock) {
            // An open download cannot finish without the session, so it is deleted and reported as
            // -1.
            if (fileOut != null) {
                dropFile();
                manager.onDownloadResult(base_did, -1, filePath);
            }
        }
    }

    private void writeControl(byte ch, int on, int value) {
        int sid = session;
        if (sid >= 0) {
            byte[] msg = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(on), 0, msg, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(value), 0, msg, 4, 4);
            write(sid, ch, msg);
        }
    }

    private int write(int sid, byte ch, byte[] msg) {
        return isPPCS() ? PPCS_APIs.PPCS_Write(sid, ch, msg, msg.length) : TutkApi.write(sid, ch, msg, msg.length);
    }

    /**
     * 0 means data was read, with its length in size[0]; any other result means nothing was read.
     */
    private int read(int sid, byte ch, byte[] buf, int[] size, int timeoutMs) {
        return isPPCS() ? PPCS_APIs.PPCS_Read(sid, ch, buf, size, timeoutMs) : TutkApi.read(sid, ch, buf, size, timeoutMs);
    }

    private void post(int action, int type, boolean sent, Ret_Cmd ret) {
        Message msg = new Message();
        msg.what = action;
        // connectStatus is taken at post time, and what carries the action so the receiving
        // handler can pick the callback.
        msg.obj = new P2p_Action_Response(action, base_did, connectStatus, type, sent, ret, null);
        handler.sendMessage(msg);
    }
}

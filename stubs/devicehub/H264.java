// Part of the stand-in for the camera vendor's P2P SDK (see HubRegistry): the hub's video, one
// Annex-B H.264 access unit per frame (SPS, PPS and an IDR slice of I_PCM macroblocks), so any
// H.264 decoder shows it: a flat picture whose brightness the caller chooses.
package devicehub;

import java.io.ByteArrayOutputStream;

class H264 {
    static final int WIDTH = 160, HEIGHT = 96;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int cur, nbits;

    private void bit(int b) {
        cur = (cur << 1) | (b & 1);
        if (++nbits == 8) {
            out.write(cur);
            cur = 0;
            nbits = 0;
        }
    }

    private void bits(int value, int n) {
        for (int i = n - 1; i >= 0; i--) {
            bit(value >>> i);
        }
    }

    private void ue(int v) {
        int len = 32 - Integer.numberOfLeadingZeros(v + 1);
        bits(0, len - 1);
        bits(v + 1, len);
    }

    private void align(boolean stopBit) {
        if (stopBit) {
            bit(1);
        }
        while (nbits != 0) {
            bit(0);
        }
    }

    /**
     * Start code, NAL header and the payload with emulation prevention bytes.
     */
    private static void nal(ByteArrayOutputStream dst, int header, byte[] rbsp) {
        dst.write(0);
        dst.write(0);
        dst.write(0);
        dst.write(1);
        dst.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros == 2 && (b & 0xff) <= 3) {
                dst.write(3);
                zeros = 0;
            }
            dst.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    private byte[] take() {
        byte[] b = out.toByteArray();
        out.reset();
        return b;
    }

    /**
     * One frame; luma 16..235 sets the brightness, cb/cr the colour.
     */
    static byte[] frame(int idrId, int luma, int cb, int cr) {
        // Unlike a camera's compressed stream, every frame is a whole IDR picture with SPS and PPS
        // repeated and all 60 macroblocks raw I_PCM, so each is about 23 KB (60 × 384 sample
        // bytes) whatever the brightness.
        H264 w = new H264();
        ByteArrayOutputStream au = new ByteArrayOutputStream();
        // SPS: baseline, level 3.0, poc type 2, one reference frame.
        w.bits(66, 8);
        w.bits(0, 8);
        w.bits(30, 8);
        w.ue(0);
        w.ue(0);
        w.ue(2);
        w.ue(1);
        w.bit(0);
        w.ue(WIDTH / 16 - 1);
        w.ue(HEIGHT / 16 - 1);
        w.bit(1);
        w.bit(1);
        w.bit(0);
        w.bit(0);
        w.align(true);
        nal(au, 0x67, w.take());
        // PPS: CAVLC, deblocking control present.
        w.ue(0);
        w.ue(0);
        w.bit(0);
        w.bit(0);
        w.ue(0);
        w.ue(0);
        w.ue(0);
        w.bit(0);
        w.bits(0, 2);
        w.ue(0);
        w.ue(0);
        w.ue(0);
        w.bit(1);
        w.bit(0);
        w.bit(0);
        w.align(true);
        nal(au, 0x68, w.take());
        // IDR slice, every macroblock I_PCM.
        w.ue(0);
        w.ue(7);
        w.ue(0);
        w.bits(0, 4);
        w.ue(idrId & 0xffff);
        w.bit(0);
        w.bit(0);
        w.ue(0);
        w.ue(1);
        for (int mb = 0; mb < (WIDTH / 16) * (HEIGHT / 16); mb++) {
            w.ue(25);
            w.align(false);
            for (int i = 0; i < 256; i++) {
                w.bits(luma, 8);
            }
            for (int i = 0; i < 64; i++) {
                w.bits(cb, 8);
            }
            for (int i = 0; i < 64; i++) {
                w.bits(cr, 8);
            }
        }
        w.align(true);
        nal(au, 0x65, w.take());
        return au.toByteArray();
    }
}

// Stand-in for the camera vendor's native ADPCM decoder com.decoder.util.DecADPCM: IMA ADPCM,
// two 4-bit samples a byte (low nibble first), 16-bit little-endian PCM out; the state carries
// from one call to the next until ResetDecoder.
package com.decoder.util;

public class DecADPCM {
    private static final int[] INDEX = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371,
            408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272,
            2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487,
            12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};
    private static int predicted = 0;
    private static int index = 0;

    public static synchronized void ResetDecoder() {
        predicted = 0;
        index = 0;
    }

    /**
     * Decodes size bytes of in into out (4 bytes of PCM per input byte).
     */
    public static synchronized void Decode(byte[] in, int size, byte[] out) {
        for (int i = 0; i < size * 2; i++) {
            int code = (i & 1) == 0 ? in[i >> 1] & 0x0f : (in[i >> 1] >> 4) & 0x0f;
            int step = STEP[index];
            int diff = step >> 3;
            if ((code & 4) != 0) diff += step;
            if ((code & 2) != 0) diff += step >> 1;
            if ((code & 1) != 0) diff += step >> 2;
            predicted += (code & 8) != 0 ? -diff : diff;
            predicted = Math.max(-32768, Math.min(32767, predicted));
            index = Math.max(0, Math.min(88, index + INDEX[code]));
            out[i * 2] = (byte) predicted;
            out[i * 2 + 1] = (byte) (predicted >> 8);
        }
    }
}

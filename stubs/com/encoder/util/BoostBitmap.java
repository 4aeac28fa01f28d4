// Stand-in for the camera vendor's native pixel helper com.encoder.util.BoostBitmap: turns the
// RGBA ints read by glReadPixels (bottom row first) into ARGB ints for a Bitmap (top row first).
package com.encoder.util;

public class BoostBitmap {
    public static void Convert(int[] rgba, int[] argb, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = rgba[y * width + x];
                // Memory order R,G,B,A read as a little-endian int is 0xAABBGGRR.
                argb[(height - 1 - y) * width + x] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
            }
        }
    }
}

/*
 * Fixed set of Frame buffers, handed out by a linear scan for one whose inUse is false; every
 * method is synchronized.
 */
package com.ixrelor.ipcam.lib.control;

public class FramePool {

    private Frame frames[];
    private int frameCount = 0;

    public FramePool(int count) {

        this.allocate(count, 0);
    }

    /**
     * Replaces the whole array, so frames handed out before are no longer tracked; each new frame
     * starts free.
     */
    public synchronized void allocate(int count, int length) {
        this.frames = new Frame[count];
        this.frameCount = count;
        for (int i = 0; i < count; i++) {
            frames[i] = new Frame(i, length);
            release(frames[i]);
        }
    }

    public synchronized void releaseAll() {
        for (int i = 0; i < frameCount; i++) {
            frames[i].inUse = false;
        }
    }

    public synchronized void release(Frame frame) {
        if (frame != null) {
            frame.inUse = false;
        }
    }

    /**
     * Returns the lowest-index free frame, or null when all are in use or the count is 0.
     */
    public synchronized Frame acquire() {
        for (int i = 0; i < frameCount; i++) {
            Frame f = frames[i];
            if (f.inUse == false) {
                f.inUse = true;
                return f;
            }
        }
        return null;
    }
}

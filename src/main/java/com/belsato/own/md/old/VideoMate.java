/*
 * Describes one video item: name, path, time, camera name, a source mode, and one int that carries
 * either visibility or selection. The MODE_ constants are values for mode, and the TYPE_ constants
 * are values for that int, which is read and set through getIsCheckOrVisi and setIsCheckOrVisi.
 * Because bitmap is transient, serializing keeps every field except it, and a deserialized copy
 * has a null bitmap.
 */
package com.belsato.own.md.old;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoMate implements Serializable {


    public static final int MODE_MP4 = 0;
    public static final int MODE_CLOUD = 1;
    public static final int MODE_TF = 2;

    /**
     * 可见
     */
    public static final int TYPE_VISIBLE = 0;
    /**
     * isCheck = 1 时表示为选择状态
     */
    public static final int TYPE_CHOOSE = 1;
    /**
     * 不可见
     */
    public static final int TYPE_GONE = -1;

    private String name;
    private String path;
    private long time;
    /**
     * Starts at 0, the value of TYPE_VISIBLE; nothing here limits it to the TYPE_ values.
     */
    private int isCheck;
    private transient Bitmap bitmap;

    private String camName;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Starts at 0, the value of MODE_MP4.
     */
    private int mode;


    public String getCamName() {
        return camName;
    }

    public void setCamName(String camName) {
        this.camName = camName;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsCheckOrVisi() {
        return isCheck;
    }

    public void setIsCheckOrVisi(int isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public String toString() {
        // Leaves out mode; bitmap prints through its own toString, or as null.
        return "VideoMate{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                ", isCheck=" + isCheck +
                ", bitmap=" + bitmap +
                ", camName='" + camName + '\'' +
                '}';
    }
}

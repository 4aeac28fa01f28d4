/*
 * Holds one playback banner item: an image string and a Bitmap, length and second counts, start
 * and end times, a float per, a selection state, a time string and a play flag. Each private field
 * is reached through its getter and setter, which store values as given with no checks, so callers
 * must keep related fields such as startTime and endTime consistent. toString prints all eleven
 * fields.
 */
package com.belsato.own.md.mate;

import android.graphics.Bitmap;

public class PlayBackBannerBean {
    private   String img;
    /**
     * Stored by reference and never built from img, so either may be set on its own or left null.
     */
    private Bitmap bitmap;
    private int duration;//总长度
    private int secindex;//秒数
    private String tag;
    private int startTime;
    private int endTime;
    private float per;
    /**
     * The setter accepts any int, so values outside 0 to 2 are kept as they are.
     */
    private int selectType;//0 无状态 1 选择起始  2 选中结束
    private String time;
    /**
     * Ints other than 0 and 1 are not rejected.
     */
    private int playStatue; //0 暂停 1 播放

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDuration() {
        return duration;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getImg() {
        return img;
    }

    public float getPer() {
        return per;
    }

    public int getPlayStatue() {
        return playStatue;
    }

    public int getSecindex() {
        return secindex;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPer(float per) {
        this.per = per;
    }

    public void setPlayStatue(int playStatue) {
        this.playStatue = playStatue;
    }

    public void setSecindex(int secindex) {
        this.secindex = secindex;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text null; time is printed without quotes,
        // unlike img and tag.
        return "PlayBackBannerBean{" +
                "img='" + img + '\'' +
                ", bitmap=" + bitmap +
                ", duration=" + duration +
                ", secindex=" + secindex +
                ", tag='" + tag + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", per=" + per +
                ", selectType=" + selectType +
                ", time=" + time +
                ", playStatue=" + playStatue +
                '}';
    }
}

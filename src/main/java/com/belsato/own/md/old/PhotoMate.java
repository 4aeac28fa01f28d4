/*
 * Public fields with no constructor; mates is null until assigned.
 */
package com.belsato.own.md.old;

import java.util.ArrayList;

/**
 * 相册里的一天：日期文字与当天的照片
 */
public class PhotoMate {
    public String time;
    public ArrayList<VideoMate> mates;
}

/*
 * Maps three stream kinds, video, audio and both, to the int codes 0, 1 and 2, read through
 * getValue.
 */
package com.ixrelor.ipcam.lib.other;

public enum IoCtrl$ENUM_STREAM_TYPE{
    SIO_TYPE_VIDEO(0), SIO_TYPE_AUDIO(1), SIO_TYPE_ALL(2);
    private int value;

    private IoCtrl$ENUM_STREAM_TYPE(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}

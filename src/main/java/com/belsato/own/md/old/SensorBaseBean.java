/*
 * Mutable record of one sensor's settings and state. Only type is private; every other field is
 * public and also has a getter and setter. The byte-array fields start as zero-filled buffers, 12
 * bytes for the id and 20 for the name and each link. The setters store any array they get, so
 * those lengths are not enforced.
 */
package com.belsato.own.md.old;

import java.util.Arrays;

public class SensorBaseBean {
    /**
     * The only private field, reachable just through getType and setType.
     */
    private int type;

    public int Signal;  // Signal strength
    /**
     * The getters return this same array, so a caller's writes change the bean; the same holds for
     * the other byte arrays.
     */
    public byte[] szDevID = new byte[12];
    public byte[] szDevName = new byte[20];
    public int Battery;
    public int SensorSwitch; //Alarm switch
    public int LinkCamera;
    public int CamPreset;
    public byte[] LinkSocket = new byte[20];
    public int SocketActivated;
    public byte[] LinkAlarm = new byte[20];
    public int sensitivity;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getSzDevID() {
        return szDevID;
    }

    public void setSzDevID(byte[] szDevID) {
        this.szDevID = szDevID;
    }

    public byte[] getSzDevName() {
        return szDevName;
    }

    public void setSzDevName(byte[] szDevName) {
        this.szDevName = szDevName;
    }

    public int getSignal() {
        return Signal;
    }

    public void setSignal(int signal) {
        // Field and parameter differ only in case, so no this prefix is needed, as in the other
        // capitalized setters.
        Signal = signal;
    }

    public int getBattery() {
        return Battery;
    }

    public void setBattery(int battery) {
        Battery = battery;
    }

    public int getSensorSwitch() {
        return SensorSwitch;
    }

    public void setSensorSwitch(int sensorSwitch) {
        SensorSwitch = sensorSwitch;
    }

    public int getLinkCamera() {
        return LinkCamera;
    }

    public void setLinkCamera(int linkCamera) {
        LinkCamera = linkCamera;
    }

    public int getCamPreset() {
        return CamPreset;
    }

    public void setCamPreset(int camPreset) {
        CamPreset = camPreset;
    }

    public byte[] getLinkSocket() {
        return LinkSocket;
    }

    public void setLinkSocket(byte[] linkSocket) {
        LinkSocket = linkSocket;
    }

    public int getSocketActivated() {
        return SocketActivated;
    }

    public void setSocketActivated(int socketActivated) {
        SocketActivated = socketActivated;
    }

    public byte[] getLinkAlarm() {
        return LinkAlarm;
    }

    public void setLinkAlarm(byte[] linkAlarm) {
        LinkAlarm = linkAlarm;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed number, for example [0, 0, ...] for an
        // unset id, so names and ids show as number lists rather than text.
        return "SensorBaseBean{" +
                "type=" + type +
                ", szDevID=" + Arrays.toString(szDevID) +
                ", szDevName=" + Arrays.toString(szDevName) +
                ", Signal=" + Signal +
                ", Battery=" + Battery +
                ", SensorSwitch=" + SensorSwitch +
                ", LinkCamera=" + LinkCamera +
                ", CamPreset=" + CamPreset +
                ", LinkSocket=" + Arrays.toString(LinkSocket) +
                ", SocketActivated=" + SocketActivated +
                ", LinkAlarm=" + Arrays.toString(LinkAlarm) +
                ", sensitivity=" + sensitivity +
                '}';
    }
}

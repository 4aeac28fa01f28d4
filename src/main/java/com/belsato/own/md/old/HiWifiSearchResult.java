/*
 * Mutable record of one search answer; the constructor keeps the given mac array itself, not a
 * copy, so later changes to that array show here.
 */
package com.belsato.own.md.old;

/**
 * 局域网搜索到的设备
 */
public class HiWifiSearchResult {
    public String UID;
    public String IP;
    /**
     * 6 bytes; tells answers of the same device apart.
     */
    public byte[] MAC;
    public int type;

    public HiWifiSearchResult(String uid, String ip, byte[] mac, int type) {
        this.UID = uid;
        this.IP = ip;
        this.MAC = mac;
        this.type = type;
    }
}

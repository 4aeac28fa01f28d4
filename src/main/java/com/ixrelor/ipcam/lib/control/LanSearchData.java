/*
 * Fields start as empty strings, not null, until assigned.
 */
package com.ixrelor.ipcam.lib.control;

/**
 * A device found by a LAN search.
 */
public class LanSearchData {
    public String did = "";
    public String ip = "";
}

/*
 * Public fields mirror the add-device reply, with the device record nested in Data.
 */
package com.belsato.own.md.net;

/**
 * Reply of addDev2.html: the server's record of the new device.
 */
public class AddDevice extends Base {

    public Data data;

    public static class Data {

        public String deviceId;

        public int shareId;

        public String suitState;
    }
}

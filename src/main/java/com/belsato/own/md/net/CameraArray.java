/*
 * Public fields mirror the device-list reply; each Camera entry is one device.
 */
package com.belsato.own.md.net;

import java.util.ArrayList;

/**
 * Reply of queryDevs.html: the devices of the account, own and shared, in display order.
 */
public class CameraArray extends Base {

    public ArrayList<Camera> data = new ArrayList<>();

    /**
     * Returns the data list itself, not a copy, so changes to it show in this object.
     */
    public ArrayList<Camera> onMates() {
        return data;
    }

    public static class Camera {

        /**
         * AES of the device id.
         */
        public String uid;

        public String type;

        public String name;

        /**
         * AES of the device password.
         */
        public String pwd;

        public boolean isShareDevice;

        public String shareAccess;

        /**
         * The server's record id of the device.
         */
        public Object id;

        /**
         * Boxed Integer fields can be null, unlike plain int fields.
         */
        public Integer shareDeviceId;

        public Integer masterId;

        public String suitState;

        public Integer recordSwitch;
    }
}

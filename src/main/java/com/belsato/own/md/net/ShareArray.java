/*
 * Public fields mirror the share-user reply; data starts empty rather than null.
 */
package com.belsato.own.md.net;

import java.util.ArrayList;

/**
 * Reply of shareUserList.html: the accounts a device is shared with.
 */
public class ShareArray extends Base {

    public ArrayList<Share> data = new ArrayList<>();

    /**
     * Returns the data list itself, not a copy.
     */
    public ArrayList<Share> onMates() {
        return data;
    }

    public static class Share {

        public Integer id;

        public String phone;

        public String email;

        public String access;

        public String username;

        public int sharedId;
    }
}

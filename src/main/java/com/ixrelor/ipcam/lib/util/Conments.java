/*
 * Holds constants under the WEAKUP prefix: two host addresses, a port and a key.
 */
package com.ixrelor.ipcam.lib.util;

public class Conments {

    public static final String[] WEAKUP_HOSTS = new String[]{ "203.0.113.10", "203.0.113.11"};
    public static final int WEAKUP_PORT = 12305;
    public static final String WEAKUP_KEY = "YOUR_WEAKUP_KEY";
}

/*
 * Public fields mirror the version-check reply returned by the server.
 */
package com.belsato.own.md.net;

/**
 * Reply of checkVer: ver 3 forces an update, 2 offers one, 1 or 0 lets the app go on.
 */
public class Force extends Base {

    public int ver;

    /**
     * The server's spelling.
     */
    public String massage;
}

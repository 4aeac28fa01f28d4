/*
 * Adds alias, did, result and mid strings to the base status fields.
 */
package com.belsato.own.md.net;

public class ToMap extends Base {

    public String alias;

    public String did;

    public String result;

    public String mid;
}

/*
 * Adds a data string to Base, empty rather than null by default.
 */
package com.belsato.own.md.net;

public class BaseData extends Base {

    public String data = "";
}

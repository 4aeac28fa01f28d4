/*
 * Public status and message strings shared by the response classes that extend it.
 */
package com.belsato.own.md.net;

public class Base {

    public String status;

    public String message;
}

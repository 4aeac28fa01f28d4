package com.belsato.own.md.net;

/**
 * Reply of unmapping.html; only the status fields are read.
 */
public class UnMap extends Base {
}

/*
 * Stores three strings, tslt, ts and playUri, behind plain accessors with no checks. Nothing links
 * or derives one value from another.
 */
package com.belsato.own.md.net;

public class CloudTsBean {

    private String tslt;
    private String ts;
    private String playUri;
    public String getPlayUri() {
        return playUri;
    }

    public String getTs() {
        return ts;
    }

    public String getTslt() {
        return tslt;
    }

    public void setPlayUri(String playUri) {
        this.playUri = playUri;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setTslt(String tslt) {
        this.tslt = tslt;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so an unset field prints as 'null'.
        return "CloudTsBean{" +
                "tslt='" + tslt + '\'' +
                ", ts='" + ts + '\'' +
                ", playUri='" + playUri + '\'' +
                '}';
    }
}

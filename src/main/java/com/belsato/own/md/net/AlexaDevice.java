/*
 * Holds an endpoint identifier and a friendly display name as plain strings, set and read through
 * accessors with no checks or defaults.
 */
package com.belsato.own.md.net;

public class AlexaDevice {
    private String endpointId;
    private String friendlyName;

    public String getEndpointId() {
        return endpointId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }
}

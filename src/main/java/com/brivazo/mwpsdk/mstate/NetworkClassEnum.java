/*
 * Maps each network class to the lower-case text that NetworkStateReceiver stores under mw-nq;
 * NET_NO also covers a network that is present but not connected.
 */
package com.brivazo.mwpsdk.mstate;

/**
 * Network classes as sent in mw-nq.
 */
public enum NetworkClassEnum {
    NET_NO("none"),
    NET_UNKONWN("unknown"),
    NET_2G("2g"),
    NET_3G("3g"),
    NET_4G("4g"),
    NET_WIFI("wifi");

    private final String netClass;

    NetworkClassEnum(String netClass) {
        this.netClass = netClass;
    }

    public String getNetClass() {
        return netClass;
    }
}

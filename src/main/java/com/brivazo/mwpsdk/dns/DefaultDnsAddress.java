/*
 * Holds the values of one HTTP DNS answer. The constructor sets each field once, and each
 * Dns.DnsAddress accessor returns its field exactly as stored.
 */
package com.brivazo.mwpsdk.dns;

import com.brivazo.mwpsdk.Dns;

import java.util.ArrayList;

/**
 * An HTTP DNS answer for one host.
 */
public class DefaultDnsAddress implements Dns.DnsAddress {
    private final String domain;
    private final String carrier;
    private final long ttl;
    private final long time;
    /**
     * The list is kept and returned as passed in, without a copy, so a change made to it by the
     * caller or by a reader shows through ipList().
     */
    private final ArrayList<String> ipList;
    /**
     * DnsEntity checks this value for blankness: when it is null or blank, HTTP DNS has no effect
     * and the call goes to the host.
     */
    private final String selectIp;
    private final boolean internalIp;
    private final int dnsResolver;

    public DefaultDnsAddress(String domain, String carrier, long ttl, long time, ArrayList<String> ipList,
            String selectIp, boolean internalIp, int dnsResolver) {
        this.domain = domain;
        this.carrier = carrier;
        this.ttl = ttl;
        this.time = time;
        this.ipList = ipList;
        this.selectIp = selectIp;
        this.internalIp = internalIp;
        this.dnsResolver = dnsResolver;
    }

    @Override
    public String domain() {
        return domain;
    }

    @Override
    public String carrier() {
        return carrier;
    }

    @Override
    public long ttl() {
        return ttl;
    }

    @Override
    public long time() {
        return time;
    }

    @Override
    public ArrayList<String> ipList() {
        return ipList;
    }

    @Override
    public String selectIp() {
        return selectIp;
    }

    @Override
    public boolean isInternalIp() {
        return internalIp;
    }

    @Override
    public int dnsResolver() {
        return dnsResolver;
    }
}

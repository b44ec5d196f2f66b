package com.brivazo.mwpsdk.dns;

import com.brivazo.mwpsdk.Dns;
import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.util.StringUtils;

/**
 * The HTTP DNS address of a call's host, looked up when the remote switch turns HTTP DNS on.
 */
public class DnsEntity {
    private final String originalHostname;
    private final Dns.DnsAddress dnsAddress;

    public DnsEntity(String hostname) {
        this.originalHostname = hostname;
        Dns.DnsAddress address = null;
        if (hostname != null && Platform.instance().getRemoteSwitch().isHttpDnsEnable()) {
            address = Platform.instance().getDns().lookup(hostname);
        }
        this.dnsAddress = address;
    }

    public String getOriginalHostname() {
        return originalHostname;
    }

    public Dns.DnsAddress getDnsAddress() {
        return dnsAddress;
    }

    /**
     * True when the call goes to an IP from HTTP DNS instead of the host.
     */
    public boolean isDnsEffect() {
        return dnsAddress != null && StringUtils.isNotBlank(dnsAddress.selectIp());
    }

    public void fail(int stateCode, String host, String ip) {
        Platform.instance().getDns().fail(stateCode, host, ip);
    }
}

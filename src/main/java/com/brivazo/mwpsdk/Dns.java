/*
 * Defines a resolver that turns a hostname into an address record and takes failure reports, plus
 * MGJ_DNS, a default backed by HttpDnsManager for the application context. A lookup copies the
 * manager's DomainData into a DefaultDnsAddress. Failures are passed back to the manager only for
 * some status codes.
 */
package com.brivazo.mwpsdk;

import com.bellano.dns.DomainData;
import com.bellano.dns.HttpDnsManager;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.dns.DefaultDnsAddress;
import com.brivazo.mwpsdk.util.ApplicationGetter;

import java.util.ArrayList;

public interface Dns {
  DnsAddress lookup(String hostname);

  void fail(int stateCode, String authority, String ipAddress);

  public interface DnsAddress {
    String domain();

    String carrier();

    long ttl();

    long time();

    ArrayList<String> ipList();

    String selectIp();

    boolean isInternalIp();

    int dnsResolver();
  }

  Dns MGJ_DNS = new Dns() {
    {
      // never runs; only references BreakPreverified
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverified = BreakPreverified.class;
        } catch (Throwable ignore) {
        }
      }
    }

    public Dns.DnsAddress lookup(String hostname) {
      DomainData data = HttpDnsManager.getInstance(ApplicationGetter.getContext()).lookupDns(hostname);
      // The manager had nothing for this host, so callers of lookup must handle a null address.
      if (data == null) {
        return null;
      }
      return new DefaultDnsAddress(data.domain, data.carrier, data.ttl,
                                   data.time, data.ipList, data.selectIp,
                                   data.isInternalIp, data.dnsResolver.getCode());
    }

    public void fail(int stateCode, String domain, String selectedIp) {
      // Only status 0 or 400 to 499 reaches the manager; for example, 404 is reported, while 200
      // and 503 are ignored.
      if ((stateCode >= 400 && stateCode < 500) || stateCode == 0) {
        HttpDnsManager.getInstance(ApplicationGetter.getContext()).handleHttpDnsError(stateCode, "", domain, selectedIp);
      }
    }
  };
}

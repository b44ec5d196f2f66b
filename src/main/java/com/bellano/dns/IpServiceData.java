package com.bellano.dns;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the IP service (func=dns_resolver): the IPs of each asked host and of the IP service
 * itself.
 */
class IpServiceData extends MGBaseData {
    private Result result;

    Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    static class Result {
        private List<DnsData> dns;
        private List<String> ipservice;
        int ipservice_port;

        List<DnsData> getDns() {
            return dns == null ? new ArrayList<DnsData>() : dns;
        }

        List<String> getIpService() {
            return ipservice == null ? new ArrayList<String>() : ipservice;
        }
    }

    static class DnsData {
        String domain;
        /** Seconds the IPs may be used. */
        int timeout;
        /** How many IPs to keep for the host. */
        int maxItems;
        private List<String> ips;

        List<String> getIps() {
            return ips == null ? new ArrayList<String>() : ips;
        }
    }
}

package com.bellano.api;

import android.content.Context;

import com.bellano.dns.DomainData;
import com.bellano.dns.HttpDnsManager;

import java.util.Map;

/**
 * What one request is built with: the built-in (system) and auth parameters, the signing salt,
 * whether its host may go through HTTP DNS, and the event it reports into.
 */
final class RequestConfig {
    private Context context;
    private Map<String, String> builtInParameters;
    private Map<String, String> authParameters;
    private String salt = "";
    private boolean enableHttpDns = true;
    private NetworkEvent networkEvent;

    RequestConfig() {
    }

    RequestConfig(Context context, Map<String, String> builtInParameters, Map<String, String> authParameters, String salt) {
        this.context = context;
        this.builtInParameters = builtInParameters;
        this.authParameters = authParameters;
        this.salt = salt == null ? "" : salt;
    }

    Map<String, String> builtInParameters() {
        return builtInParameters;
    }

    Map<String, String> authParameters() {
        return authParameters;
    }

    String salt() {
        return salt;
    }

    boolean enableHttpDns() {
        return enableHttpDns;
    }

    void setEnableHttpDns(boolean enable) {
        enableHttpDns = enable;
    }

    NetworkEvent networkEvent() {
        return networkEvent;
    }

    void setNetworkEvent(NetworkEvent event) {
        networkEvent = event;
    }

    /**
     * The HTTP DNS answer for the host, null when there is none.
     */
    DomainData lookupDns(String authority) {
        if (context == null) {
            return null;
        }
        return HttpDnsManager.getInstance(context).lookupDns(authority);
    }
}

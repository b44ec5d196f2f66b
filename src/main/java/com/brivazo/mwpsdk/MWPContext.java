/*
 * Turns one MWPBuild into the state a single run of a call carries: the request with its body, the
 * network properties, the chosen biz domain and host, and per-run records for stats, cache, DNS
 * and retries. The settings are copied from the builder once, in the constructor. The gateway URL
 * is built lazily from the host settings, the protocol and the environment, then cached and
 * rebuilt only when marked refreshable, and each build also replaces the DNS entity that
 * getDnsEntity returns. The answer cache comes from the shared MWP client, not from this context.
 */
package com.brivazo.mwpsdk;

import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.RemoteBizDomain;
import com.brivazo.mwpsdk.api.RemoteEnv;
import com.brivazo.mwpsdk.cache.ICacheManager;
import com.brivazo.mwpsdk.common.BaseCallbackProxy;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.dns.DnsEntity;
import com.brivazo.mwpsdk.domain.CacheEntity;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.domain.ProtocolEnum;
import com.brivazo.mwpsdk.domain.StatEvent;
import com.brivazo.mwpsdk.network.NetStatEvent;
import com.brivazo.mwpsdk.util.JsonUtil;
import com.brivazo.mwpsdk.util.NetworkUtils;
import com.brivazo.mwpsdk.util.StringUtils;

import java.net.URI;

/**
 * Everything one run of a call carries through the pipeline: the request built from the MWPBuild,
 * the answer so far, the callback and the bookkeeping of the valves.
 */
public class MWPContext implements IRemoteContext {

    /**
     * The gateway's one path; the API name and version go in the query.
     */
    static final String GATEWAY_PATH = "/gw/mwp";

    private final MWP mwpClient;
    private final MWPRequest request;
    private final NetWorkProperty netWorkProperty;
    private final RemoteBizDomain bizDomain;
    private final String customHost;
    private final StatEvent statEvent = new StatEvent();
    private final CacheEntity cacheEntity = new CacheEntity();
    private final RetryEntity retryEntity = new RetryEntity();
    /**
     * Volatile, like the next two fields, so a value written on one thread is seen on another.
     */
    private volatile MWPResponse response;
    private volatile NetStatEvent netStatEvent = new NetStatEvent();
    /**
     * Holds a null host until the first URL build replaces it with the entity for the chosen
     * base's host.
     */
    private volatile DnsEntity dnsEntity = new DnsEntity(null);
    private BaseCallbackProxy callback;
    private boolean asyncCall;
    private String baseUrlWithApi;
    /**
     * Starts true so that the first getBaseUrlWithApi builds the URL.
     */
    private boolean baseUrlRefreshable = true;

    public MWPContext(MWP.MWPBuild build) {
        mwpClient = build.mwp;
        // A String parameter is sent as is, any other object is turned into JSON, and no parameter
        // leaves the body null.
        String data = null;
        if (build.parameter instanceof String) {
            data = (String) build.parameter;
        } else if (build.parameter != null) {
            data = JsonUtil.toJson(build.parameter);
        }
        request = new MWPRequest(build.api, build.version, data, build.returnClass);
        // needSecurity picks HTTPSECURE over HTTP, and buildBaseUrlWithApi reads this protocol to
        // choose between https and http.
        netWorkProperty = new NetWorkProperty(build.method,
                build.needSecurity ? ProtocolEnum.HTTPSECURE : ProtocolEnum.HTTP);
        netWorkProperty.setNeedLogin(build.needLogin);
        netWorkProperty.setNeedCache(build.needCache);
        netWorkProperty.setDebugIP(build.debugIp);
        netWorkProperty.setRemoteTrace(build.remoteTrace);
        // A domain object set on the builder wins; otherwise the key is looked up in the client's
        // registered domains now, so a domain registered after this point is not seen by this
        // call.
        bizDomain = build.bizDomain != null ? build.bizDomain : build.mwp.getBizDomain(build.bizDomainKey);
        customHost = build.customHost;
    }

    public MWP getMwpClient() {
        return mwpClient;
    }

    public MWPRequest getRequest() {
        return request;
    }

    @Override
    public MWPResponse getResponse() {
        return response;
    }

    @Override
    public void setResponse(IRemoteResponse response) {
        // The cast means only an MWPResponse may be passed; any other IRemoteResponse throws
        // ClassCastException.
        this.response = (MWPResponse) response;
    }

    public NetWorkProperty getNetWorkProperty() {
        return netWorkProperty;
    }

    public RemoteBizDomain getBizDomain() {
        return bizDomain;
    }

    public StatEvent getStatEvent() {
        return statEvent;
    }

    public NetStatEvent getNetStatEvent() {
        return netStatEvent;
    }

    public void setNetStatEvent(NetStatEvent netStatEvent) {
        this.netStatEvent = netStatEvent;
    }

    public CacheEntity getCacheEntity() {
        return cacheEntity;
    }

    public ICacheManager getCacheManager() {
        return mwpClient.getCacheManager();
    }

    public RetryEntity getRetryEntity() {
        return retryEntity;
    }

    public DnsEntity getDnsEntity() {
        return dnsEntity;
    }

    public BaseCallbackProxy getCallback() {
        return callback;
    }

    public void setCallback(BaseCallbackProxy callback) {
        this.callback = callback;
    }

    public boolean isAsyncCall() {
        return asyncCall;
    }

    public void setAsyncCall(boolean asyncCall) {
        this.asyncCall = asyncCall;
    }

    /**
     * Makes the next getBaseUrlWithApi build the URL again (after the protocol changed).
     */
    public void setBaseUrlRefreshable(boolean refreshable) {
        this.baseUrlRefreshable = refreshable;
    }

    /**
     * The gateway URL of this call: the custom host, else the biz domain's host, else the
     * environment's base URL for the protocol, then the gateway path with api and v. When HTTP DNS
     * gives an address the host is replaced by its IP. Null when no base is known.
     */
    public synchronized String getBaseUrlWithApi() {
        // Builds when nothing is cached or a refresh was asked for; a null result is not kept, so
        // each later call tries again. The flag is cleared before building, so one refresh request
        // gives one rebuild.
        if (baseUrlWithApi == null || baseUrlRefreshable) {
            baseUrlRefreshable = false;
            baseUrlWithApi = buildBaseUrlWithApi();
        }
        return baseUrlWithApi;
    }

    private String buildBaseUrlWithApi() {
        boolean secure = netWorkProperty.getProtocol() == ProtocolEnum.HTTPSECURE;
        String host = StringUtils.isNotBlank(customHost) ? customHost
                : bizDomain != null ? bizDomain.getHost() : null;
        String base;
        if (StringUtils.isNotBlank(host)) {
            base = (secure ? "https://" : "http://") + host;
        } else {
            RemoteEnv env = SdkConfig.instance().getEnv();
            base = env == null ? null : env.getBaseUrl(secure);
        }
        // No host and no environment, or a blank base from the environment, gives null and no URL.
        if (StringUtils.isBlank(base)) {
            return null;
        }
        try {
            URI uri = URI.create(base);
            // A new DNS entity is made on every build, for the host of whichever base was chosen;
            // when it has an address, the first occurrence of the host in the base is replaced by
            // the IP it selects.
            dnsEntity = new DnsEntity(uri.getHost());
            if (dnsEntity.isDnsEffect()) {
                base = base.replaceFirst(uri.getHost(), dnsEntity.getDnsAddress().selectIp());
            }
        } catch (IllegalArgumentException e) {
            // URI.create throws IllegalArgumentException on a base that is not a valid URI, and
            // the call then gets no URL.
            return null;
        }
        return base + GATEWAY_PATH + "?api=" + NetworkUtils.encode(request.getApiName(), "utf-8")
                + "&v=" + NetworkUtils.encode(request.getVersion(), "utf-8");
    }

    /**
     * Retries of one call (HTTPS switch, session refresh) share this count.
     */
    public static class RetryEntity {
        /**
         * With the limit checked before each addRetryTime, a call retries at most twice: counts 0
         * and 1 pass, and after the second add the count is 2 and isLimitedRetryTime returns true.
         */
        private static final int MAX_RETRY_TIME = 2;
        private int retryTime;

        public synchronized boolean isLimitedRetryTime() {
            return retryTime >= MAX_RETRY_TIME;
        }

        public synchronized void addRetryTime() {
            retryTime++;
        }
    }
}

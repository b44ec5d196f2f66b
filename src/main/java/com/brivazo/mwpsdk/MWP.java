/*
 * Holds the one gateway client that every call shares, and the builder a single call is set up
 * with. build() gives an MWPBuild whose fluent setters only record settings. asyncCall and
 * syncCall then wrap the builder in a Call, whose MWPContext reads those settings together with
 * this client's biz domains and cache. The config center, biz domains and cache live on the single
 * INSTANCE, so whatever is put here reaches all later calls, while each builder's settings belong
 * to the calls started from it.
 */
package com.brivazo.mwpsdk;

import com.brivazo.mwpsdk.api.ICall;
import com.brivazo.mwpsdk.api.IDslBuild;
import com.brivazo.mwpsdk.api.IRemoteBuild;
import com.brivazo.mwpsdk.api.IRemoteCallback;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MCommand;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.mwpsdk.api.RemoteBizDomain;
import com.brivazo.mwpsdk.api.RemoteConfigCenter;
import com.brivazo.mwpsdk.api.Scheduler;
import com.brivazo.mwpsdk.cache.ICacheManager;
import com.brivazo.mwpsdk.cache.MemoryCacheManager;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gateway client: the remote settings, the settings-version listeners, the registered business
 * domains and the answer cache that every call shares.
 */
public final class MWP {

    private static final MWP INSTANCE = new MWP();

    /**
     * Volatile, so a center set on one thread is seen by calls running on other threads; it stays
     * null until setConfigCenter is called, and configCenter() returns that null as is.
     */
    private volatile RemoteConfigCenter configCenter;
    private final MCommand mCommand = new MCommand();
    /**
     * A ConcurrentHashMap, so domains may be put while calls on other threads look them up; it
     * takes no null key or value, and putting an existing key replaces the old domain.
     */
    private final Map<String, RemoteBizDomain> bizDomains = new ConcurrentHashMap<>();
    private final ICacheManager cacheManager = new MemoryCacheManager();

    private MWP() {
    }

    public static MWP instance() {
        return INSTANCE;
    }

    public IRemoteBuild build() {
        return new MWPBuild(null, this);
    }

    /**
     * localMode is handed to the DslBuild, while build() always leaves an MWPBuild's localMode
     * null.
     */
    public IDslBuild dslBuild(String localMode) {
        return new DslBuild(localMode, this);
    }

    public RemoteConfigCenter configCenter() {
        return configCenter;
    }

    public void setConfigCenter(RemoteConfigCenter configCenter) {
        this.configCenter = configCenter;
    }

    public MCommand getMCommand() {
        return mCommand;
    }

    public void putBizDomain(String key, RemoteBizDomain bizDomain) {
        bizDomains.put(key, bizDomain);
    }

    RemoteBizDomain getBizDomain(String key) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key, and a
        // builder that never called bizDomainKey passes null here.
        return key == null ? null : bizDomains.get(key);
    }

    ICacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * The settings of one call. Calls are POST over HTTP by default, with the callback on the main
     * thread.
     */
    public static final class MWPBuild implements IRemoteBuild {
        final String localMode;
        final MWP mwp;
        /**
         * Defaults are callbacks on the main scheduler and the POST method; the booleans below
         * start false, so login, cache, HTTPS and remote tracing stay off unless asked for.
         */
        Scheduler scheduler = Scheduler.MAIN;
        String api;
        String version;
        MethodEnum method = MethodEnum.POST;
        Object parameter;
        Type returnClass;
        boolean needLogin;
        boolean needCache;
        boolean needSecurity;
        String debugIp;
        String bizDomainKey;
        RemoteBizDomain bizDomain;
        String customHost;
        boolean remoteTrace;

        MWPBuild(String localMode, MWP mwp) {
            this.localMode = localMode;
            this.mwp = mwp;
        }

        @Override
        public MWPBuild apiAndVersionIs(String api, String version) {
            this.api = api;
            this.version = version;
            return this;
        }

        @Override
        public MWPBuild method(MethodEnum method) {
            this.method = method;
            return this;
        }

        @Override
        public MWPBuild parameterIs(Object parameter) {
            this.parameter = parameter;
            return this;
        }

        @Override
        public MWPBuild returnClassIs(Type returnClass) {
            this.returnClass = returnClass;
            return this;
        }

        @Override
        public MWPBuild needLogin() {
            return needLogin(true);
        }

        @Override
        public MWPBuild needLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        @Override
        public MWPBuild needCache(boolean needCache) {
            this.needCache = needCache;
            return this;
        }

        @Override
        public MWPBuild needSecurity(boolean needSecurity) {
            this.needSecurity = needSecurity;
            return this;
        }

        @Override
        public MWPBuild callbackOn(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        @Override
        public MWPBuild debugIP(String debugIp) {
            this.debugIp = debugIp;
            return this;
        }

        @Override
        public MWPBuild bizDomainKey(String bizDomainKey) {
            // A domain object given through bizDomainOnce wins over this key, because MWPContext
            // looks the key up only when no domain object was set.
            this.bizDomainKey = bizDomainKey;
            return this;
        }

        @Override
        public MWPBuild bizDomainOnce(RemoteBizDomain bizDomain) {
            this.bizDomain = bizDomain;
            return this;
        }

        @Override
        public MWPBuild setCustomHostOnce(String host) {
            // A non-blank custom host wins over both biz domain settings when MWPContext builds
            // the gateway URL.
            this.customHost = host;
            return this;
        }

        @Override
        public MWPBuild remoteTrace(boolean traceIt) {
            this.remoteTrace = traceIt;
            return this;
        }

        @Override
        public ICall asyncCall(IRemoteCallback callback) {
            // The Call is returned so the caller can cancel it; each asyncCall makes a new Call,
            // so one builder can start several calls with the same settings.
            Call call = new Call(this);
            call.async(callback);
            return call;
        }

        @Override
        public IRemoteResponse syncCall() {
            // A fresh Call is made here too, and its answer comes back as the return value instead
            // of through a callback.
            return new Call(this).sync();
        }
    }
}

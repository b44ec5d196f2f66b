package com.brivazo.mwpsdk.api;

import java.lang.reflect.Type;

/**
 * Builds one gateway call: API name and version, parameters, the type the data is parsed into,
 * then sends it.
 */
public interface IRemoteBuild {

    IRemoteBuild apiAndVersionIs(String api, String version);

    IRemoteBuild method(MethodEnum method);

    /**
     * Parameters, sent as JSON in "data"; null sends none.
     */
    IRemoteBuild parameterIs(Object parameter);

    IRemoteBuild returnClassIs(Type returnClass);

    IRemoteBuild needLogin();

    IRemoteBuild needLogin(boolean needLogin);

    IRemoteBuild needCache(boolean needCache);

    /**
     * True sends the call over HTTPS.
     */
    IRemoteBuild needSecurity(boolean needSecurity);

    IRemoteBuild callbackOn(Scheduler scheduler);

    IRemoteBuild debugIP(String debugIp);

    IRemoteBuild bizDomainKey(String bizDomainKey);

    IRemoteBuild bizDomainOnce(RemoteBizDomain bizDomain);

    /**
     * Sends this call to the given host instead of the environment's.
     */
    IRemoteBuild setCustomHostOnce(String host);

    IRemoteBuild remoteTrace(boolean traceIt);

    ICall asyncCall(IRemoteCallback callback);

    /**
     * Blocks until the answer is in; never returns null.
     */
    IRemoteResponse syncCall();
}

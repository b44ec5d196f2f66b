/*
 * Declares a fluent builder for DSL calls that takes a DslParam instead of a return type. Each
 * setter returns an IDslBuild, so the setters chain up to newCall.
 */
package com.brivazo.mwpsdk.api;

/**
 * Builds a call step by step; newCall gives the call.
 */
public interface IDslBuild {

    IDslBuild apiAndVersionIs(String api, String version);

    IDslBuild parameterIs(DslParam dslParam);

    IDslBuild needLogin();

    IDslBuild needLogin(boolean needLogin);

    IDslBuild needCache(boolean needCache);

    IDslBuild needSecurity(boolean needSecurity);

    IDslBuild callbackOn(Scheduler scheduler);

    /**
     * Ends the chain with an IDslCall, which is then sent with async or sync.
     */
    IDslCall newCall();

    IDslBuild debugIP(String debugIp);

    IDslBuild bizDomainOnce(RemoteBizDomain bizDomain);

    IDslBuild remoteTrace(boolean traceIt);
}

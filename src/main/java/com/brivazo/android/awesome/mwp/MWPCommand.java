/*
 * MWPCommand reads its request settings from the MWPInfo annotation on the concrete subclass, and
 * convertMWPRequestInfo copies an annotation into an MWPRequestInfo.
 */
package com.brivazo.android.awesome.mwp;

import com.brivazo.android.awesome.mwp.annotation.MWPInfo;

import org.jetbrains.annotations.NotNull;

public class MWPCommand<R> extends BaseMWPCommand<R> {
    public MWPCommand(Object parameter) {
        super(parameter);
    }

    @Override
    public MWPRequestInfo getMWPRequestInfo() {
        // A new MWPRequestInfo is built on each call; without the annotation this returns null,
        // which makes run report an error.
        MWPInfo mwpInfo = getClass().getAnnotation(MWPInfo.class);

        return mwpInfo == null ? null : convertMWPRequestInfo(mwpInfo);
    }

    @NotNull
    public static MWPRequestInfo convertMWPRequestInfo(MWPInfo mwpInfo) {
        MWPRequestInfo mwpRequestInfo = new MWPRequestInfo();
        mwpRequestInfo.api = mwpInfo.api();
        mwpRequestInfo.v = mwpInfo.v();
        mwpRequestInfo.needSecurity = mwpInfo.needSecurity();
        mwpRequestInfo.needLogin = mwpInfo.needLogin();
        mwpRequestInfo.needCache = mwpInfo.needCache();
        mwpRequestInfo.method = mwpInfo.method();
        mwpRequestInfo.debugIp = mwpInfo.debugIp();
        mwpRequestInfo.bizDomain = mwpInfo.bizDomain();
        mwpRequestInfo.customHostOnce = mwpInfo.customHostOnce();
        return mwpRequestInfo;
    }
}

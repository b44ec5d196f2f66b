/*
 * Runs one remote API request through the EasyRemote builder and passes its responses to an
 * AwesomeResult. run reads the request settings from getMWPRequestInfo, copies each set option and
 * the parameter onto the builder, and resolves the response type. The type comes from
 * MWPRequestInfo.returnType or, failing that, from the subclass's generic argument. The async
 * callback records each response in a shared reference before forwarding it. The returned
 * cancelable wraps the live call so it can be aborted.
 */
package com.brivazo.android.awesome.mwp;

import com.brivazo.android.awesome.command.AwesomeCancelable;
import com.brivazo.android.awesome.command.AwesomeCommand;
import com.brivazo.android.awesome.command.AwesomeResult;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.EasyRemoteCallback;
import com.brivazo.mwpsdk.api.ICall;
import com.brivazo.mwpsdk.api.IRemoteBuild;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MethodEnum;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;

public class BaseMWPCommand<R> extends AwesomeCommand<IRemoteResponse<R>> {

    private Object parameter;
    /**
     * Holds the latest response, cached or remote; getResponse returns null until the first
     * callback arrives.
     */
    private final AtomicReference<IRemoteResponse<R>> response = new AtomicReference<>();
    private MWPRequestInfo mwpRequestInfo;

    public BaseMWPCommand(MWPRequestInfo mwpRequestInfo, Object parameter) {
        this.mwpRequestInfo = mwpRequestInfo;
        this.parameter = parameter;
    }

    public BaseMWPCommand(Object parameter) {
        this.parameter = parameter;
    }

    public Object getParameter() {
        return parameter;
    }

    public IRemoteResponse<R> getResponse() {
        return response.get();
    }

    public MWPRequestInfo getMWPRequestInfo() {
        return mwpRequestInfo;
    }

    public void setMWPRequestInfo(MWPRequestInfo mwpRequestInfo) {
        this.mwpRequestInfo = mwpRequestInfo;
    }

    /**
     * Returns null when no request info exists or the type cannot be resolved; in both cases the
     * error goes to result instead.
     */
    @Override
    protected AwesomeCancelable run(final AwesomeResult<IRemoteResponse<R>> result) {
        AwesomeCancelable cancelable = null;
        MWPRequestInfo mwpInfo = getMWPRequestInfo();
        if (mwpInfo == null) {
            result.onError(new RuntimeException("No MWPRequest Config!"));
        } else {
            IRemoteBuild remoteBuild = EasyRemote.getRemote()
                    .apiAndVersionIs(mwpInfo.api, mwpInfo.v)
                    .method(mwpInfo.method)
                    .needSecurity(mwpInfo.needSecurity)
                    .needCache(mwpInfo.needCache);
            if (mwpInfo.needLogin) {
                remoteBuild.needLogin();
            }
            // Empty strings are treated like null, so optional host and domain settings are only
            // applied when they have text.
            if (mwpInfo.bizDomain != null && mwpInfo.bizDomain.length() > 0) {
                remoteBuild.bizDomainKey(mwpInfo.bizDomain);
            }
            if (mwpInfo.customHostOnce != null && mwpInfo.customHostOnce.length() > 0) {
                remoteBuild.setCustomHostOnce(mwpInfo.customHostOnce);
            }
            if (mwpInfo.debugIp != null && mwpInfo.debugIp.length() > 0) {
                remoteBuild.debugIP(mwpInfo.debugIp);
            }
            if (parameter != null) {
                remoteBuild.parameterIs(parameter);
            }

            Type type;
            // An explicit returnType wins, so proxy-built commands never depend on getReturnType.
            if (mwpInfo.returnType != null) {
                type = mwpInfo.returnType;
            } else {
                try {
                    type = getReturnType();
                } catch (Exception e) {
                    // Covers the ClassCastException thrown when the runtime class has no
                    // parameterized superclass.
                    result.onError(e);
                    return cancelable;
                }
            }
            remoteBuild.returnClassIs(type);

            final ICall iCall = remoteBuild.asyncCall(new EasyRemoteCallback<R>() {
                @Override
                public void onCompleted(IRemoteContext iRemoteContext, IRemoteResponse<R> result2) {
                    // A remote response always ends the stream: onNext, then onComplete.
                    response.set(result2);
                    result.onNext(result2);
                    result.onComplete();
                }

                @Override
                public void onCached(IRemoteContext iRemoteContext, IRemoteResponse<R> result2) {
                    response.set(result2);
                    result.onNext(result2);
                    // A cached hit may arrive before the remote one, so result can receive onNext
                    // twice and completes only after the later remote response.
                    if (!result2.getCacheInfo().isRequireRemote()) {
                        //do not need remote
                        result.onComplete();
                    }
                }

                @Override
                public void onCanceled(IRemoteContext iRemoteContext) {
                }
            });

            cancelable = new AwesomeCancelable() {
                @Override
                public void cancel() {
                    iCall.cancel();
                }
            };

        }


        return cancelable;

    }


    /**
     * For class UserCmd extends MWPCommand<User>, the generic superclass is MWPCommand<User>, so
     * this yields User.
     */
    protected Type getReturnType() throws Exception {
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        if (parameterizedType.getActualTypeArguments().length == 0) {
            throw new Exception("Failed ParameterizedType in Class" + getClass());
        }
        return parameterizedType.getActualTypeArguments()[0];
    }

    /**
     * Mutable settings for one request; by default it is a POST with no security, login or cache.
     */
    public static class MWPRequestInfo {
        public String api;
        public String v;
        public boolean needSecurity = false;
        public boolean needLogin = false;
        public boolean needCache = false;
        public MethodEnum method = MethodEnum.POST;

        public String debugIp;
        public String bizDomain;
        public String customHostOnce;

        public Type returnType;

    }
}

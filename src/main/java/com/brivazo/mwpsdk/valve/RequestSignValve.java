/*
 * Signs each outgoing request and puts the signature in the "mw-sign" header before the pipeline
 * goes on. invoke takes the request from the outer MWPContext and the app secret from the default
 * mstate, then calls getSign. getSign builds the signed text with getQuery and chooses a Signer
 * from Platform by the "mw-pv" header value. If signing fails, the failure is reported to the stat
 * event and logged. The response is then marked with a sign error, and control jumps to the
 * ResponseStatValve label, or the pipeline stops if that label is absent.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.mstate.DefaultMState;
import com.brivazo.mwpsdk.security.Signer;
import com.brivazo.mwpsdk.util.ErrorCode;
import com.brivazo.mwpsdk.util.NetworkUtils;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.exception.NoLabelFindedException;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Request Sign generate
 */

public class RequestSignValve extends AbstractValve {

    public RequestSignValve() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /* (non-Javadoc)
     * @see com.brivazo.mwpsdk.valve.AbstractValve#invoke(com.brivazo.wtpipeline.PipelineContext)
     */
    @Override
    public void invoke(@NotNull PipelineContext context) {
        super.invoke(context);

        MWPContext mwpContext = (MWPContext) context.getOuterContext();
        MWPRequest request = mwpContext.getRequest();
        Map<String, String> headers = request.getHeaders();
        MWPResponse response = mwpContext.getResponse();

        String appSecret = DefaultMState.getMStateDefault().getAppSecret();
        String sign = null;
        // getSign throws IOException for each missing input, and catching Throwable also covers
        // runtime failures such as a null header key in getQuery's TreeMap. Every failure
        // therefore ends here with sign still null.
        try {
            sign = getSign(headers, request.getApiName(), request.getVersion(), request.getData(), appSecret);
        } catch (Throwable e) {
            mwpContext.getStatEvent().onSignDegrade(headers.get("mw-pv"), e.getMessage());
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("SIGN_GENERATE pv={} ", headers.get("mw-pv"), e);
            }
        }

        // Control jumps to the label named by ResponseStatValve's simple name, which skips the
        // valves in between. If no such label exists, the pipeline is broken instead. The return
        // keeps invokeNext from also running.
        if (sign == null) {
            response.error(ErrorCode.FAIL_SDK_GENERATE_SIGN_ERROR);
            try {
                context.gotoLabelAndInvoke(ResponseStatValve.class.getSimpleName());
            } catch (NoLabelFindedException e) {
                context.breakPipeline();
            }
            return;
        }

        headers.put("mw-sign", sign);
        mwpContext.getStatEvent().onBuildParamEndTime();

        context.invokeNext();
    }

    /**
     * Preconditions: params, apiName, version and appSecret must be non-null, and params must
     * contain "mw-pv". Each violation throws an IOException with a short message. Only data may be
     * null.
     */
    private String getSign(Map<String, String> params, String apiName, String version, @Nullable String data, String appSecret)
            throws IOException {
        if (params == null || apiName == null || version == null || appSecret == null) {
            throw new IOException("params null");
        }

        String query = getQuery(params, apiName, version, data);
        if (!params.containsKey("mw-pv")) {
            throw new IOException("pv null");
        }

        String pv = params.get("mw-pv");
        // The Signer is looked up per pv value, so the pv header decides which signer produces the
        // signature.
        Signer signer = Platform.instance().getSigner(pv);
        if (signer == null) {
            throw new IOException("signer null");
        }

        String sign = signer.generateSign(appSecret, query);
        if (sign == null) {
            throw new IOException("sign null");
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("SIGN_GENERATE [sign]={} [pv]={} [query]={}", sign, pv, query);
        }

        return sign;
    }

    @NotNull
    private String getQuery(@NotNull Map<String, String> headers, @NotNull String apiName, @NotNull String version, @Nullable String params) {
        StringBuilder stringBuilder = new StringBuilder();
        // sorted by key so the signed query is stable
        TreeMap<String, String> treeMap = new TreeMap<>(headers);

        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            if (entry.getKey().startsWith("mw-")) {
                // A null header value becomes "", so the field keeps its place in the joined text.
                stringBuilder.append(convertNull2Default(entry.getValue())).append("&");
            }
        }
        stringBuilder.append(apiName).append("&");
        stringBuilder.append(version).append("&");
        // A null body is hashed as the empty string, so requests without data still produce a
        // fixed last field.
        stringBuilder.append(NetworkUtils.md5(convertNull2Default(params)));

        return stringBuilder.toString();
    }

    private static String convertNull2Default(String param) {
        return param == null ? "" : param;
    }

}

/*
 * Sends SDK requests through one shared AMExecutor. asyncCall turns a NetRequest into an
 * AMRequest, queues it, and hands the results to a DefaultAMCallback, which fills the MWPResponse
 * and notifies the caller's callback. The executor is built lazily on first use from the SDK
 * config and is shared by every instance, so asyncCall and cancel work on the same executor. The
 * integer request id that asyncCall returns is the tag that cancel later takes.
 */
package com.brivazo.mwpsdk.network.impl;

import android.content.Context;

import com.ixronex.net.AMExecutor;
import com.ixronex.net.AMExecutorConfig;
import com.ixronex.net.AMExecutorFactory;
import com.ixronex.net.AMMediaType;
import com.ixronex.net.AMRequest;
import com.ixronex.net.AMRequestBody;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.mstate.MState;
import com.brivazo.mwpsdk.network.HttpsTrustManager;
import com.brivazo.mwpsdk.network.INetWorkFactory;
import com.brivazo.mwpsdk.network.NetRequest;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.mwpsdk.util.NetworkUtils;
import com.brivazo.mwpsdk.util.StringUtils;
import com.brivazo.slf4j.android.logger.Logger;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * AstonMartin 网络层实现
 *
 */
public class AMNetwork implements INetWorkFactory.INetWork {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(AMNetwork.class);

    /**
     * Shared across all instances and created once under the class lock in getAMExecutor; read it
     * only through that method.
     */
    private static AMExecutor amExecutor;

    /**
     * Builds the executor on the first call, taking the user agent and legacy flag from the SDK
     * state at that moment, so later config changes never reach an executor already built. The
     * check and the creation both run under the class lock, so concurrent first calls create only
     * one executor.
     */
    protected AMExecutor getAMExecutor() {
        synchronized (AMNetwork.class) {
        if (amExecutor == null) {
            AMExecutorConfig executorConfig = new AMExecutorConfig();
            executorConfig.userAgent = MState.getMStateDefault().getUserAgent();
            executorConfig.legacyMode = SdkConfig.instance().isLegacyMode();

            Context context = (Context) SdkConfig.instance().getContext();
            amExecutor = AMExecutorFactory.createExecutor(context, executorConfig);

            if (SdkConfig.instance().getEnv().isDaily())
                HttpsTrustManager.allowAllSSL();
        }
        return amExecutor;
        }
    }

    @Override
    public Object asyncCall(@NotNull NetRequest request, @NotNull MWPResponse response, INetWorkFactory.INetWorkCallback netWorkCallback) {
        NetWorkProperty netWorkProp = request.getProperty();
        MethodEnum method = netWorkProp.getMethod();
        String baseUrl = request.getUrl();
        Map<String, String> headers = request.getHeaders();
        Map<String, String> data = request.getData();

        AMExecutor executor = getAMExecutor();
        // Cronet is used exactly when legacy mode is off, which matches the legacyMode flag given
        // to the executor config.
        boolean useCronet = !SdkConfig.instance().isLegacyMode();

        // Only GET and POST are handled below; any other method leaves the builder with no method
        // or URL set.
        AMRequest.Builder requestBuilder = new AMRequest.Builder();
        //设置请求方式
        if (method == MethodEnum.GET) {
            LOGGER.debug("GET url={}", baseUrl);
            requestBuilder.get().url(baseUrl);
        } else if (method == MethodEnum.POST) {
            // The body stays null when the form string is blank, for example when data is empty,
            // so a POST without parameters passes a null body to the builder.
            AMRequestBody postData = null;
            String paramsQuery = NetworkUtils.createQueryString(data, "utf-8");
            if (StringUtils.isNotBlank(paramsQuery)) {
                AMMediaType formType = AMMediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
                postData = AMRequestBody.create(formType, paramsQuery);
            }
            LOGGER.debug("POST url={},param={}", baseUrl, paramsQuery);
            requestBuilder.post(postData).url(baseUrl);
        }

        // The same id tags the request, keys the enqueue and is returned, so it is the value
        // cancel must receive.
        int requestId = executor.generateRequestId();
        AMRequest amRequest = requestBuilder.tag(requestId)
                .shouldCache(false)
                .useCronet(useCronet)
                .priority(netWorkProp.getPriority())
                .headers(headers)
                .build();

        // One object serves as both the response callback and the request listener, so headers and
        // status from listener events and the body from the callback all land on the same
        // MWPResponse.
        DefaultAMCallback callback = new DefaultAMCallback(response, netWorkCallback);
        executor.enqueueString(requestId, amRequest, callback, callback, false);
        return requestId;
    }

    /**
     * Returns true only for an Integer tag, the type asyncCall returns, and that means
     * cancellation was requested, not that a request was found. A null tag or any other type
     * returns false.
     */
    @Override
    public boolean cancel(Object tag) {
        boolean success = false;
        if (tag == null) {
            LOGGER.debug("Cancel request error, the tag is null.");
        } else if (tag instanceof Integer) {
            LOGGER.debug("Cancel request , tag={}", tag);
            getAMExecutor().cancelRequest((int) tag);
            success = true;
        }
        return success;
    }

}

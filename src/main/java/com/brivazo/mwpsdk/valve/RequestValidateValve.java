/*
 * Checks that a request can be sent before later valves run. It starts the total-time stat and
 * puts a fresh response on the context. It then stops the pipeline with a build-request error if
 * the request is null, is not legal, has a blank base URL, or has no network property. Control
 * passes to the next valve only when all four checks succeed.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.util.ErrorCode;
import com.brivazo.mwpsdk.util.StringUtils;
import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Request Validate valve
 */

public class RequestValidateValve extends AbstractValve {

    public RequestValidateValve() {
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

        MWPContext mwpContext = getOuterContext(context);
        mwpContext.getStatEvent().onTotalStart();

        MWPRequest request = mwpContext.getRequest();

        // The response is created before any check so that every failure path below has an object
        // to record its error on. Later valves read it back from the context.
        MWPResponse response = MWPResponse.apiAndVersion(null, null);
        mwpContext.setResponse(response);

        if (request == null) {
            response.error(ErrorCode.FAIL_SDK_BUILD_REQUEST_ERROR, "Request is null.");
            context.breakPipeline();
            return;
        }

        if (!request.isLegalRequest()) {
            // Copying api and version onto the payload lets the error response still name the
            // call. In the null-request case above, both stay null.
            response.getPayload().setApi(request.getApiName());
            response.getPayload().setV(request.getVersion());
            response.error(ErrorCode.FAIL_SDK_BUILD_REQUEST_ERROR, "Request is not legal. Name or version is null.");
            context.breakPipeline();
            return;
        }

        String baseUrl = mwpContext.getBaseUrlWithApi();
        if (StringUtils.isBlank(baseUrl)) {
            response.error(ErrorCode.FAIL_SDK_BUILD_REQUEST_ERROR, "Request baseUrl is invalid.");
            context.breakPipeline();
            return;
        }

        NetWorkProperty netWorkProperty = mwpContext.getNetWorkProperty();
        if (netWorkProperty == null) {
            response.error(ErrorCode.FAIL_SDK_BUILD_REQUEST_ERROR, "Request netWorkProperty is invalid.");
            context.breakPipeline();
            return;
        }

        context.invokeNext();
    }

}

/*
 * When the response's ret code calls for HTTPS, this switches the network property to the secure
 * protocol and reruns the pipeline from a configured label with a fresh response. Each rerun
 * counts against the retry entity, which ResponseSessionValve also uses. The label comes from
 * retryStartLabelIs while the pipeline is assembled. If the label can't be found, the original
 * response is restored and the pipeline continues. Any other ret code passes straight through.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.domain.MWPRequest;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.domain.ProtocolEnum;
import com.brivazo.mwpsdk.pipeline.RetryPipeValve;
import com.brivazo.mwpsdk.util.ErrorCode;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;
import com.brivazo.wtpipeline.exception.NoLabelFindedException;

import org.jetbrains.annotations.NotNull;

/**
 * HTTPS origin valve
 */
public class ResponseHttpsValve extends AbstractValve implements RetryPipeValve {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(ResponseHttpsValve.class);

    /**
     * Label to jump back to for the HTTPS rerun; null until retryStartLabelIs is called.
     */
    private String retryStartLabel;

    public ResponseHttpsValve() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void invoke(@NotNull PipelineContext context) {
        super.invoke(context);
        MWPContext mwpContext = (MWPContext) context.getOuterContext();
        MWPResponse response = mwpContext.getResponse();
        MWPRequest request = mwpContext.getRequest();
        NetWorkProperty netWorkProperty = mwpContext.getNetWorkProperty();

        if (ErrorCode.isNeedHttps(response.getRet())) {
            // https retry limit
            if (mwpContext.getRetryEntity().isLimitedRetryTime()) {
                context.invokeNext();
                return;
            }
            mwpContext.getRetryEntity().addRetryTime();
            netWorkProperty.setProtocol(ProtocolEnum.HTTPSECURE);
            // The rerun starts from a new response carrying only api and version, and the base URL
            // is flagged as refreshable before jumping.
            MWPResponse resp = MWPResponse.apiAndVersion(request.getApiName(), request.getVersion());
            mwpContext.setResponse(resp);
            mwpContext.setBaseUrlRefreshable(true);
            try {
                LOGGER.warn("Need Https，then retry go to label {}",retryStartLabel);
                context.gotoLabelAndInvoke(retryStartLabel);
            } catch (NoLabelFindedException e) { // Not Found targetLabel
                LOGGER.error("No Label FOUND",e);
                // Only the response is restored. The retry count stays incremented and the
                // protocol stays HTTPSECURE.
                mwpContext.setResponse(response);
                context.invokeNext();
            }
        } else {
            context.invokeNext();
        }
    }

    @Override
    public ResponseHttpsValve retryStartLabelIs(String retryStartLabel) {
        this.retryStartLabel = retryStartLabel;
        return this;
    }
}

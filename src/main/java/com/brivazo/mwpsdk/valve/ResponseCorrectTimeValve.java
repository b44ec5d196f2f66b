/*
 * Records the offset between server and device clocks once per NetWorkProperty. If time is not yet
 * corrected, it reads the "mw-st" response header and stores server time minus local time, in
 * milliseconds, as "t_offset" in the default mstate. It then marks the property as corrected. A
 * non-numeric header is only logged, and the pipeline always continues.
 */
package com.brivazo.mwpsdk.valve;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mwpsdk.MWPContext;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.mstate.DefaultMState;
import com.brivazo.mwpsdk.util.CommonUtil;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.mwpsdk.util.StringUtils;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.wtpipeline.PipelineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Correct Time valve
 */
public class ResponseCorrectTimeValve extends AbstractValve {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(ResponseCorrectTimeValve.class);

    public ResponseCorrectTimeValve() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void invoke(@NotNull PipelineContext context) {
        super.invoke(context);

        MWPContext mwpContext = getOuterContext(context);
        MWPResponse response = mwpContext.getResponse();
        NetWorkProperty netWorkProperty = mwpContext.getNetWorkProperty();
        //try to correct system time
        try {
            // The flag stops the offset from being rewritten on later responses. A missing or
            // blank header leaves the flag false, so a later response can still set it.
            // netWorkProperty is dereferenced without a check and must be set on the context.
            if (!netWorkProperty.isCorrectTime()) {
                String xServerTime = CommonUtil.getHeaderValue(response.getHeaders(), "mw-st");
                if (StringUtils.isNotBlank(xServerTime)) {
                    long serverTime = Long.parseLong(xServerTime);
                    // Example: server 1000500 and local 1000000 give offTime 500, meaning the
                    // server clock is 500 ms ahead. A negative value means it is behind.
                    long offTime = serverTime - System.currentTimeMillis();
                    DefaultMState.getMStateDefault().putString("t_offset", String.valueOf(offTime));
                    netWorkProperty.setCorrectTime(true);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("offTime {}",offTime);
                    }
                }
            }
        } catch (NumberFormatException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("parse mw-st from response is error.");
            }
        }


        context.invokeNext();
    }

}

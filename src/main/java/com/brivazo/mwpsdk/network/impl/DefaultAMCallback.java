/*
 * Adapts executor events onto one MWPResponse and forwards it to the SDK network callback. As a
 * listener it records response headers and the status code from onEnd; as the string callback it
 * stores the body on success and calls onResponse. On error it maps the executor's numeric error
 * type to an SDK error code, copies status, headers and decoded body from any attached response,
 * and ends with onFailure on every path.
 */
package com.brivazo.mwpsdk.network.impl;

import com.android.volley.toolbox.HttpHeaderParser;
import com.ixronex.net.AMRequestListener;
import com.ixronex.net.AMResponse;
import com.ixronex.net.AMResponseCallback;
import com.ixronex.net.AMResponseError;
import com.brivazo.mwpsdk.domain.MWPResponse;
import com.brivazo.mwpsdk.network.INetWorkFactory;
import com.brivazo.mwpsdk.util.ErrorCode;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DefaultAMCallback extends AMResponseCallback<String> implements AMRequestListener {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(DefaultAMCallback.class);

    @NotNull
    private INetWorkFactory.INetWorkCallback netWorkCallback;

    @NotNull
    private MWPResponse response;

    public DefaultAMCallback(@NotNull MWPResponse response, @NotNull INetWorkFactory.INetWorkCallback netWorkCallback) {
        this.netWorkCallback = netWorkCallback;
        this.response = response;
    }

    /**
     * Does nothing; this class reports failures only from onErrorResponse.
     */
    @Deprecated
    @Override
    public void onFailure(int errCode, final String errMsg) {}

    @Override
    public void onResponse(String stringResult) {
        response.setRawData(stringResult);
        netWorkCallback.onResponse(response);

    }

    @Override
    public void onStart(long startAt, long requestSize) {}

    @Override
    public void onRequestHeader(Map<String, String> headers) {}

    /**
     * Stores the final status code; onErrorResponse overwrites it when the error carries a
     * response.
     */
    @Override
    public void onEnd(int code, long endAt, long sizeInBytes) {
        response.setStateCode(code);
    }

    @Override
    public void onResponseHeader(Map<String, String> headers) {
        response.setHeaders(headers);
    }

    @Override
    public void onErrorResponse(AMResponseError error) {
        if (error == null) {
            LOGGER.debug("AMResponseError is null.");
            response.error(ErrorCode.FAIL_SDK_NETWORK_ERROR);
            netWorkCallback.onFailure(response);
            return;
        }

        int errorType = error.getErrorType();
        if (LOGGER.isErrorEnabled()) {
            LOGGER.debug("ErrorType=" + errorType);
        }

        // Types 0 to 3, type 5 and any unlisted value map to the network error, 4 maps to the JSON
        // parse error and 6 to the timeout error; for example type 6 yields
        // FAIL_SDK_TIMEOUT_ERROR.
        switch (errorType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                response.error(ErrorCode.FAIL_SDK_NETWORK_ERROR);
                break;
            case 4:
                response.error(ErrorCode.FAIL_SDK_JSON_PARSE_ERROR);
                break;
            case 6:
                response.error(ErrorCode.FAIL_SDK_TIMEOUT_ERROR);
                break;
            default:
                response.error(ErrorCode.FAIL_SDK_NETWORK_ERROR);
                break;
        }

        // With an attached response, its code and headers replace whatever the listener events
        // stored, while the error code chosen above is kept.
        AMResponse r = error.getResponse();
        if (r == null) {
            netWorkCallback.onFailure(response);
        } else {
            response.setStateCode(r.code());
            response.setHeaders(r.headers());
            try {
                // Decodes the body with the charset parsed from the response headers; an unknown
                // charset name falls back to the platform default charset. Any other failure, such
                // as a null body, resets the error to the network error and leaves the raw data as
                // it was.
                String rawData = new String(r.body(), HttpHeaderParser.parseCharset(r.headers()));
                response.setRawData(rawData);
            } catch (UnsupportedEncodingException e) {
                String rawData = new String(r.body());
                response.setRawData(rawData);
            } catch (Exception e) {
                response.error(ErrorCode.FAIL_SDK_NETWORK_ERROR);
            }

            netWorkCallback.onFailure(response);
        }
    }

}

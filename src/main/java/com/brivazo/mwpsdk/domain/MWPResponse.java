/*
 * Collects the result of one gateway call as the pipeline fills it in. The transport values
 * (status, headers, raw body bytes and exception) are set through their setters, while api, ret,
 * msg and data are read through the current Payload. apiAndVersion builds the starting response
 * for a request, error writes an ErrorCode name and message into that payload, and setPayload
 * later swaps in the parsed body. The prefix and network checks classify the call by the ret
 * string alone.
 */
package com.brivazo.mwpsdk.domain;

import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.util.ErrorCode;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The answer of a call as the pipeline builds it: HTTP status, headers and body, then the parsed
 * payload, or the error raised on the way.
 */
public class MWPResponse implements IRemoteResponse<Object> {

    /**
     * Starts as an empty Payload, so getApi, getRet and both error methods work before any body
     * has been parsed.
     */
    private Payload payload = new Payload();
    private int stateCode;
    private Map<String, String> headers;
    private byte[] rawBytes;
    private Exception error;
    private final CacheInfo cacheInfo = new CacheInfo();
    private final List<Map> remoteTrace = new LinkedList<>();

    public static MWPResponse apiAndVersion(String api, String version) {
        MWPResponse response = new MWPResponse();
        response.payload.setApi(api);
        response.payload.setV(version);
        return response;
    }

    public void error(ErrorCode errorCode) {
        error(errorCode, errorCode.getMsg());
    }

    /**
     * Only ret and msg change; api, v and data of the current payload stay as they are. ret gets
     * the enum constant's name, so FAIL_SDK_TIMEOUT_ERROR gives ret "FAIL_SDK_TIMEOUT_ERROR",
     * which isNetworkError then matches.
     */
    public void error(ErrorCode errorCode, String msg) {
        payload.setRet(errorCode.name());
        payload.setMsg(msg);
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    /**
     * The parsed payload replaces the current one; api and v stay those of the request when the
     * body leaves them out.
     */
    public void setPayload(Payload payload) {
        // A null argument throws a NullPointerException here, before anything is replaced.
        if (payload.getApi() == null) {
            payload.setApi(this.payload.getApi());
        }
        if (payload.getV() == null) {
            payload.setV(this.payload.getV());
        }
        this.payload = payload;
    }

    @Override
    public String getApi() {
        return payload.getApi();
    }

    @Override
    public String getRet() {
        return payload.getRet();
    }

    @Override
    public String getMsg() {
        return payload.getMsg();
    }

    @Override
    public Object getData() {
        return payload.getData();
    }

    @Override
    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public void setRawData(String rawData) {
        // Text is encoded as UTF-8 and getRawData decodes with the same charset, so a string
        // round-trips unchanged; null clears the bytes.
        this.rawBytes = rawData == null ? null : rawData.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public String getRawData() {
        return rawBytes == null ? null : new String(rawBytes, Charset.forName("UTF-8"));
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    @Override
    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public List<Map> getRemoteTrace() {
        return remoteTrace;
    }

    @Override
    public boolean isApiSuccess() {
        return ErrorCode.SUCCESS.equals(getRet());
    }

    @Override
    public boolean isBusinessError() {
        // A null ret, as on a fresh response before any error or parsed body, counts as none of
        // the prefix-based error kinds.
        return getRet() != null && getRet().startsWith(ErrorCode.PREFIX_BIZ);
    }

    @Override
    public boolean isSystemError() {
        return getRet() != null && getRet().startsWith(ErrorCode.PREFIX_SYS);
    }

    @Override
    public boolean isNetworkError() {
        // Only these two SDK codes count, compared by exact name; any other SDK failure is an SDK
        // error but not a network error.
        return ErrorCode.FAIL_SDK_NETWORK_ERROR.name().equals(getRet())
                || ErrorCode.FAIL_SDK_TIMEOUT_ERROR.name().equals(getRet());
    }

    @Override
    public boolean isSdkError() {
        return getRet() != null && getRet().startsWith(ErrorCode.PREFIX_SDK);
    }

    @Override
    public boolean isSessionInvalid() {
        return ErrorCode.SESSION_INVALID.equals(getRet());
    }

    @Override
    public boolean isIllegalSign() {
        return ErrorCode.ILLEGAL_SIGN.equals(getRet());
    }
}

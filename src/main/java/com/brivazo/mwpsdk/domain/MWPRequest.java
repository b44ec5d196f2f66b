package com.brivazo.mwpsdk.domain;

import com.brivazo.mwpsdk.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One gateway request: API name and version, the parameters as JSON, the protocol headers built
 * for it and the type its data is parsed into.
 */
public class MWPRequest {
    private final String apiName;
    private final String version;
    private final String data;
    private final Type returnClass;
    private Map<String, String> headers = new HashMap<>();

    public MWPRequest(String apiName, String version, String data, Type returnClass) {
        this.apiName = apiName;
        this.version = version;
        this.data = data;
        this.returnClass = returnClass;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }

    public Type getReturnClass() {
        return returnClass;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isLegalRequest() {
        return StringUtils.isNotBlank(apiName) && StringUtils.isNotBlank(version);
    }
}

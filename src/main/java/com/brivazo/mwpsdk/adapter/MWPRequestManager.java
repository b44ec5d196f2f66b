/*
 * Decides whether an ApiRequest may go through the EasyRemote pipeline and sends it with a
 * BaseDataRemoteCallback that answers the request's UI callback. allowRouteToMWP checks a global
 * switch, the API name and version, the degraded prefixes kept by setMwpDegradeConfig, and whether
 * a result type can be found. mwpRequest repeats none of these checks.
 */
package com.brivazo.mwpsdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.api.ApiRequest;
import com.bellano.model.MGBaseData;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.ICall;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.mwpsdk.api.RemoteBizDomain;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MWPRequestManager {

    /**
     * Only setMwpDegradeConfig changes this list, and it may hold the same prefix more than once.
     */
    private final List<String> degradeConfig = new ArrayList<>();
    private final Context context;

    private boolean enableMWP = true;

    public MWPRequestManager(Context context) {
        this.context = context;
    }

    /**
     * Any value other than 0 or 1 falls back to GET.
     */
    private static MethodEnum mappingMethod(int method) {
        return method == 0 ? MethodEnum.GET
                : method == 1 ? MethodEnum.POST
                        : MethodEnum.GET;
    }

    /**
     * A field declared as List<Foo> result gives the parameterized List<Foo>. A null class, a
     * missing field or any throwable gives null, and the failure is printed.
     */
    private static <T extends MGBaseData> Type getResultFieldType(ApiRequest request) {
        Type targetType = null;
        try {
            Class<T> clazz = (Class<T>) request.getClazz();
            if (clazz != null) {
                Field field = clazz.getDeclaredField("result");
                if (field != null) {
                    targetType = field.getGenericType();
                }
            }
        }catch (NoSuchFieldException e) {
            e.printStackTrace();
        }catch (Throwable t) {
            t.printStackTrace();
        }
        return targetType;
    }

    public void enableMWP(boolean enable) {
        enableMWP = enable;
    }

    /**
     * Merges into the current list: true appends the prefix and false removes one occurrence, so a
     * prefix set to true twice needs false twice. Null maps, keys and values are skipped.
     */
    public void setMwpDegradeConfig(Map<String, Boolean> degradeConfig) {
        if (degradeConfig != null && degradeConfig.size() > 0) {
            for (Map.Entry<String, Boolean> entry : degradeConfig.entrySet()) {
                if (entry == null)
                    continue;
                String prefix = entry.getKey();
                if(prefix == null) {
                    continue;
                }
                Boolean degrade = entry.getValue();
                if (degrade == null) {
                    continue;
                }
                if(degrade) {
                    this.degradeConfig.add(prefix);
                }else{
                    this.degradeConfig.remove(prefix);
                }
            }
        }

    }

    /**
     * Whether the request should be routed to the mwp pipeline
     * @param request
     * @return boolean true means route request to mwp pipeline
     */
    public boolean allowRouteToMWP(ApiRequest request) {
        // global switch
        if(!enableMWP) {
            return false;
        }
        // parameters check
        String apiName = request.getApiName();
        String apiVersion = request.getApiVersion();
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion)) {
            return false;
        }
        // degrade check
        if (degradeConfig != null && degradeConfig.size() > 0) {
            for(String prefix : degradeConfig) {
                if(prefix == null) {
                    continue;
                }
                // Plain prefix match, so the prefix "user." blocks "user.profile.get".
                if(apiName.startsWith(prefix)) {
                    return false;
                }
            }
        }
        // determine entire class type or specified result type
        int dataType = request.getDataType();
        // Data type 0 can use the result field type or a target type; other data types need a
        // target type.
        if (dataType == 0) {
            return getResultFieldType(request) != null || request.getTargetType() != null;
        }
        return request.getTargetType() != null;

    }

    @SuppressWarnings("unchecked")
    public ICall mwpRequest(ApiRequest request) {
        // An explicit target type wins, and both sources may be null.
        Type rawType = request.getTargetType() == null ? getResultFieldType(request)
                : request.getTargetType();

        RemoteBizDomain remoteBizDomain = new RemoteBizDomain();
        addHeaders(request.getHeaders(), remoteBizDomain);
        return EasyRemote.getRemote()
                .method(mappingMethod(request.getMethod()))
                .needSecurity(request.isUseHttps())
                .apiAndVersionIs(request.getApiName(), request.getApiVersion())
                .bizDomainOnce(remoteBizDomain)
                .parameterIs(request.getParams())
                .returnClassIs(rawType)
                .asyncCall(new BaseDataRemoteCallback<>(context, request));
    }

    /**
     * Does nothing for null or empty headers or a null domain, and skips entries with an empty key
     * or value.
     */
    void addHeaders(Map<String, String> headers, RemoteBizDomain remoteBizDomain) {
        if (headers == null || headers.size() == 0 || remoteBizDomain == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if(entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            remoteBizDomain.addHeader(key, value);
        }
    }

}

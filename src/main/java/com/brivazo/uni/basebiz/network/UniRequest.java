/*
 * Describes one network call: its URL, parameters, result class, callback, request type and toast
 * flag, plus a label computed from these values at construction. The label is built once in the
 * constructor, so every field it reads must be assigned before generateLabel runs, and later edits
 * to the params map do not update it. Requests are built directly or through Builder, and req
 * sends them by queuing them on the UniApi singleton.
 */
package com.brivazo.uni.basebiz.network;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.callbackqueue.impl.CryptexRequestBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UniRequest<T extends MGBaseData> extends CryptexRequestBase {
    private String label;
    private String url;
    private Map<String, String> params;
    private IUniRequestCallback callback;
    private Class paramClass;
    private int reqType = 0;
    private boolean showToast = true;
    private boolean hasCache = false;
    private boolean shouldTriggerCallback = true;

    public UniRequest(String url, Map<String, String> params, Class<T> C, IUniRequestCallback<T> callback,
                      int reqType, boolean showToast) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        //XXX Warning!!!  顺序很重要，先设置URL再设置label

        if(url == null){
            // Null is rejected here, but an empty string passes; Builder defaults to "", so a
            // builder without setUrl still builds.
            throw new NullPointerException("destination url cannot be null");
        }

        this.url = url;

        if (params == null) {
            // A null map is replaced by an empty one, so getParam never returns null and
            // generateLabel sees no values.
            this.params = new HashMap<>();
        } else {
            // The caller's map is stored as is, so edits made after construction change what is
            // sent but not the label.
            this.params = params;
        }

        this.callback = callback;
        this.paramClass = C;
        this.reqType = reqType;
        this.showToast = showToast;
        // Runs last because the label reads url, params, reqType and showToast.
        generateLabel();
    }

    public void setShouldTriggerCallback(boolean shouldTriggerCallback){
        this.shouldTriggerCallback = shouldTriggerCallback;
    }

    public boolean isShouldTriggerCallback(){
        return shouldTriggerCallback;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map getParam() {
        return params;
    }

    public Class getResultClass() {
        return paramClass;
    }

    @Override
    public IUniRequestCallback getCallback() {
        return callback;
    }

    @Override
    public int getReqType() {
        return reqType;
    }

    @Override
    public boolean hasToastHint() {
        return showToast;
    }

    public void req(){
        UniApi.getInstance().postCreptextHandledRequest(this);
    }

    private void generateLabel() {
        // Worked example: url "/a", params {b="2", a="1"}, reqType 1 and showToast true give "/a"
        // + "1" + "2" + "1" + "true" = "/a121true". Only values are appended, in sorted key order,
        // so the map's iteration order does not change the label.
        label = url;
        if (params!=null && params.values().size() > 0) {
            ArrayList<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                label += params.get(key);
            }
        }
        label += reqType;
        label += String.valueOf(showToast);
    }

    public static class Builder <T extends MGBaseData>{
        private String url;
        private Map<String, String> params;
        private String label;
        private IUniRequestCallback<T> callback;
        private Class<T> paramClass;
        private int reqType;
        private boolean showToast;
        private boolean hasCache;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
            // Defaults give a GET with the toast on, no cache and an empty param map; paramClass
            // and callback stay null unless set.
            url = "";
            params = new HashMap<String, String>();
            label = "";
            callback = null;
            reqType = 0;
            showToast = true;
            hasCache = false;
        }

        public Builder setUrl(String url){
            this.url = url;
            return this;
        }

        public Builder setParams(Map<String, String> params){
            this.params = params;
            return this;
        }

        public Builder setLabel(String label){
            this.label = label;
            return this;
        }

        public Builder setCallback(IUniRequestCallback<T> callback){
            this.callback = callback;
            return this;
        }

        public Builder setParamClass(Class<T> paramClass){
            this.paramClass = paramClass;
            return this;
        }

        public Builder setReqType(int reqType){
            this.reqType = reqType;
            return this;
        }

        public Builder setShowToast(boolean showToast){
            this.showToast = showToast;
            return this;
        }

        public Builder setHasCache(boolean hasCache){
            this.hasCache = hasCache;
            return this;
        }

        public UniRequest<T> build(){
            UniRequest<T> uniRequest = new UniRequest<>(url, params, paramClass, callback, reqType, showToast);
            // Applied after construction because the constructor has no parameter for it.
            uniRequest.setHasCache(hasCache);
            return uniRequest;
        }
    }
}

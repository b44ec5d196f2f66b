/*
 * Describes one route target, either a URL with a parameter map or an Android Intent, tagged by
 * RouteInfoType. Each constructor fills only the fields of its own kind, so the getters cover the
 * rest: url goes through StringUtil.getNonNullString, and the Intent or HashMap is created lazily
 * when it was never set.
 */
package com.brivazo.uni.basebiz.router.data;

import android.content.Intent;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RouterInfo {

    public static enum RouteInfoType {
        URL,
        Intent
    }


    private String                url;
    private RouteInfoType         type;
    private Map<String, Object>   params;
    private Intent                intent;

    public String getUrl() {
        return StringUtil.getNonNullString(url);
    }

    public RouteInfoType getType() {
        return type;
    }
    
    public Intent getIntent() {
    	if (intent == null) {
    		intent = new Intent();
    	}
		return intent;
	}

    public RouterInfo(String url, RouteInfoType type, Map<String, Object> params) {
        this.url = url;
        this.type = type;
        this.params = params;
    }
    
    public RouterInfo(Intent intent, RouteInfoType type) {
        this.intent = intent;
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(RouteInfoType type) {
        this.type = type;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        // The map is created and stored on the first call, so callers can put params into it even
        // when the URL constructor received null.
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }
}

/*
 * Implements IIMService by sending each call as a named request in the "uniim" category to
 * MGJComManager and reading the response it returns. Most methods report true only for a non-null
 * response with status OK; the getters cast the response object, with 0, false or null as
 * fallbacks. getMessageFragmentClass is the one method that sends no request: it loads a fragment
 * class by name instead. No state is kept between calls.
 */
package com.brivazo.uni.basebiz.comservice;

import android.app.Activity;
import android.content.Context;

import com.brivazo.commanager.MGJComManager;
import com.brivazo.commanager.MGJComRequest;
import com.brivazo.commanager.MGJComResponse;
import com.brivazo.commanager.MGJComResponse.ResponseStatus;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.comservice.api.IIMService;

import java.util.HashMap;
import java.util.Map;

class UniIMService implements IIMService {
    /**
     * The category and every request name and parameter key are plain strings that the receiving
     * side must match exactly.
     */
    private static final String CATEGORY = "uniim";

    UniIMService() {
        // reference to the hot patch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean setServerTimeDiff(long diff) {
        HashMap<String, Long> params = new HashMap<String, Long>(1);
        // The difference is boxed into a Long under the key "diff".
        params.put("diff", diff);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "setServerTimeDiff",
                params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onPush(String pushID, String title, String content, String picUrl) {
        // The map grows past its initial capacity, so all four entries are sent; note the key
        // "pushId" differs in case from the parameter name.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("pushId", pushID);
        params.put("title", title);
        params.put("content", content);
        params.put("picUrl", picUrl);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "onPush", params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public boolean clearUnreadCountByUserId(String userId) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        // The user id is sent under "uid", not under its parameter name.
        params.put("uid", userId);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY,
                "clearUnreadCountByUserId", params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onRefreshSign(Context context, String uid, String sign) {
        // Values of different types share one map, so it is typed to Object.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("context", context);
        params.put("uid", uid);
        params.put("sign", sign);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "onRefreshSign", params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public int getUnreadCount() {
        int ret = 0;
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "getUnreadCount",
                (Map)null);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null) {
            // A non-OK status yields 0; on OK the response object is unboxed as an Integer.
            ret = response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK ? (Integer)response
                    .getObject() : 0;
        }
        return ret;
    }

    @Override
    public boolean addNotifyListener(IMNotifyListener notifyListener) {
        HashMap<String, IMNotifyListener> params = new HashMap<String, IMNotifyListener>(1);
        // The listener object itself is sent; removeNotifyListener uses the same key.
        params.put("listener", notifyListener);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "addNotifyListener",
                params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public boolean removeNotifyListener(IMNotifyListener notifyListener) {
        HashMap<String, IMNotifyListener> params = new HashMap<String, IMNotifyListener>(1);
        params.put("listener", notifyListener);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "removeNotifyListener",
                params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public String getOrderMsgJson(String orderState, String orderTitle, String fundName,
            String fundNum, String orderUrl) {
        String ret = null;
        // Five string fields are sent; the result is null unless the response is OK.
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("orderState", orderState);
        params.put("orderTitle", orderTitle);
        params.put("fundName", fundName);
        params.put("fundNum", fundNum);
        params.put("orderUrl", orderUrl);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "getOrderMsgJson",
                params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            // The response object is cast to String.
            ret = (String)response.getObject();
        }
        return ret;
    }

    @Override
    public boolean jumpToIMActivity(Activity context, String imLink, String notifyMsg,
            String notifyType) {
        HashMap<String, String> params = new HashMap<String, String>(3);
        // Only these three string values are sent in the request.
        params.put("imLink", imLink);
        params.put("notifyMsg", notifyMsg);
        params.put("notifyType", notifyType);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "jumpToIMActivity",
                params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setTokenAvaliable(boolean isTokenAvaiable) {
        HashMap<String, Boolean> params = new HashMap<String, Boolean>(1);
        // The key keeps this exact spelling, which the receiver must match.
        params.put("isTokenAvaiable", isTokenAvaiable);
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "setTokenAvaliable",
                params);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            return true;
        }
        return false;
    }

    @Override
    public boolean getTokenAvaliable() {
        boolean ret = false;
        MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "getTokenAvaliable",
                null);
        MGJComResponse response = MGJComManager.instance().invoke(request);
        if (response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
            // On OK the response object is unboxed as a Boolean; otherwise false is returned.
            ret = (Boolean)response.getObject();
        }
        return ret;
    }

	@Override
	public Class getMessageFragmentClass() {
		Class clazz = null;
		try {
			// The class is looked up by name at run time, so this module needs no compile-time
			// reference to it; if it is absent, the stack trace is printed and null is returned.
			clazz = Class.forName("com.brivazo.uni.im.fragment.TalkFragment");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return clazz;
	}

}

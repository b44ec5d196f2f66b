/*
 * Exposes IM features as request/response handlers. Each method reads typed values from the
 * request's map, calls a singleton such as IMUniLoginManager or DataModel, and wraps the outcome
 * in an MGJComResponse. init must run first for the handlers that need a live context; without it
 * they return OK and do nothing. Every handler reports OK, except clearUnreadCountByUserId for a
 * null request.
 */
package com.brivazo.uni.im;

import android.content.Context;

import com.google.gson.Gson;
import com.brivazo.commanager.MGJComRequest;
import com.brivazo.commanager.MGJComResponse;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.im.Manager.IMUniLoginManager;
import com.brivazo.uni.im.activity.MessageAct;
import com.brivazo.uni.im.data.DataModel;
import com.brivazo.uni.im.data.OrderCardInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ComEntry {

    /**
     * Holds the application context weakly, not an Activity. If the reference is unset or cleared,
     * jumpToIMActivity, setTokenAvaliable and getTokenAvaliable skip their work.
     */
    private WeakReference<Context> sAppContext;

    public void init(Context context) {
        sAppContext = new WeakReference<Context>(context.getApplicationContext());
    }

    /**
     * The three deprecated handlers do nothing and answer OK with a null payload.
     */
    @Deprecated
    public MGJComResponse setServerTimeDiff(MGJComRequest request) {
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
    }

    @Deprecated
    public MGJComResponse onPush(MGJComRequest request) {
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
    }

    @Deprecated
    public MGJComResponse onRefreshSign(MGJComRequest request) {
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, null);
    }

    /**
     * Returns FAIL only for a null request; otherwise it returns OK with no payload.
     */
    public MGJComResponse clearUnreadCountByUserId(MGJComRequest request) {
        MGJComResponse.ResponseStatus status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK;
        if (request != null) {
            String uid = (String) request.getMap().get("uid");
        } else {
            status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL;

        }
        return MGJComResponse.Factory.getResponse(status, null);
    }

    /**
     * A failing DataModel lookup is swallowed, so the payload is 0 rather than an error status.
     */
    public MGJComResponse getUnreadCount(MGJComRequest request) {
        int unreadCnt = 0;
        try {
            unreadCnt = DataModel.getInstance().getUnreadMessageCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, unreadCnt);
    }

    /**
     * Expects an IIMService.IMNotifyListener under "listener" and passes on whatever is found
     * there. A null request is ignored but still answered OK.
     */
    public MGJComResponse addNotifyListener(MGJComRequest request) {
        MGJComResponse.ResponseStatus status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK;
        if (request != null) {
            IIMService.IMNotifyListener notifyListener = (IIMService.IMNotifyListener) request.getMap().get(
                    "listener");
            IMUniLoginManager.getInstance().addNotifyListener(notifyListener);
        }
        return MGJComResponse.Factory.getResponse(status, null);
    }

    public MGJComResponse removeNotifyListener(MGJComRequest request) {
        MGJComResponse.ResponseStatus status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK;
        if (request != null) {
            IIMService.IMNotifyListener notifyListener = (IIMService.IMNotifyListener) request.getMap().get(
                    "listener");
            IMUniLoginManager.getInstance().removeNotifyListener(notifyListener);
        }
        return MGJComResponse.Factory.getResponse(status, null);
    }

    /**
     * Packs five strings from the map into an OrderCardInfo and returns it as JSON via Gson.
     * Missing keys become null fields, which Gson leaves out by default.
     */
    public MGJComResponse getOrderMsgJson(MGJComRequest request) {
        MGJComResponse.ResponseStatus status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK;
        if (request != null) {
            Map<String, Object> requestMap = request.getMap();
            String orderState = (String) requestMap.get("orderState");
            String orderTitle = (String) requestMap.get("orderTitle");
            String fundName = (String) requestMap.get("fundName");
            String fundNum = (String) requestMap.get("fundNum");
            String orderUrl = (String) requestMap.get("orderUrl");

            OrderCardInfo oci = new OrderCardInfo(orderState, orderTitle, fundName, fundNum, orderUrl);

            return MGJComResponse.Factory.getResponse(status, new Gson().toJson(oci));
        } else {
            return MGJComResponse.Factory.getResponse(status, null);
        }
    }

    /**
     * The stored context only gates the call. Navigation starts from
     * UniBaseAct.getCurrentActivity() with the imLink, notifyMsg and notifyType strings.
     */
    public MGJComResponse jumpToIMActivity(MGJComRequest request) {
        MGJComResponse.ResponseStatus status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK;
        if (request != null && sAppContext != null && sAppContext.get() != null) {
            Map<String, Object> requestMap = request.getMap();
            String imLink = (String) requestMap.get("imLink");
            String notifyMsg = (String) requestMap.get("notifyMsg");
            String notifyType = (String) requestMap.get("notifyType");

            MessageAct.jumpToIMActivityByImLink(UniBaseAct.getCurrentActivity(), imLink, notifyMsg, notifyType);
            return MGJComResponse.Factory.getResponse(status, null);
        } else {
            return MGJComResponse.Factory.getResponse(status, null);
        }
    }

    public MGJComResponse setTokenAvaliable(MGJComRequest request) {
        MGJComResponse.ResponseStatus status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK;
        if (request != null && sAppContext != null && sAppContext.get() != null) {
            // The map must hold a Boolean under "isTokenAvaiable"; a missing value fails on
            // unboxing with a NullPointerException.
            boolean isTokenAvailable = (Boolean)request.getMap().get("isTokenAvaiable");
            IMUniLoginManager.getInstance().setTokenAvaliable(isTokenAvailable);
            return MGJComResponse.Factory.getResponse(status, null);
        } else {
            return MGJComResponse.Factory.getResponse(status, null);
        }
    }

    public MGJComResponse getTokenAvaliable(MGJComRequest request) {
        MGJComResponse.ResponseStatus status = MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK;
        if (request != null && sAppContext != null && sAppContext.get() != null) {
            boolean ret = IMUniLoginManager.getInstance().getTokenAvaliable();
            return MGJComResponse.Factory.getResponse(status, Boolean.valueOf(ret));
        } else {
            // Without a request or a live context the answer is false, not the manager's value.
            return MGJComResponse.Factory.getResponse(status, Boolean.valueOf(false));
        }
    }
}

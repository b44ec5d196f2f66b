/*
 * Exposes this module's screens and services as methods that take a request map and answer with an
 * MGJComResponse. init must run first to keep a weak reference to the application context. The
 * methods that need that context report fail status when it has been cleared and OK otherwise. The
 * rest read arguments from the map under fixed keys, cast them, start an activity and return OK.
 */
package com.brivazo.uni.biz;

import android.app.Activity;
import android.content.Context;

import com.brivazo.commanager.MGJComRequest;
import com.brivazo.commanager.MGJComResponse;
import com.brivazo.uni.basebiz.common.manager.PublishStorageManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.router.RouterManager;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.brivazo.uni.biz.activity.order.PlaceActivityOrderAct;
import com.brivazo.uni.biz.activity.order.PlacePromoteOrderAct;
import com.brivazo.uni.biz.activity.order.PlaceShootingOrderAct;
import com.brivazo.uni.biz.activity.picker.AddressPickerAct;
import com.brivazo.uni.biz.bill.ConfirmPlaceOrderAct;
import com.brivazo.uni.biz.util.RouterInterceptor;
import com.brivazo.uni.biz.widget.popdialog.ReportDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ComEntry {

    /**
     * Weak, so this object does not keep the application context alive; each use checks get() for
     * null first.
     */
    private WeakReference<Context> sAppContext;

    public void init(Context ctx) {
        sAppContext = new WeakReference<>(ctx.getApplicationContext());
    }

    public MGJComResponse getMainClass(MGJComRequest requestWrapper) {
        // The payload is the MainAct class object itself, not an instance.
        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, MainAct.class);
    }


    public MGJComResponse changeUid(MGJComRequest requestWrapper) {
        // Status starts as OK and is set to fail only when the context is gone; the new uid is
        // read from the map key uid.
        MGJComResponse mgjComResponse = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, (Object) null);
        if (sAppContext.get() != null)
            PublishStorageManager.getInstance(sAppContext.get()).changeUid((String) requestWrapper.getMap().get("uid"));
        else
            mgjComResponse.setStatus(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL);
        return mgjComResponse;
    }

    public MGJComResponse syncFromCache(MGJComRequest requestWrapper) {
        MGJComResponse mgjComResponse = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, (Object) null);
        if (sAppContext.get() != null)
            PublishStorageManager.getInstance(sAppContext.get()).syncFromCache();
        else
            mgjComResponse.setStatus(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL);
        return mgjComResponse;
    }

    /**
     * Four URLs open different order screens: orderCoopType 3, 2, 1, or none. The interceptor is
     * attached before RouterManager.init().
     */
    private void initRouter(Context ctx) {
        RouterInterceptor routerInterceptor = RouterInterceptor.getInstance(ctx);

        String routerUrl = "uni://confirmOrderBook?orderCoopType=3";
        routerInterceptor.register(routerUrl, PlaceActivityOrderAct.class);


        routerUrl = "uni://confirmOrderBook?orderCoopType=2";
        routerInterceptor.register(routerUrl, PlacePromoteOrderAct.class);
        routerInterceptor.register(PlaceShootingOrderAct.DOT_URL, PlaceShootingOrderAct.class);

        routerUrl = "uni://confirmOrderBook";
        routerInterceptor.register(routerUrl, ConfirmPlaceOrderAct.class);


        RouterManager.getInstance().setRouterInterceptor(routerInterceptor);

        RouterManager.init();
    }

    public MGJComResponse initInnerRouter(MGJComRequest requestWrapper) {
        MGJComResponse mgjComResponse = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, (Object) null);
        if (sAppContext.get() != null)
            initRouter(sAppContext.get());
        else
            mgjComResponse.setStatus(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL);
        return mgjComResponse;
    }

    public MGJComResponse showReportDialog(MGJComRequest requestWrapper) {
        // Keys are Activity, userId and reportType; a missing key yields null, and a value of
        // another type fails the cast.
        Activity activity = (Activity) requestWrapper.getMap().get("Activity");
        String sellerId = (String) requestWrapper.getMap().get("userId");
        IBizService.ReportType reportType = (IBizService.ReportType) requestWrapper.getMap().get("reportType");
        new ReportDialog().Show(activity,sellerId,reportType);

        MGJComResponse mgjComResponse = MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK, (Object) null);
        if (sAppContext.get() != null)
            initRouter(sAppContext.get());
        else
            mgjComResponse.setStatus(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_FAIL);
        return mgjComResponse;



    }


    public MGJComResponse toLargeViewAct(MGJComRequest requestWrapper) {

        Activity activity = (Activity) requestWrapper.getMap().get("ctx");
        ArrayList<String> imgUrls = (ArrayList)requestWrapper.getMap().get("imgUrls");
        // Unboxing throws if the map has no index entry.
        int index = (Integer)requestWrapper.getMap().get("index");

        LargeViewAct.start(activity,imgUrls,index,false,false);

        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK,(Object) null);
    }

    public MGJComResponse toAddressPickerAct(MGJComRequest requestWrapper) {

        Activity activity = (Activity) requestWrapper.getMap().get("ctx");
        // Only the activity under key ctx is read; no other arguments are passed.
        AddressPickerAct.startActForCity(activity);

        return MGJComResponse.Factory.getResponse(MGJComResponse.ResponseStatus.COM_RESPONSE_STATUS_OK,(Object) null);
    }





}

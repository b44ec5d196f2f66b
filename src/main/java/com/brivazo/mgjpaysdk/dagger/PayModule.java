/*
 * Supplies the payment SDK's services, data models, helpers and the QQ and WeChat client APIs.
 * They are built from the Application given to the constructor, plus PFApi, PFAsyncApi,
 * EncryptionKeyProvider and PFStatistician. This module never provides those four itself, so they
 * must come from elsewhere in the graph. Most providers create a new object on each call, while
 * BaseApi and MGPreferenceManager come from their own instance methods.
 */
package com.brivazo.mgjpaysdk.dagger;

import android.app.Application;
import android.content.Context;

import com.bellano.api.BaseApi;
import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.mgjpaysdk.actmodel.CheckoutDeskModel;
import com.brivazo.mgjpaysdk.actmodel.MaibeiInstallmentModel;
import com.brivazo.mgjpaysdk.actmodel.PaymentFailureModel;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatPayUtil;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentDataModel;
import com.brivazo.mgjpaysdk.util.PFPageTracker;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import dagger.Module;
import dagger.Provides;

@Module
public class PayModule {
    /**
     * The application is the module's only Context and is stored exactly as passed in.
     */
    private final Application app;

    public PayModule(Application app) {
        this.app = app;
    }

    @Payment
    @Provides
    public Context provideContext() {
        return app;
    }

    @Payment
    @Provides
    public BaseApi provideBaseApi() {
        return BaseApi.getInstance();
    }

    @Payment
    @Provides
    public CheckoutDeskModel provideCheckoutDeskModel(PFApi api) {
        return new CheckoutDeskModel(api);
    }

    @Payment
    @Provides
    public PaymentFailureModel providePaymentFailedModel(PFApi api) {
        return new PaymentFailureModel(api);
    }

    @Payment
    @Provides
    public PaymentService providePaymentService(PFApi api, MGPreferenceManager mgPreferenceManager, EncryptionKeyProvider keyProvider, PFAsyncApi pfAsyncApi) {
        return new PaymentService(api, mgPreferenceManager, keyProvider, pfAsyncApi);
    }

    @Payment
    @Provides
    public PaymentFactory providePaymentFactory() {
        return new PaymentFactory();
    }

    @Payment
    @Provides
    public MaibeiInstallmentModel provideMaibeiInstallmentModel(PFApi api) {
        return new MaibeiInstallmentModel(api);
    }

    @Payment
    @Provides
    public Toaster provideToaster() {
        // Calls provideContext directly instead of taking a Context parameter, so the Toaster gets
        // this module's application.
        return new Toaster(provideContext());
    }

    @Payment
    @Provides
    public PFPageTracker providePageTracker() {
        return new PFPageTracker();
    }

    @Payment
    @Provides
    public PayStatistician providePayStatistician(PFStatistician statistician) {
        return new PayStatistician(statistician);
    }

    @Payment
    @Provides
    public UnionPaymentService provideUnionPaymentService(PFApi pfApi, EncryptionKeyProvider keyProvider) {
        return new UnionPaymentService(pfApi, keyProvider);
    }

    @Payment
    @Provides
    public MGPreferenceManager provideMGPreferenceManager() {
        return MGPreferenceManager.instance();
    }

    /**
     * 使用QQ支付
     */
    @Provides
    public IOpenApi provideIOpenApi(Context context) {
        // Reads qqPayAppId from ClientAppInfo on each call, so the QQ client uses whatever id is
        // set at that moment. Unlike the other providers here, this one carries no @Payment
        // annotation.
        return  OpenApiFactory.getInstance(context, ClientAppInfo.getInstance().qqPayAppId);
    }

    @Payment
    @Provides
    public InstallmentDataModel provideInstallmentDataModel() {
        return new InstallmentDataModel();
    }

    @Payment
    @Provides
    public IWXAPI provideIWXAPI(Context context) {
        // The id is read once so that createWXAPI and registerApp receive the same value.
        final String wxAppId = WeChatPayUtil.instance().getWxAppId();
        // Passes the application context of whatever Context is injected, not the Context itself.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
        // The WeChat SDK expects registerApp before requests are sent, so the api is returned
        // already registered.
        api.registerApp(wxAppId);
        return api;
    }
}

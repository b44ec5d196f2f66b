/*
 * Dagger module describing how each common service is made, every provider @Singleton so one
 * component builds each at most once. BaseApi, the Bus and the collection pipe come from their
 * libraries' static accessors; the rest are constructed here and linked through parameters, so
 * PFApi gets BaseApi and RxMwper, PFAsyncApi and VerificationErrorModel get PFApi, and the
 * statisticians and displayer get the pipe, PFStatistician or the toaster.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.ixronex.mgevent.MGEvent;
import com.bellano.api.BaseApi;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.RxAsyncableMwper;
import com.brivazo.mgjpfcommon.api.RxMwper;
import com.brivazo.mgjpfcommon.api.RxMwperImpl;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.nativeerror.InputVerifyErrorDisplayer;
import com.brivazo.mgjpfcommon.nativeerror.model.VerificationErrorModel;
import com.brivazo.mgjpfcommon.nativeerror.utils.CommonErrorStatistician;
import com.brivazo.mgjpfcommon.utils.IToaster;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.brivazo.mgjpfcommon.utils.Toaster;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
@Singleton
public class CommonModule {
    @Singleton
    @Provides
    public BaseApi provideBaseApi() {
        return BaseApi.getInstance();
    }

    @Singleton
    @Provides
    public PFApi providePFApi(BaseApi baseApi, RxMwper rxMwper) {
        return new PFApi(baseApi, rxMwper);
    }

    @Singleton
    @Provides
    public RxMwper provideRxMwper() {
        // PFApi receives only the outer RxAsyncableMwper, which holds the plain RxMwperImpl inside
        // it.
        return new RxAsyncableMwper(new RxMwperImpl());
    }

    @Singleton
    @Provides
    public Bus provideBus() {
        return MGEvent.getBus();
    }

    @Singleton
    @Provides
    public MGCollectionPipe provideMGCollectionPipe() {
        return MGCollectionPipe.instance();
    }

    @Singleton
    @Provides
    public IToaster provideIToaster() {
        return new Toaster();
    }

    @Singleton
    @Provides
    public PFStatistician providePFStatistician(MGCollectionPipe pipe) {
        return new PFStatistician(pipe);
    }

    @Singleton
    @Provides
    public PFAsyncApi providePFAsyncApi(PFApi pfApi) {
        // Shares the singleton PFApi, so polling goes through the same RxMwper stack as other
        // calls.
        return new PFAsyncApi(pfApi);
    }

    @Singleton
    @Provides
    public VerificationErrorModel provideVerificationErrorModel(PFApi api, BaseApi baseApi) {
        // VerificationErrorModel takes both the wrapped PFApi and the raw BaseApi singleton that
        // PFApi itself is built on.
        return new VerificationErrorModel(api, baseApi);
    }

    @Singleton
    @Provides
    public CommonErrorStatistician provideCommonErrorStatistician(PFStatistician statistician){
        return new CommonErrorStatistician(statistician);
    }

    @Singleton
    @Provides
    public InputVerifyErrorDisplayer provideInputVerifyErrorDisplayer(IToaster toaster) {
        return new InputVerifyErrorDisplayer(toaster);
    }
}

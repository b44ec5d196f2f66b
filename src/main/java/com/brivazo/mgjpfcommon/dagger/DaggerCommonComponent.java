/*
 * Builds the object graph that CommonComponent hands out. initialize() wraps each factory of one
 * CommonModule in a ScopedProvider, so a binding is created on its first get() and the same
 * instance is returned after that for this component. Providers are passed into the factories that
 * need them, so instances are shared within the graph. For example, the one BaseApi reaches both
 * PFApi and VerificationErrorModel. Instances are cached per component object, so two components
 * built separately share nothing. Callers obtain a component through builder() or create(), then
 * read bindings through the accessor methods.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.bellano.api.BaseApi;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.RxMwper;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.nativeerror.InputVerifyErrorDisplayer;
import com.brivazo.mgjpfcommon.nativeerror.model.VerificationErrorModel;
import com.brivazo.mgjpfcommon.nativeerror.utils.CommonErrorStatistician;
import com.brivazo.mgjpfcommon.utils.IToaster;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Bus;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCommonComponent implements CommonComponent {
    /**
     * BaseApi, RxMwper and MGCollectionPipe have no accessor of their own; they are reachable only
     * as inputs to other bindings.
     */
    private Provider<BaseApi> provideBaseApiProvider;

    private Provider<RxMwper> provideRxMwperProvider;

    private Provider<PFApi> providePFApiProvider;

    private Provider<Bus> provideBusProvider;

    private Provider<IToaster> provideIToasterProvider;

    private Provider<PFAsyncApi> providePFAsyncApiProvider;

    private Provider<MGCollectionPipe> provideMGCollectionPipeProvider;

    private Provider<PFStatistician> providePFStatisticianProvider;

    private Provider<VerificationErrorModel> provideVerificationErrorModelProvider;

    private Provider<CommonErrorStatistician> provideCommonErrorStatisticianProvider;

    private Provider<InputVerifyErrorDisplayer> provideInputVerifyErrorDisplayerProvider;

    /**
     * Only Builder.build() calls this, and it fills commonModule first, so the assert holds.
     */
    private DaggerCommonComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for a builder with no module set, which makes build() use a fresh default
     * CommonModule.
     */
    public static CommonComponent create() {
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideBaseApiProvider =
                ScopedProvider.create(CommonModule_ProvideBaseApiFactory.create(builder.commonModule));
        this.provideRxMwperProvider =
                ScopedProvider.create(CommonModule_ProvideRxMwperFactory.create(builder.commonModule));
        // PFApi gets the scoped BaseApi and RxMwper providers, so it receives the same BaseApi
        // instance as VerificationErrorModel.
        this.providePFApiProvider =
                ScopedProvider.create(CommonModule_ProvidePFApiFactory.create(builder.commonModule,
                        provideBaseApiProvider, provideRxMwperProvider));
        this.provideBusProvider =
                ScopedProvider.create(CommonModule_ProvideBusFactory.create(builder.commonModule));
        this.provideIToasterProvider =
                ScopedProvider.create(CommonModule_ProvideIToasterFactory.create(builder.commonModule));
        this.providePFAsyncApiProvider =
                ScopedProvider.create(CommonModule_ProvidePFAsyncApiFactory.create(builder.commonModule,
                        providePFApiProvider));
        this.provideMGCollectionPipeProvider =
                ScopedProvider.create(CommonModule_ProvideMGCollectionPipeFactory.create(builder.commonModule));
        this.providePFStatisticianProvider =
                ScopedProvider.create(CommonModule_ProvidePFStatisticianFactory.create(builder.commonModule,
                        provideMGCollectionPipeProvider));
        this.provideVerificationErrorModelProvider =
                ScopedProvider.create(CommonModule_ProvideVerificationErrorModelFactory.create(builder.commonModule,
                        providePFApiProvider, provideBaseApiProvider));
        this.provideCommonErrorStatisticianProvider =
                ScopedProvider.create(CommonModule_ProvideCommonErrorStatisticianFactory.create(builder.commonModule,
                        providePFStatisticianProvider));
        this.provideInputVerifyErrorDisplayerProvider =
                ScopedProvider.create(CommonModule_ProvideInputVerifyErrorDisplayerFactory.create(builder.commonModule,
                        provideIToasterProvider));
    }

    /**
     * Each accessor calls get() on its scoped provider. The first call creates the object, and
     * later calls return that same object.
     */
    @Override
    public PFApi pfApi() {
        return providePFApiProvider.get();
    }

    @Override
    public Bus bus() {
        return provideBusProvider.get();
    }

    @Override
    public IToaster toaster() {
        return provideIToasterProvider.get();
    }

    @Override
    public PFAsyncApi asyncApi() {
        return providePFAsyncApiProvider.get();
    }

    @Override
    public PFStatistician pfStatistician() {
        return providePFStatisticianProvider.get();
    }

    @Override
    public VerificationErrorModel verificationErrorModel() {
        return provideVerificationErrorModelProvider.get();
    }

    @Override
    public CommonErrorStatistician commonErrorStatistician() {
        return provideCommonErrorStatisticianProvider.get();
    }

    @Override
    public InputVerifyErrorDisplayer inputVerifyErrorDisplayer() {
        return provideInputVerifyErrorDisplayerProvider.get();
    }

    public static final class Builder {
        private CommonModule commonModule;

        private Builder() {
        }

        /**
         * A missing module is replaced by a new CommonModule, so build() works without any setter
         * call.
         */
        public CommonComponent build() {
            if (commonModule == null) {
                this.commonModule = new CommonModule();
            }
            return new DaggerCommonComponent(this);
        }

        /**
         * Null is rejected at once rather than at build(); calling this again replaces the earlier
         * module.
         */
        public Builder commonModule(CommonModule commonModule) {
            if (commonModule == null) {
                throw new NullPointerException("commonModule");
            }
            this.commonModule = commonModule;
            return this;
        }
    }
}

package com.brivazo.mgjpfcommon.dagger;

import com.bellano.api.BaseApi;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.nativeerror.model.VerificationErrorModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get takes one value from both the PFApi and BaseApi providers and passes them to the
 * module's provideVerificationErrorModel. A null result throws instead of being returned. Whether
 * the same model comes back each time depends on the module and the providers, since this class
 * keeps nothing between calls.
 */
public final class CommonModule_ProvideVerificationErrorModelFactory
        implements Factory<VerificationErrorModel> {
    private final CommonModule module;
    private final Provider<PFApi> apiProvider;
    private final Provider<BaseApi> baseApiProvider;

    public CommonModule_ProvideVerificationErrorModelFactory(CommonModule module, Provider<PFApi> apiProvider, Provider<BaseApi> baseApiProvider) {
        // These asserts run only with assertions enabled, so null arguments otherwise pass through
        // until get is called.
        assert (module != null);
        this.module = module;
        assert (apiProvider != null);
        this.apiProvider = apiProvider;
        assert (baseApiProvider != null);
        this.baseApiProvider = baseApiProvider;
    }

    @Override
    public VerificationErrorModel get() {
        // apiProvider.get() is called before baseApiProvider.get(), in argument order, on every
        // call.
        VerificationErrorModel provided = this.module.provideVerificationErrorModel(this.apiProvider.get(), this.baseApiProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<VerificationErrorModel> create(CommonModule module, Provider<PFApi> apiProvider, Provider<BaseApi> baseApiProvider) {
        return new CommonModule_ProvideVerificationErrorModelFactory(module, apiProvider, baseApiProvider);
    }
}

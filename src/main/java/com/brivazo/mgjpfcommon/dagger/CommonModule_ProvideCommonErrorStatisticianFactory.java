/*
 * Dagger factory for CommonErrorStatistician: each get fetches a PFStatistician from the provider
 * given at construction, passes it to CommonModule.provideCommonErrorStatistician, and throws
 * NullPointerException if that returns null. create is the static shortcut to the constructor.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.mgjpfcommon.nativeerror.utils.CommonErrorStatistician;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonModule_ProvideCommonErrorStatisticianFactory
        implements Factory<CommonErrorStatistician> {
    private final CommonModule module;
    private final Provider<PFStatistician> pfStatisticianProvider;

    public CommonModule_ProvideCommonErrorStatisticianFactory(CommonModule module, Provider<PFStatistician> pfStatisticianProvider) {
        assert (module != null);
        this.module = module;
        assert (pfStatisticianProvider != null);
        this.pfStatisticianProvider = pfStatisticianProvider;
    }

    @Override
    public CommonErrorStatistician get() {
        // The statistician is fetched on every get rather than in the constructor, so whatever
        // reuse happens depends on the provider passed in, not on this class.
        CommonErrorStatistician provided = this.module.provideCommonErrorStatistician(this.pfStatisticianProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<CommonErrorStatistician> create(CommonModule module, Provider<PFStatistician> pfStatisticianProvider) {
        return new CommonModule_ProvideCommonErrorStatisticianFactory(module, pfStatisticianProvider);
    }
}

/*
 * Supplies a PFBindCardIndexPresenter to Dagger. Each get takes a PFBindCardDataModel and a
 * PFStatistician from their providers and passes them to BaseModule's provide method, so the data
 * model may itself come from the data-model factory in this package. A null presenter is turned
 * into an immediate NullPointerException rather than being injected.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvidePFBindCardIndexPresenterFactory implements Factory<PFBindCardIndexPresenter> {
    private final BaseModule module;
    private final Provider<PFBindCardDataModel> mDataModelProvider;
    private final Provider<PFStatistician> mStatisticianProvider;

    public BaseModule_ProvidePFBindCardIndexPresenterFactory(BaseModule module, Provider<PFBindCardDataModel> mDataModelProvider, Provider<PFStatistician> mStatisticianProvider) {
        // These null checks run only with assertions enabled; without them a null module or
        // provider fails at the first get instead.
        assert module != null;
        this.module = module;
        assert mDataModelProvider != null;
        this.mDataModelProvider = mDataModelProvider;
        assert mStatisticianProvider != null;
        this.mStatisticianProvider = mStatisticianProvider;
    }

    @Override
    public PFBindCardIndexPresenter get() {
        // Both dependencies are fetched on every call, in this order, with no caching at this
        // level.
        PFBindCardIndexPresenter provided = module.providePFBindCardIndexPresenter(mDataModelProvider.get(), mStatisticianProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static entry point equal to calling the constructor; it is typed as Factory so callers
     * depend only on get.
     */
    public static Factory<PFBindCardIndexPresenter> create(BaseModule module, Provider<PFBindCardDataModel> mDataModelProvider, Provider<PFStatistician> mStatisticianProvider) {
        return new BaseModule_ProvidePFBindCardIndexPresenterFactory(module, mDataModelProvider, mStatisticianProvider);
    }
}

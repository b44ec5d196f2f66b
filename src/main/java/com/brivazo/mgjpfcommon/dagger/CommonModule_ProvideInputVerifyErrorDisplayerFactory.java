/*
 * Dagger factory that builds InputVerifyErrorDisplayer by pulling an IToaster from its provider
 * and passing it to CommonModule.provideInputVerifyErrorDisplayer on each get; a null return
 * becomes NullPointerException and create wraps the constructor.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.mgjpfcommon.nativeerror.InputVerifyErrorDisplayer;
import com.brivazo.mgjpfcommon.utils.IToaster;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonModule_ProvideInputVerifyErrorDisplayerFactory
        implements Factory<InputVerifyErrorDisplayer> {
    private final CommonModule module;
    private final Provider<IToaster> iToasterProvider;

    public CommonModule_ProvideInputVerifyErrorDisplayerFactory(CommonModule module, Provider<IToaster> iToasterProvider) {
        assert (module != null);
        this.module = module;
        assert (iToasterProvider != null);
        this.iToasterProvider = iToasterProvider;
    }

    @Override
    public InputVerifyErrorDisplayer get() {
        // The toaster is looked up per call, so the displayer gets whatever instance the toaster
        // provider gives at that moment.
        InputVerifyErrorDisplayer provided = this.module.provideInputVerifyErrorDisplayer(this.iToasterProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<InputVerifyErrorDisplayer> create(CommonModule module, Provider<IToaster> iToasterProvider) {
        return new CommonModule_ProvideInputVerifyErrorDisplayerFactory(module, iToasterProvider);
    }
}

/*
 * Dagger-style members injector for PFAuthIndexAct. It holds the FundBaseAct injector and one
 * Provider per injected field. injectMembers runs the supertype injection first and then fills
 * mPwdApi and mStatistician from their providers. create is a static shortcut to the same
 * constructor.
 */
package com.brivazo.mgjpfbasesdk.auth;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.activity.FundBaseAct;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PFAuthIndexAct_MembersInjector implements MembersInjector<PFAuthIndexAct> {
    private final MembersInjector<FundBaseAct> supertypeInjector;
    private final Provider<PFPasswordManager> mPwdApiProvider;
    private final Provider<PFStatistician> mStatisticianProvider;

    public PFAuthIndexAct_MembersInjector(MembersInjector<FundBaseAct> supertypeInjector, Provider<PFPasswordManager> mPwdApiProvider, Provider<PFStatistician> mStatisticianProvider) {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
        // These checks run only when Java assertions are enabled; otherwise null arguments are
        // stored without a check.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mPwdApiProvider != null;
        this.mPwdApiProvider = mPwdApiProvider;
        assert mStatisticianProvider != null;
        this.mStatisticianProvider = mStatisticianProvider;
    }

    @Override
    public void injectMembers(PFAuthIndexAct instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields are injected before this class's own fields, matching superclass-first
        // order.
        supertypeInjector.injectMembers(instance);
        // Each call asks the provider again, so whether an instance is shared depends on how that
        // provider is scoped.
        instance.mPwdApi = mPwdApiProvider.get();
        instance.mStatistician = mStatisticianProvider.get();
    }

    public static MembersInjector<PFAuthIndexAct> create(MembersInjector<FundBaseAct> supertypeInjector, Provider<PFPasswordManager> mPwdApiProvider, Provider<PFStatistician> mStatisticianProvider) {
        return new PFAuthIndexAct_MembersInjector(supertypeInjector, mPwdApiProvider, mStatisticianProvider);
    }
}

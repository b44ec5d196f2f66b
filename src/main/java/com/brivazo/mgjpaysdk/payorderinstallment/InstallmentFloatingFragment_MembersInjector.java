/*
 * Fills an InstallmentFloatingFragment's injected fields in Dagger's MembersInjector form. The
 * PFFloatingFragment part is injected first through the supertype injector, then the model,
 * statistician and bus fields are set from their providers. create is the entry point that wires
 * the four collaborators together.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpfbasesdk.fragment.PFFloatingFragment;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallmentFloatingFragment_MembersInjector implements MembersInjector<InstallmentFloatingFragment> {
  private final MembersInjector<PFFloatingFragment> supertypeInjector;
  private final Provider<InstallmentDataModel> mModelProvider;
  private final Provider<PayStatistician> mStatisticianProvider;
  private final Provider<Bus> mBusProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled; otherwise a null argument is
   * stored and fails later, inside injectMembers.
   */
  public InstallmentFloatingFragment_MembersInjector(MembersInjector<PFFloatingFragment> supertypeInjector, Provider<InstallmentDataModel> mModelProvider, Provider<PayStatistician> mStatisticianProvider, Provider<Bus> mBusProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mModelProvider != null;
    this.mModelProvider = mModelProvider;
    assert mStatisticianProvider != null;
    this.mStatisticianProvider = mStatisticianProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(InstallmentFloatingFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own, so the PFFloatingFragment state is
    // in place first.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider anew, so whether fragments share one model depends on that
    // provider's scope.
    instance.mModel = mModelProvider.get();
    instance.mStatistician = mStatisticianProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<InstallmentFloatingFragment> create(MembersInjector<PFFloatingFragment> supertypeInjector, Provider<InstallmentDataModel> mModelProvider, Provider<PayStatistician> mStatisticianProvider, Provider<Bus> mBusProvider) {  
    return new InstallmentFloatingFragment_MembersInjector(supertypeInjector, mModelProvider, mStatisticianProvider, mBusProvider);
  }
}

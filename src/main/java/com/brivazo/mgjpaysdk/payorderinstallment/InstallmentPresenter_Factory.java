/*
 * Builds an InstallmentPresenter for Dagger. get constructs it with a model taken from the
 * provider, then runs the members injector on it before returning it, so each call yields a new
 * presenter.
 */
package com.brivazo.mgjpaysdk.payorderinstallment;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallmentPresenter_Factory implements Factory<InstallmentPresenter> {
  private final MembersInjector<InstallmentPresenter> membersInjector;
  private final Provider<InstallmentDataModel> modelProvider;

  public InstallmentPresenter_Factory(MembersInjector<InstallmentPresenter> membersInjector, Provider<InstallmentDataModel> modelProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public InstallmentPresenter get() {  
    InstallmentPresenter instance = new InstallmentPresenter(modelProvider.get());
    // Member injection follows construction, so any injected fields are set only after the
    // constructor has run, never during it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<InstallmentPresenter> create(MembersInjector<InstallmentPresenter> membersInjector, Provider<InstallmentDataModel> modelProvider) {  
    return new InstallmentPresenter_Factory(membersInjector, modelProvider);
  }
}

/*
 * Dagger members injector for MGUnionPayBaseAct. It first runs the injector for the PaySDKBaseAct
 * fields, then sets the union payment service, async API and bus fields, each from its own
 * provider. create builds it from the supertype injector and the three providers.
 */
package com.brivazo.mgjpaysdk.pay.union;

import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MGUnionPayBaseAct_MembersInjector implements MembersInjector<MGUnionPayBaseAct> {
  private final MembersInjector<PaySDKBaseAct> supertypeInjector;
  private final Provider<UnionPaymentService> unionPaymentServiceProvider;
  private final Provider<PFAsyncApi> asyncApiProvider;
  private final Provider<Bus> mBusProvider;

  public MGUnionPayBaseAct_MembersInjector(MembersInjector<PaySDKBaseAct> supertypeInjector,
      Provider<UnionPaymentService> unionPaymentServiceProvider,
      Provider<PFAsyncApi> asyncApiProvider, Provider<Bus> mBusProvider) {  
    // The null checks are asserts, so they run only when assertions are enabled; otherwise a null
    // argument only fails when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert unionPaymentServiceProvider != null;
    this.unionPaymentServiceProvider = unionPaymentServiceProvider;  
    assert asyncApiProvider != null;
    this.asyncApiProvider = asyncApiProvider;  
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(MGUnionPayBaseAct instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own. A fresh get() call is made on every
    // injection, so provider scoping decides whether instances are shared between screens.
    supertypeInjector.injectMembers(instance);
    instance.unionPaymentService = unionPaymentServiceProvider.get();
    instance.asyncApi = asyncApiProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<MGUnionPayBaseAct> create(
      MembersInjector<PaySDKBaseAct> supertypeInjector,
      Provider<UnionPaymentService> unionPaymentServiceProvider,
      Provider<PFAsyncApi> asyncApiProvider, Provider<Bus> mBusProvider) {  
    return new MGUnionPayBaseAct_MembersInjector(supertypeInjector, unionPaymentServiceProvider, asyncApiProvider, mBusProvider);
  }
}

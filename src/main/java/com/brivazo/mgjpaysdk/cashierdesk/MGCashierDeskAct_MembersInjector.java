/*
 * Member injector for MGCashierDeskAct. It holds an injector for the CashierDeskLikeAct fields
 * plus one provider for each field the activity receives: models, presenter, payment services,
 * page tracking and toasts. injectMembers fills the parent's fields first, then assigns each field
 * from a single get call on its provider. Whether get returns a shared object or a new one depends
 * on how each provider is bound, which this class does not decide. create is a static factory with
 * the same arguments as the constructor.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.actmodel.CheckoutDeskModel;
import com.brivazo.mgjpaysdk.actmodel.PaymentFailureModel;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentPresenter;
import com.brivazo.mgjpaysdk.util.PFPageTracker;
import com.brivazo.mgjpaysdk.util.Toaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MGCashierDeskAct_MembersInjector implements MembersInjector<MGCashierDeskAct> {
  private final MembersInjector<CashierDeskLikeAct> supertypeInjector;
  private final Provider<InstallmentPresenter> mInstallmentPresenterProvider;
  private final Provider<CheckoutDeskModel> mModelProvider;
  private final Provider<PaymentFailureModel> mPaymentFailureModelProvider;
  private final Provider<PaymentFactory> mPaymentFactoryProvider;
  private final Provider<PFPageTracker> mPageTrackerProvider;
  private final Provider<PaymentService> mPaymentServiceProvider;
  private final Provider<Toaster> mToasterProvider;

  /**
   * Each assert checks one argument but runs only when assertions are enabled. Without them a null
   * provider is stored and fails later inside injectMembers.
   */
  public MGCashierDeskAct_MembersInjector(MembersInjector<CashierDeskLikeAct> supertypeInjector, Provider<InstallmentPresenter> mInstallmentPresenterProvider, Provider<CheckoutDeskModel> mModelProvider, Provider<PaymentFailureModel> mPaymentFailureModelProvider, Provider<PaymentFactory> mPaymentFactoryProvider, Provider<PFPageTracker> mPageTrackerProvider, Provider<PaymentService> mPaymentServiceProvider, Provider<Toaster> mToasterProvider) {
    if (Boolean.FALSE) { try { Class<BreakPreverified> c = BreakPreverified.class; } catch (Throwable e) {} }
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mInstallmentPresenterProvider != null;
    this.mInstallmentPresenterProvider = mInstallmentPresenterProvider;
    assert mModelProvider != null;
    this.mModelProvider = mModelProvider;
    assert mPaymentFailureModelProvider != null;
    this.mPaymentFailureModelProvider = mPaymentFailureModelProvider;
    assert mPaymentFactoryProvider != null;
    this.mPaymentFactoryProvider = mPaymentFactoryProvider;
    assert mPageTrackerProvider != null;
    this.mPageTrackerProvider = mPageTrackerProvider;
    assert mPaymentServiceProvider != null;
    this.mPaymentServiceProvider = mPaymentServiceProvider;
    assert mToasterProvider != null;
    this.mToasterProvider = mToasterProvider;
  }

  @Override
  public void injectMembers(MGCashierDeskAct instance) {
    // A null activity throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared on CashierDeskLikeAct are set before the seven below, which are then
    // assigned in the order written.
    supertypeInjector.injectMembers(instance);
    // The fields are written directly, so each must stay non-private and reachable from this
    // package; making one private breaks this class.
    instance.mInstallmentPresenter = mInstallmentPresenterProvider.get();
    instance.mModel = mModelProvider.get();
    instance.mPaymentFailureModel = mPaymentFailureModelProvider.get();
    instance.mPaymentFactory = mPaymentFactoryProvider.get();
    instance.mPageTracker = mPageTrackerProvider.get();
    instance.mPaymentService = mPaymentServiceProvider.get();
    instance.mToaster = mToasterProvider.get();
  }

  /**
   * Returns a new injector for the given arguments; it adds no checks beyond the constructor's.
   */
  public static MembersInjector<MGCashierDeskAct> create(MembersInjector<CashierDeskLikeAct> supertypeInjector, Provider<InstallmentPresenter> mInstallmentPresenterProvider, Provider<CheckoutDeskModel> mModelProvider, Provider<PaymentFailureModel> mPaymentFailureModelProvider, Provider<PaymentFactory> mPaymentFactoryProvider, Provider<PFPageTracker> mPageTrackerProvider, Provider<PaymentService> mPaymentServiceProvider, Provider<Toaster> mToasterProvider) {
    return new MGCashierDeskAct_MembersInjector(supertypeInjector, mInstallmentPresenterProvider, mModelProvider, mPaymentFailureModelProvider, mPaymentFactoryProvider, mPageTrackerProvider, mPaymentServiceProvider, mToasterProvider);
  }
}

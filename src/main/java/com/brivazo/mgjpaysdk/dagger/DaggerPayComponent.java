/*
 * Builds and holds the payment SDK's object graph. The Builder takes a PayModule and a
 * BaseComponent, and build() runs initialize() once to wire a provider or members injector for
 * each type this component hands out. Objects made by PayModule factories are wrapped in
 * ScopedProvider, except IOpenApi, so each is shared for the life of the component. Objects owned
 * by BaseComponent are fetched from it again on every request and checked for null. The inject
 * overloads fill the fields of activities, dialogs, views, fragments and payment classes through
 * the matching injector, and the accessors return single provided objects.
 */
package com.brivazo.mgjpaysdk.dagger;

import android.content.Context;

import com.ixronex.utils.MGPreferenceManager;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.activity.PaySDKBaseAct;
import com.brivazo.mgjpaysdk.activity.PaySDKFloatingBaseAct;
import com.brivazo.mgjpaysdk.actmodel.CheckoutDeskModel;
import com.brivazo.mgjpaysdk.actmodel.MaibeiInstallmentModel;
import com.brivazo.mgjpaysdk.actmodel.PaymentFailureModel;
import com.brivazo.mgjpaysdk.api.PaymentService;
import com.brivazo.mgjpaysdk.api.UnionPaymentService;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskLikeAct;
import com.brivazo.mgjpaysdk.cashierdesk.CashierDeskLikeAct_MembersInjector;
import com.brivazo.mgjpaysdk.cashierdesk.InstallmentPaymentItemView;
import com.brivazo.mgjpaysdk.cashierdesk.InstallmentPaymentItemView_MembersInjector;
import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct;
import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct_MembersInjector;
import com.brivazo.mgjpaysdk.cashierdesk.MiniCashierDeskAct;
import com.brivazo.mgjpaysdk.cashierdesk.PaymentFailureAct;
import com.brivazo.mgjpaysdk.cashierdesk.PaymentFailureAct_MembersInjector;
import com.brivazo.mgjpaysdk.cashierdesk.PaymentFailureDialog;
import com.brivazo.mgjpaysdk.cashierdesk.PaymentFailureDialog_MembersInjector;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiInstallmentCashierDeskAct;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiInstallmentCashierDeskAct_MembersInjector;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiNewProtocolFloatingFragment;
import com.brivazo.mgjpaysdk.pay.direct.maibei.MaibeiNewProtocolFloatingFragment_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.AliPay;
import com.brivazo.mgjpaysdk.pay.payment.AliPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.BaifumeiPay;
import com.brivazo.mgjpaysdk.pay.payment.BaifumeiPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.CardPay;
import com.brivazo.mgjpaysdk.pay.payment.CardPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.LoggablePayment;
import com.brivazo.mgjpaysdk.pay.payment.LoggablePayment_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.MGDirectPay;
import com.brivazo.mgjpaysdk.pay.payment.MGDirectPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.MaibeiPay;
import com.brivazo.mgjpaysdk.pay.payment.MaibeiPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.NewUnionPay;
import com.brivazo.mgjpaysdk.pay.payment.NewUnionPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.PaymentFactory;
import com.brivazo.mgjpaysdk.pay.payment.QQPay;
import com.brivazo.mgjpaysdk.pay.payment.QQPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.payment.WeChatPay;
import com.brivazo.mgjpaysdk.pay.payment.WeChatPay_MembersInjector;
import com.brivazo.mgjpaysdk.pay.shortcut.MGBankcardCaptchaAct;
import com.brivazo.mgjpaysdk.pay.shortcut.MGBankcardCaptchaAct_MembersInjector;
import com.brivazo.mgjpaysdk.pay.union.MGUnionPayBaseAct;
import com.brivazo.mgjpaysdk.pay.union.MGUnionPayBaseAct_MembersInjector;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentDataModel;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentFloatingFragment;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentFloatingFragment_MembersInjector;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentPresenter;
import com.brivazo.mgjpaysdk.payorderinstallment.InstallmentPresenter_Factory;
import com.brivazo.mgjpaysdk.util.PFPageTracker;
import com.brivazo.mgjpaysdk.util.PayStatistician;
import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponent;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Bus;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.api.IOpenApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Implements PayComponent. Every field below is set once by initialize() from the private
 * constructor and never reassigned, so they are only set on instances made through
 * Builder.build().
 */
public final class DaggerPayComponent implements PayComponent {
  /**
   * Reads PFApi from BaseComponent on each get(). Several PayModule factories depend on it, so it
   * is the first field assigned in initialize().
   */
  private Provider<PFApi> pfApiProvider;
  private Provider<MGPreferenceManager> provideMGPreferenceManagerProvider;
  private Provider<EncryptionKeyProvider> pwdKeyProvider;
  private Provider<PFAsyncApi> asyncApiProvider;
  /**
   * Shared PaymentService built once from PFApi, MGPreferenceManager, the encryption key provider
   * and PFAsyncApi. The same instance goes to paymentService() and to every injector that takes
   * it.
   */
  private Provider<PaymentService> providePaymentServiceProvider;
  private Provider<Toaster> provideToasterProvider;
  private Provider<CheckoutDeskModel> provideCheckoutDeskModelProvider;
  private Provider<MaibeiInstallmentModel> provideMaibeiInstallmentModelProvider;
  private Provider<PaymentFactory> providePaymentFactoryProvider;
  private Provider<PFPageTracker> providePageTrackerProvider;
  private Provider<PFShortcutPayApi> shortcutPayApiProvider;
  private Provider<PFStatistician> pfStatisticianProvider;
  private Provider<PayStatistician> providePayStatisticianProvider;
  /**
   * Fills the PayStatistician dependency of CashierDeskLikeAct. It is also reused as the
   * superclass step of the MGCashierDeskAct and MaibeiInstallmentCashierDeskAct injectors.
   */
  private MembersInjector<CashierDeskLikeAct> cashierDeskLikeActMembersInjector;
  private Provider<InstallmentDataModel> provideInstallmentDataModelProvider;
  /**
   * Unscoped, so each get() constructs a new InstallmentPresenter around the one shared
   * InstallmentDataModel.
   */
  private Provider<InstallmentPresenter> installmentPresenterProvider;
  private Provider<PaymentFailureModel> providePaymentFailedModelProvider;
  private MembersInjector<MGCashierDeskAct> mGCashierDeskActMembersInjector;
  /**
   * Delegates to the MGCashierDeskAct injector, so a MiniCashierDeskAct receives exactly the
   * fields that MGCashierDeskAct does.
   */
  private MembersInjector<MiniCashierDeskAct> miniCashierDeskActMembersInjector;
  /**
   * Not cached here. The event bus is whatever instance BaseComponent.bus() returns at each get().
   */
  private Provider<Bus> busProvider;
  private MembersInjector<PaymentFailureAct> paymentFailureActMembersInjector;
  private MembersInjector<PaymentFailureDialog> paymentFailureDialogMembersInjector;
  private Provider<UnionPaymentService> provideUnionPaymentServiceProvider;
  private MembersInjector<MGUnionPayBaseAct> mGUnionPayBaseActMembersInjector;
  private MembersInjector<MGBankcardCaptchaAct> mGBankcardCaptchaActMembersInjector;
  private MembersInjector<MaibeiInstallmentCashierDeskAct> maibeiInstallmentCashierDeskActMembersInjector;
  private MembersInjector<AliPay> aliPayMembersInjector;
  private Provider<Context> provideContextProvider;
  private Provider<IWXAPI> provideIWXAPIProvider;
  private MembersInjector<WeChatPay> weChatPayMembersInjector;
  private Provider<PFPasswordManager> pwdManagerProvider;
  private MembersInjector<MGDirectPay> mGDirectPayMembersInjector;
  private MembersInjector<MaibeiPay> maibeiPayMembersInjector;
  private MembersInjector<BaifumeiPay> baifumeiPayMembersInjector;
  private MembersInjector<CardPay> cardPayMembersInjector;
  private MembersInjector<NewUnionPay> newUnionPayMembersInjector;
  private MembersInjector<InstallmentPaymentItemView> installmentPaymentItemViewMembersInjector;
  /**
   * Unlike the other PayModule-built providers, this one is not wrapped in ScopedProvider, so the
   * module's IOpenApi method runs again on every get().
   */
  private Provider<IOpenApi> provideIOpenApiProvider;
  private MembersInjector<QQPay> qQPayMembersInjector;
  private MembersInjector<LoggablePayment> loggablePaymentMembersInjector;
  private MembersInjector<InstallmentFloatingFragment> installmentFloatingFragmentMembersInjector;
  private MembersInjector<MaibeiNewProtocolFloatingFragment> maibeiNewProtocolFloatingFragmentMembersInjector;
  /**
   * Assigned last because nothing else in the graph depends on it. It only backs mwpApi().
   */
  private Provider<PFMwpApi> mwpApiProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that payModule
   * and baseComponent are both set before initialize() reads them.
   */
  private DaggerPayComponent(Builder builder) {  
    // Never runs; the class reference keeps this class from being pre-verified.
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
      } catch (Throwable ignored) {}
    }
    // The assert runs only when assertions are enabled. The sole caller passes its own Builder, so
    // builder cannot be null here.
    assert builder != null;
    initialize(builder);
  }
  
  /**
   * Returns a fresh Builder with both inputs unset; payModule and baseComponent must each be
   * supplied before build().
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assigns providers and injectors in dependency order, because each factory is handed the fields
   * it needs at the moment it is created. Moving an assignment above a provider it consumes would
   * pass a null field into that factory. For example, providePaymentServiceProvider must come
   * after pfApiProvider, provideMGPreferenceManagerProvider, pwdKeyProvider and asyncApiProvider.
   */
  private void initialize(final Builder builder) {
  
  
    // Adapter over BaseComponent.pfApi() with no caching, so each get() asks BaseComponent again.
    // A null result throws NullPointerException instead of passing null into the payment graph;
    // the other BaseComponent adapters below follow the same pattern.
    this.pfApiProvider = new Factory<PFApi>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        // The BaseComponent is read from the builder when initialize() runs, so changing the
        // builder after build() does not affect this component.
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public PFApi get() {
      PFApi provided = baseComponent.pfApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // ScopedProvider keeps the first instance the module factory returns and hands it back on
    // later get() calls, so the preference manager is one shared object per component.
    this.provideMGPreferenceManagerProvider = ScopedProvider.create(PayModule_ProvideMGPreferenceManagerFactory.create(builder.payModule));
    // Backs both the PaymentService and UnionPaymentService factories, and is also injected
    // directly into BaifumeiPay.
    this.pwdKeyProvider = new Factory<EncryptionKeyProvider>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public EncryptionKeyProvider get() {
      EncryptionKeyProvider provided = baseComponent.pwdKey();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Consumed by the PaymentService factory and by the MGUnionPayBaseAct, MaibeiPay and
    // BaifumeiPay injectors.
    this.asyncApiProvider = new Factory<PFAsyncApi>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public PFAsyncApi get() {
      PFAsyncApi provided = baseComponent.asyncApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The four providers passed here are only asked for their values when PaymentService is first
    // requested. ScopedProvider then keeps that one instance.
    this.providePaymentServiceProvider = ScopedProvider.create(PayModule_ProvidePaymentServiceFactory.create(builder.payModule, pfApiProvider, provideMGPreferenceManagerProvider, pwdKeyProvider, asyncApiProvider));
    // One Toaster per component, given to toaster() and to the cashier desk, AliPay, WeChatPay,
    // MGDirectPay, BaifumeiPay, CardPay, NewUnionPay and QQPay injectors.
    this.provideToasterProvider = ScopedProvider.create(PayModule_ProvideToasterFactory.create(builder.payModule));
    // CheckoutDeskModel and MaibeiInstallmentModel each get their own scoped instance, both built
    // on the same PFApi provider.
    this.provideCheckoutDeskModelProvider = ScopedProvider.create(PayModule_ProvideCheckoutDeskModelFactory.create(builder.payModule, pfApiProvider));
    this.provideMaibeiInstallmentModelProvider = ScopedProvider.create(PayModule_ProvideMaibeiInstallmentModelFactory.create(builder.payModule, pfApiProvider));
    this.providePaymentFactoryProvider = ScopedProvider.create(PayModule_ProvidePaymentFactoryFactory.create(builder.payModule));
    this.providePageTrackerProvider = ScopedProvider.create(PayModule_ProvidePageTrackerFactory.create(builder.payModule));
    // Only shortcutPayApi() reads this; no other provider or injector here consumes it.
    this.shortcutPayApiProvider = new Factory<PFShortcutPayApi>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public PFShortcutPayApi get() {
      PFShortcutPayApi provided = baseComponent.shortcutPayApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Consumed only by the PayStatistician factory below. Nothing is injected with PFStatistician
    // directly.
    this.pfStatisticianProvider = new Factory<PFStatistician>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public PFStatistician get() {
      PFStatistician provided = baseComponent.pfStatistician();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Every injector that needs PayStatistician is given this scoped provider, so all injected
    // screens and payments share one PayStatistician per component.
    this.providePayStatisticianProvider = ScopedProvider.create(PayModule_ProvidePayStatisticianFactory.create(builder.payModule, pfStatisticianProvider));
    // MembersInjectors.noOp() is passed as the superclass step, so injecting a CashierDeskLikeAct
    // sets only its own fields. The raw MembersInjector cast lets the untyped no-op injector fit
    // the generic parameter.
    this.cashierDeskLikeActMembersInjector = CashierDeskLikeAct_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePayStatisticianProvider);
    this.provideInstallmentDataModelProvider = ScopedProvider.create(PayModule_ProvideInstallmentDataModelFactory.create(builder.payModule));
    // The presenter's superclass step is a no-op. Its InstallmentDataModel is the scoped one also
    // given to InstallmentFloatingFragment and installmentDataModel(), so all of them see the same
    // model.
    this.installmentPresenterProvider = InstallmentPresenter_Factory.create((MembersInjector) MembersInjectors.noOp(), provideInstallmentDataModelProvider);
    // Shared by the MGCashierDeskAct and PaymentFailureAct injectors, so both work with the same
    // failure model instance.
    this.providePaymentFailedModelProvider = ScopedProvider.create(PayModule_ProvidePaymentFailedModelFactory.create(builder.payModule, pfApiProvider));
    // Chains cashierDeskLikeActMembersInjector as the superclass step. An MGCashierDeskAct
    // therefore gets the PayStatistician from that step, plus the seven dependencies listed here,
    // including a presenter from the unscoped presenter provider.
    this.mGCashierDeskActMembersInjector = MGCashierDeskAct_MembersInjector.create(cashierDeskLikeActMembersInjector, installmentPresenterProvider, provideCheckoutDeskModelProvider, providePaymentFailedModelProvider, providePaymentFactoryProvider, providePageTrackerProvider, providePaymentServiceProvider, provideToasterProvider);
    this.miniCashierDeskActMembersInjector = MembersInjectors.delegatingTo(mGCashierDeskActMembersInjector);
    // Shared by the PaymentFailureAct, PaymentFailureDialog, MGUnionPayBaseAct, CardPay,
    // InstallmentPaymentItemView and InstallmentFloatingFragment injectors.
    this.busProvider = new Factory<Bus>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public Bus get() {
      Bus provided = baseComponent.bus();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // PaymentFailureAct and PaymentFailureDialog both use noOp as their superclass step, so
    // neither receives the cashier-desk injections.
    this.paymentFailureActMembersInjector = PaymentFailureAct_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePaymentFailedModelProvider, providePayStatisticianProvider, busProvider);
    this.paymentFailureDialogMembersInjector = PaymentFailureDialog_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePayStatisticianProvider, busProvider);
    // Scoped like PaymentService but built only from PFApi and the encryption key provider. It
    // serves MGUnionPayBaseAct, NewUnionPay and unionPaymentService().
    this.provideUnionPaymentServiceProvider = ScopedProvider.create(PayModule_ProvideUnionPaymentServiceFactory.create(builder.payModule, pfApiProvider, pwdKeyProvider));
    this.mGUnionPayBaseActMembersInjector = MGUnionPayBaseAct_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideUnionPaymentServiceProvider, asyncApiProvider, busProvider);
    // MGBankcardCaptchaAct receives the same PaymentService and PayStatistician instances that the
    // cashier desk uses.
    this.mGBankcardCaptchaActMembersInjector = MGBankcardCaptchaAct_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePayStatisticianProvider, providePaymentServiceProvider);
    // Reuses the CashierDeskLikeAct injector as its superclass step, then adds the shared
    // PaymentFactory and MaibeiInstallmentModel.
    this.maibeiInstallmentCashierDeskActMembersInjector = MaibeiInstallmentCashierDeskAct_MembersInjector.create(cashierDeskLikeActMembersInjector, providePaymentFactoryProvider, provideMaibeiInstallmentModelProvider);
    this.aliPayMembersInjector = AliPay_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), pfApiProvider, provideToasterProvider);
    // The Context comes from PayModule and is scoped. The IWXAPI on the next line is built once
    // from it and then shared by every WeChatPay injection.
    this.provideContextProvider = ScopedProvider.create(PayModule_ProvideContextFactory.create(builder.payModule));
    this.provideIWXAPIProvider = ScopedProvider.create(PayModule_ProvideIWXAPIFactory.create(builder.payModule, provideContextProvider));
    this.weChatPayMembersInjector = WeChatPay_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideToasterProvider, provideIWXAPIProvider, pfApiProvider, providePayStatisticianProvider);
    // Read from BaseComponent on each get(). Consumed by the MGDirectPay, BaifumeiPay and CardPay
    // injectors.
    this.pwdManagerProvider = new Factory<PFPasswordManager>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public PFPasswordManager get() {
      PFPasswordManager provided = baseComponent.pwdManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.mGDirectPayMembersInjector = MGDirectPay_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePaymentServiceProvider, providePayStatisticianProvider, provideToasterProvider, pwdManagerProvider);
    // Uses mGDirectPayMembersInjector as its superclass step. A MaibeiPay first receives
    // MGDirectPay's four dependencies, then the three listed here, so PayStatistician is supplied
    // by both steps.
    this.maibeiPayMembersInjector = MaibeiPay_MembersInjector.create(mGDirectPayMembersInjector, providePayStatisticianProvider, pfApiProvider, asyncApiProvider);
    this.baifumeiPayMembersInjector = BaifumeiPay_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), pfApiProvider, asyncApiProvider, pwdManagerProvider, provideToasterProvider, pwdKeyProvider);
    this.cardPayMembersInjector = CardPay_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePaymentServiceProvider, providePayStatisticianProvider, provideToasterProvider, pwdManagerProvider, busProvider);
    this.newUnionPayMembersInjector = NewUnionPay_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideUnionPaymentServiceProvider, provideToasterProvider);
    this.installmentPaymentItemViewMembersInjector = InstallmentPaymentItemView_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), busProvider, providePayStatisticianProvider);
    // Built from the scoped Context provider, so every IOpenApi the module returns is created from
    // the same Context.
    this.provideIOpenApiProvider = PayModule_ProvideIOpenApiFactory.create(builder.payModule, provideContextProvider);
    this.qQPayMembersInjector = QQPay_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), pfApiProvider, provideToasterProvider, provideIOpenApiProvider, providePayStatisticianProvider);
    // Only PayStatistician is injected; the superclass step is a no-op.
    this.loggablePaymentMembersInjector = LoggablePayment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePayStatisticianProvider);
    this.installmentFloatingFragmentMembersInjector = InstallmentFloatingFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideInstallmentDataModelProvider, providePayStatisticianProvider, busProvider);
    this.maibeiNewProtocolFloatingFragmentMembersInjector = MaibeiNewProtocolFloatingFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), providePaymentServiceProvider);
    this.mwpApiProvider = new Factory<PFMwpApi>() {
      private final BaseComponent baseComponent;
    
      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
          } catch (Throwable ignored) {}
        }
        this.baseComponent = builder.baseComponent;
      }
    
      @Override
      public PFMwpApi get() {
      PFMwpApi provided = baseComponent.mwpApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
  }

  /**
   * Returns the single scoped PaymentService, so repeated calls give the same object.
   */
  @Override
  public PaymentService paymentService() {  
    return providePaymentServiceProvider.get();
  }

  @Override
  public Toaster toaster() {  
    return provideToasterProvider.get();
  }

  @Override
  public CheckoutDeskModel checkoutDeskModel() {  
    return provideCheckoutDeskModelProvider.get();
  }

  @Override
  public MaibeiInstallmentModel maibeiInstallmentModel() {  
    return provideMaibeiInstallmentModelProvider.get();
  }

  @Override
  public PaymentFactory paymentFactory() {  
    return providePaymentFactoryProvider.get();
  }

  @Override
  public PFPageTracker pageTracker() {  
    return providePageTrackerProvider.get();
  }

  /**
   * Each call goes back to BaseComponent and throws NullPointerException if it returns null.
   */
  @Override
  public PFShortcutPayApi shortcutPayApi() {  
    return shortcutPayApiProvider.get();
  }

  @Override
  public void inject(MGCashierDeskAct act) {  
    mGCashierDeskActMembersInjector.injectMembers(act);
  }

  @Override
  public void inject(MiniCashierDeskAct act) {  
    miniCashierDeskActMembersInjector.injectMembers(act);
  }

  @Override
  public void inject(PaymentFailureAct act) {  
    paymentFailureActMembersInjector.injectMembers(act);
  }

  @Override
  public void inject(PaymentFailureDialog dialog) {  
    paymentFailureDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * The no-op injector leaves a PaySDKBaseAct unchanged; nothing is injected into it.
   */
  @Override
  public void inject(PaySDKBaseAct paySDKBaseAct) {  
    MembersInjectors.<PaySDKBaseAct>noOp().injectMembers(paySDKBaseAct);
  }

  @Override
  public void inject(MGUnionPayBaseAct paySDKBaseAct) {  
    mGUnionPayBaseActMembersInjector.injectMembers(paySDKBaseAct);
  }

  @Override
  public void inject(MGBankcardCaptchaAct act) {  
    mGBankcardCaptchaActMembersInjector.injectMembers(act);
  }

  @Override
  public void inject(CashierDeskLikeAct cashierDeskLikeAct) {  
    cashierDeskLikeActMembersInjector.injectMembers(cashierDeskLikeAct);
  }

  @Override
  public void inject(MaibeiInstallmentCashierDeskAct cashierDeskLikeAct) {  
    maibeiInstallmentCashierDeskActMembersInjector.injectMembers(cashierDeskLikeAct);
  }

  /**
   * As with PaySDKBaseAct, the no-op injector leaves the activity unchanged.
   */
  @Override
  public void inject(PaySDKFloatingBaseAct paySDKFloatingBaseAct) {  
    MembersInjectors.<PaySDKFloatingBaseAct>noOp().injectMembers(paySDKFloatingBaseAct);
  }

  @Override
  public void inject(AliPay aliPay) {  
    aliPayMembersInjector.injectMembers(aliPay);
  }

  @Override
  public void inject(WeChatPay weChatPay) {  
    weChatPayMembersInjector.injectMembers(weChatPay);
  }

  @Override
  public void inject(MGDirectPay mgDirectPay) {  
    mGDirectPayMembersInjector.injectMembers(mgDirectPay);
  }

  @Override
  public void inject(MaibeiPay maibeiPay) {  
    maibeiPayMembersInjector.injectMembers(maibeiPay);
  }

  @Override
  public void inject(BaifumeiPay baifumeiPay) {  
    baifumeiPayMembersInjector.injectMembers(baifumeiPay);
  }

  @Override
  public void inject(CardPay cardPay) {  
    cardPayMembersInjector.injectMembers(cardPay);
  }

  @Override
  public void inject(NewUnionPay newUnionPay) {  
    newUnionPayMembersInjector.injectMembers(newUnionPay);
  }

  @Override
  public void inject(InstallmentPaymentItemView installmentPaymentItemView) {  
    installmentPaymentItemViewMembersInjector.injectMembers(installmentPaymentItemView);
  }

  @Override
  public void inject(QQPay qqPay) {  
    qQPayMembersInjector.injectMembers(qqPay);
  }

  @Override
  public void inject(LoggablePayment decoratorPayment) {  
    loggablePaymentMembersInjector.injectMembers(decoratorPayment);
  }

  /**
   * The presenter's InstallmentDataModel is supplied when installmentPresenterProvider constructs
   * it. This overload injects nothing.
   */
  @Override
  public void inject(InstallmentPresenter installmentPresenter) {  
    MembersInjectors.<InstallmentPresenter>noOp().injectMembers(installmentPresenter);
  }

  @Override
  public void inject(InstallmentFloatingFragment installmentFloatingFragment) {  
    installmentFloatingFragmentMembersInjector.injectMembers(installmentFloatingFragment);
  }

  @Override
  public void inject(MaibeiNewProtocolFloatingFragment maibeiNewProtocolFloatingFragment) {  
    maibeiNewProtocolFloatingFragmentMembersInjector.injectMembers(maibeiNewProtocolFloatingFragment);
  }

  @Override
  public UnionPaymentService unionPaymentService() {  
    return provideUnionPaymentServiceProvider.get();
  }

  @Override
  public PFMwpApi mwpApi() {  
    return mwpApiProvider.get();
  }

  /**
   * The same shared instance that every injector here receives.
   */
  @Override
  public PayStatistician payStatistician() {  
    return providePayStatisticianProvider.get();
  }

  /**
   * The same instance passed to every presenter and to InstallmentFloatingFragment.
   */
  @Override
  public InstallmentDataModel installmentDataModel() {  
    return provideInstallmentDataModelProvider.get();
  }

  /**
   * Collects the two required inputs. Each build() call makes a separate component whose scoped
   * objects are not shared with components built earlier.
   */
  public static final class Builder {
    private PayModule payModule;
    private BaseComponent baseComponent;
  
    /**
     * Same never-taken class reference as in the component constructor; both inputs start unset.
     */
    private Builder() {  
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> preverifyBreaker = BreakPreverified.class;
        } catch (Throwable ignored) {}
      }
    }
  
    /**
     * If either input is missing, this fails with IllegalStateException naming it. Otherwise a new
     * component is wired from the current values.
     */
    public PayComponent build() {
      if (payModule == null) {
        throw new IllegalStateException("payModule must be set");
      }
      if (baseComponent == null) {
        throw new IllegalStateException("baseComponent must be set");
      }
      return new DaggerPayComponent(this);
    }
  
    /**
     * Rejects null at once with NullPointerException. Calling it again replaces the earlier module
     * for later build() calls.
     */
    public Builder payModule(PayModule payModule) {
      if (payModule == null) {
        throw new NullPointerException("payModule");
      }
      this.payModule = payModule;
      return this;
    }
  
    /**
     * Same null rule as payModule(). The stored BaseComponent is what every BaseComponent adapter
     * in initialize() reads from.
     */
    public Builder baseComponent(BaseComponent baseComponent) {
      if (baseComponent == null) {
        throw new NullPointerException("baseComponent");
      }
      this.baseComponent = baseComponent;
      return this;
    }
  }
}

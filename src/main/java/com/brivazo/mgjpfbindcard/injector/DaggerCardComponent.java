/*
 * Builds the dependency graph for the card-binding and identity-authentication screens and fills
 * the fields of those screens when they ask for it. A Builder collects an optional CardModule and
 * a required BaseComponent, and the constructor runs initialize once to create every provider and
 * members injector. Shared services such as the encryptor, key provider, bus, API clients,
 * password and auth managers and statistician are read from BaseComponent on each request, and a
 * null result is rejected. Data models are scoped to one instance per component, while presenters
 * are requested from CardModule factories on each injection. Each inject method then hands an
 * activity or view to its members injector.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponent;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfbindcard.auth.PFAuthIndexAct;
import com.brivazo.mgjpfbindcard.auth.PFAuthIndexAct_MembersInjector;
import com.brivazo.mgjpfbindcard.auth.PFAuthIndexDataModel;
import com.brivazo.mgjpfbindcard.auth.PFAuthResultAct;
import com.brivazo.mgjpfbindcard.auth.PFAuthResultAct_MembersInjector;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct_MembersInjector;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardAct;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardAct_MembersInjector;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardPresenter;
import com.brivazo.mgjpfbindcard.bindcard.view.PFBindCardCaptchaInputView;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Implements CardComponent by forwarding each accessor to a provider field and each inject call to
 * a members injector, so all wiring decisions live in initialize.
 */
public final class DaggerCardComponent implements CardComponent {
  /**
   * Each provider and injector field is assigned exactly once, inside initialize during
   * construction, and is read afterwards by the accessor and inject methods.
   */
  private Provider<Bus> busProvider;
  private Provider<PFApi> pfApiProvider;
  private Provider<PFAsyncApi> asyncApiProvider;
  private Provider<PFShortcutPayApi> shortcutPayApiProvider;
  private Provider<EncryptionKeyProvider> pwdKeyProvider;
  private Provider<PFEncryptor> encryptorProvider;
  /**
   * Wrapped in ScopedProvider, so the first get builds the data model and later gets return that
   * same object, which lets the bind-card index presenter and the credit-card presenter share one
   * model per component.
   */
  private Provider<PFBindCardDataModel> providePFBindCardDataModelProvider;
  private Provider<CoolBindCardPresenter> provideCardEditPresenterProvider;
  private MembersInjector<CoolBindCardAct> coolBindCardActMembersInjector;
  private Provider<PFAuthIndexDataModel> providePFAuthIndexDataModelProvider;
  private Provider<PFStatistician> pfStatisticianProvider;
  private MembersInjector<PFAuthIndexAct> pFAuthIndexActMembersInjector;
  private Provider<PFBindCardIndexPresenter> providePFBindCardIndexPresenterProvider;
  private MembersInjector<PFBindCardIndexAct> pFBindCardIndexActMembersInjector;
  private Provider<PFPasswordManager> pwdManagerProvider;
  private Provider<PFAuthManager> authManagerProvider;
  private MembersInjector<PFAuthResultAct> pFAuthResultActMembersInjector;

  private DaggerCardComponent(Builder builder) {  
    // Never runs; keeps a reference to BreakPreverified for hot patching.
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> c = BreakPreverified.class;
      } catch (Throwable e) {}
    }
    // Checked only when assertions are enabled; build passes this builder, so it is never null on
    // that path.
    assert builder != null;
    // All provider setup happens here, so the fields are ready before any accessor or inject
    // method can be called.
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Each anonymous Factory copies builder.baseComponent into its own field when it is created,
    // so changing the builder after build has no effect on this component.
    this.encryptorProvider = new Factory<PFEncryptor>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        // Same always-false branch as in the constructor; it does not affect what get returns.
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
      }

      @Override
      public PFEncryptor get() {  
        // No caching at this level: every get calls BaseComponent again, so the object's lifetime
        // is whatever BaseComponent gives it.
        PFEncryptor provided = baseComponent.encryptor();
        // A null from BaseComponent fails fast here with a NullPointerException instead of letting
        // a null reach an injected field.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.pwdKeyProvider = new Factory<EncryptionKeyProvider>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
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
    this.busProvider = new Factory<Bus>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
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
    this.pfApiProvider = new Factory<PFApi>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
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
    this.asyncApiProvider = new Factory<PFAsyncApi>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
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
    this.pwdManagerProvider = new Factory<PFPasswordManager>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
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
    this.shortcutPayApiProvider = new Factory<PFShortcutPayApi>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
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
    this.pfStatisticianProvider = new Factory<PFStatistician>() {  
      private final BaseComponent baseComponent = builder.baseComponent;

      {
        if (Boolean.FALSE) {
          try {
            Class<BreakPreverified> c = BreakPreverified.class;
          } catch (Throwable e) {}
        }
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
    // Must come after pfApiProvider and asyncApiProvider are assigned, because the factory keeps
    // the Provider references it receives; moving it earlier would pass null providers.
    this.providePFBindCardDataModelProvider =
        ScopedProvider.create(
            CardModule_ProvidePFBindCardDataModelFactory.create(
                builder.cardModule, pfApiProvider, asyncApiProvider));
    // Not scoped, so each injection of a CoolBindCardAct asks CardModule for a presenter, while
    // the data model inside it still comes from the shared scoped provider.
    this.provideCardEditPresenterProvider =
        CardModule_ProvideCardEditPresenterFactory.create(
            builder.cardModule,
            providePFBindCardDataModelProvider,
            pfStatisticianProvider,
            pwdKeyProvider);
    // The noOp supertype injector means no inherited fields are filled; only the presenter field
    // declared on the activity itself is set.
    this.coolBindCardActMembersInjector =
        CoolBindCardAct_MembersInjector.create(
            MembersInjectors.noOp(), provideCardEditPresenterProvider);
    // Scoped like the bind-card model, so every PFAuthIndexAct injected by this component receives
    // the same auth index data model.
    this.providePFAuthIndexDataModelProvider =
        ScopedProvider.create(
            CardModule_ProvidePFAuthIndexDataModelFactory.create(builder.cardModule, pfApiProvider));
    this.pFAuthIndexActMembersInjector =
        PFAuthIndexAct_MembersInjector.create(
            MembersInjectors.noOp(),
            providePFAuthIndexDataModelProvider,
            pfStatisticianProvider);
    // Uses the same scoped bind-card data model, statistician and key provider as the credit-card
    // presenter, so both screens work on one shared model.
    this.providePFBindCardIndexPresenterProvider =
        CardModule_ProvidePFBindCardIndexPresenterFactory.create(
            builder.cardModule,
            providePFBindCardDataModelProvider,
            pfStatisticianProvider,
            pwdKeyProvider);
    this.pFBindCardIndexActMembersInjector =
        PFBindCardIndexAct_MembersInjector.create(
            MembersInjectors.noOp(),
            providePFBindCardIndexPresenterProvider,
            pfStatisticianProvider);
    // Assigned after the other providers because only the auth result injector below uses it; it
    // must still be set before that injector is created.
    this.authManagerProvider =
        new Factory<PFAuthManager>() {  
          private final BaseComponent baseComponent = builder.baseComponent;

          {
            if (Boolean.FALSE) {
              try {
                Class<BreakPreverified> c = BreakPreverified.class;
              } catch (Throwable e) {}
            }
          }

          @Override
          public PFAuthManager get() {  
            PFAuthManager provided = baseComponent.authManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // PFAuthResultAct receives only the auth manager; none of the module-built data models or
    // presenters reach it.
    this.pFAuthResultActMembersInjector =
        PFAuthResultAct_MembersInjector.create(
            MembersInjectors.noOp(), authManagerProvider);
  }

  @Override
  public PFEncryptor encryptor() {  
    // Each accessor calls get on its provider every time, so for the base services this is a fresh
    // call into BaseComponent and a null result throws.
    return encryptorProvider.get();
  }

  @Override
  public EncryptionKeyProvider pwdKey() {  
    return pwdKeyProvider.get();
  }

  @Override
  public Bus bus() {  
    return busProvider.get();
  }

  @Override
  public PFApi pfApi() {  
    return pfApiProvider.get();
  }

  @Override
  public PFAsyncApi asyncApi() {  
    return asyncApiProvider.get();
  }

  @Override
  public PFPasswordManager pwdManager() {  
    return pwdManagerProvider.get();
  }

  @Override
  public PFShortcutPayApi shortcutPayApi() {  
    return shortcutPayApiProvider.get();
  }

  @Override
  public PFStatistician pfStatistician() {  
    return pfStatisticianProvider.get();
  }

  @Override
  public void inject(CoolBindCardAct activity) {  
    // Sets the presenter on the activity from the unscoped presenter provider; calling it twice on
    // one activity requests a second presenter.
    coolBindCardActMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PFAuthIndexAct pfAuthIndexAct) {  
    pFAuthIndexActMembersInjector.injectMembers(pfAuthIndexAct);
  }

  @Override
  public void inject(PFBindCardIndexAct pfBindCardIndexAct) {  
    pFBindCardIndexActMembersInjector.injectMembers(pfBindCardIndexAct);
  }

  @Override
  public void inject(PFBindCardCaptchaInputView pfBindCardCaptchaInputView) {  
    // The captcha input view has no injected members, so this call changes nothing on the view.
    MembersInjectors.<PFBindCardCaptchaInputView>noOp().injectMembers(pfBindCardCaptchaInputView);
  }

  @Override
  public void inject(PFAuthResultAct pfAuthResultAct) {  
    pFAuthResultActMembersInjector.injectMembers(pfAuthResultAct);
  }

  public static final class Builder {
    private CardModule cardModule;
    private BaseComponent baseComponent;

    private Builder() {  
      if (Boolean.FALSE) {
        try {
          Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
      }
    }

    /**
     * Missing cardModule is replaced with a default instance, but a missing baseComponent cannot
     * be defaulted; for example, Builder().build() with only cardModule set throws
     * IllegalStateException.
     */
    public CardComponent build() {  
      if (cardModule == null) {
        this.cardModule = new CardModule();
      }
      if (baseComponent == null) {
        throw new IllegalStateException("baseComponent must be set");
      }
      return new DaggerCardComponent(this);
    }

    /**
     * Passing null fails right away with NullPointerException, unlike leaving the module unset,
     * which build fills in with a default.
     */
    public Builder cardModule(CardModule cardModule) {  
      if (cardModule == null) {
        throw new NullPointerException("cardModule");
      }
      this.cardModule = cardModule;
      return this;
    }

    /**
     * Null is rejected here as well; this is the only way to supply the BaseComponent that build
     * requires.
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

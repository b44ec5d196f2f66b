/*
 * Wires the base SDK's encryption, password, card-binding and shortcut-payment objects into one
 * object graph, which it hands out to callers and injects into screens. Construction goes through
 * Builder, which requires a CommonComponent and falls back to a default BaseModule. initialize
 * then creates every provider once, in dependency order, so each provider can take earlier ones as
 * arguments. Objects owned by the common component are fetched from it on every request through
 * small wrappers that reject null. Module objects wrapped in ScopedProvider are created once per
 * component and then shared, while the inject methods fill screen fields from these same
 * providers.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.activity.PFPayCaptchaAct;
import com.brivazo.mgjpfbasesdk.activity.PFPayCaptchaAct_MembersInjector;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct_MembersInjector;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.pwd.PFFindPwdAct;
import com.brivazo.mgjpfbasesdk.pwd.PFFindPwdAct_MembersInjector;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdFragment;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdFragment_MembersInjector;
import com.brivazo.mgjpfbasesdk.pwd.PFModifyPwdAct;
import com.brivazo.mgjpfbasesdk.pwd.PFModifyPwdAct_MembersInjector;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdStepBaseAct;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdStepBaseAct_MembersInjector;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct_MembersInjector;
import com.brivazo.mgjpfbasesdk.pwd.PurseUserManager;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.dagger.CommonComponent;
import com.brivazo.mgjpfcommon.nativeerror.InputVerifyErrorDisplayer;
import com.brivazo.mgjpfcommon.nativeerror.model.VerificationErrorModel;
import com.brivazo.mgjpfcommon.nativeerror.utils.CommonErrorStatistician;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * One instance is one object graph: scoped objects are shared by everything resolved through the
 * same instance, and two separately built instances do not share them.
 */
public final class DaggerBaseComponent implements BaseComponent {

    private MembersInjector<PFFindPwdAct> pFFindPwdActMembersInjector;

    private MembersInjector<PFPayCaptchaAct> pFPayCaptchaActMembersInjector;

    private MembersInjector<PFPwdStepBaseAct> pFPwdStepBaseActMembersInjector;

    private MembersInjector<PFSetPwdAct> pFSetPwdActMembersInjector;

    //  修改密码Act，相关的
    private MembersInjector<PFModifyPwdAct> pFModifyPwdActMembersInjector;

    /**
     * Scoped, so encryptor() and every dependant see one PFEncryptor per component, built from the
     * single EncryptUtil.
     */
    private Provider<PFEncryptor> providePFEncryptorProvider;

    private Provider<EncryptionKeyProvider> provideEncryptionKeyProvider;

    private Provider<Bus> busProvider;

    /**
     * Not cached here; each get() asks the common component again, so that component decides
     * instance lifetime.
     */
    private Provider<PFApi> pfApiProvider;

    private Provider<PFMwpApi> providePFMwpApiProvider;

    private Provider<PFAsyncApi> asyncApiProvider;

    /**
     * Supplies the PFPasswordManager returned by pwdManager() and injected into all password
     * screens.
     */
    private Provider<PFPasswordManager> providePwdApiProvider;

    /**
     * Not wrapped in ScopedProvider, so this class keeps no instance of PFAuthManager between
     * calls.
     */
    private Provider<PFAuthManager> providePFAuthApiProvider;

    private Provider<PFShortcutPayApi> providePFShortcutPayApiProvider;

    private Provider<PurseUserManager> providePurseUserManagerProvider;

    private MembersInjector<PFInputPwdFragment> pFInputPwdFragmentMembersInjector;

    private Provider<EncryptUtil> provideEncryptUtilProvider;

    private Provider<PFStatistician> pfStatisticianProvider;

    private Provider<VerificationErrorModel> verificationErrorModelProvider;

    private Provider<CommonErrorStatistician> commonErrorStatisticianProvider;

    private Provider<InputVerifyErrorDisplayer> inputVerifyErrorDisplayerProvider;

    private Provider<PFBindCardDataModel> providePFBindCardDataModelProvider;

    private Provider<PFBindCardIndexPresenter> providePFBindCardIndexPresenterProvider;

    private MembersInjector<PFBindCardIndexAct> pFBindCardIndexActMembersInjector;

    /**
     * Reachable only from Builder.build(), which has already checked commonComponent and set
     * baseModule; the assert only fires when assertions are enabled.
     */
    private DaggerBaseComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters: providers are passed by reference at creation, so a provider used
     * as an argument before its field is set would be captured as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Created first because the PFEncryptor provider below takes it as an argument.
        this.provideEncryptUtilProvider =
                ScopedProvider.create(BaseModule_ProvideEncryptUtilFactory.create(builder.baseModule));
        this.providePFEncryptorProvider =
                ScopedProvider.create(BaseModule_ProvidePFEncryptorFactory.create(builder.baseModule,
                        provideEncryptUtilProvider));
        // The anonymous class copies builder.commonComponent into its own field when created, so
        // later calls on the builder do not change what this component uses.
        this.pfApiProvider =
                new Factory<PFApi>() {
                    private final CommonComponent commonComponent = builder.commonComponent;

                    @Override
                    public PFApi get() {
                        PFApi provided = commonComponent.pfApi();
                        if (provided == null) {
                            // Null from the common component becomes an immediate failure here
                            // rather than a later one at the point of use.
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // Needs both pfApiProvider and providePFEncryptorProvider, which is why both are assigned
        // above this line.
        this.provideEncryptionKeyProvider =
                ScopedProvider.create(BaseModule_ProvideEncryptionKeyProviderFactory.create(builder.baseModule,
                        pfApiProvider, providePFEncryptorProvider));
        this.busProvider =
                new Factory<Bus>() {
                    private final CommonComponent commonComponent = builder.commonComponent;

                    @Override
                    public Bus get() {
                        Bus provided = commonComponent.bus();
                        if (provided == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // Depends only on the module, so it has no ordering constraint against the other
        // providers.
        this.providePFMwpApiProvider =
                ScopedProvider.create(BaseModule_ProvidePFMwpApiFactory.create(builder.baseModule));
        this.asyncApiProvider =
                new Factory<PFAsyncApi>() {
                    private final CommonComponent commonComponent = builder.commonComponent;

                    @Override
                    public PFAsyncApi get() {
                        PFAsyncApi provided = commonComponent.asyncApi();
                        if (provided == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // Built from the PFApi wrapper and the scoped key provider; being scoped, all password
        // screens injected by this component share one manager.
        this.providePwdApiProvider =
                ScopedProvider.create(BaseModule_ProvidePwdApiFactory.create(builder.baseModule, pfApiProvider,
                        provideEncryptionKeyProvider));
        // Uses the async API wrapper, so asyncApiProvider must already be assigned.
        this.providePFAuthApiProvider =
                BaseModule_ProvidePFAuthApiFactory.create(builder.baseModule, pfApiProvider, asyncApiProvider);
        // Scoped and fed by three providers set above: PFApi, the MWP API and the encryption key
        // provider.
        this.providePFShortcutPayApiProvider =
                ScopedProvider.create(BaseModule_ProvidePFShortcutPayApiFactory.create(builder.baseModule, pfApiProvider,
                        providePFMwpApiProvider, provideEncryptionKeyProvider));
        // Shared by bind-card injection below, both inside the presenter factory and directly on
        // the activity.
        this.pfStatisticianProvider =
                new Factory<PFStatistician>() {
                    private final CommonComponent commonComponent = builder.commonComponent;

                    @Override
                    public PFStatistician get() {
                        PFStatistician provided = commonComponent.pfStatistician();
                        if (provided == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // The three error-related wrappers below follow the same fetch-and-null-check pattern and
        // are only exposed through accessors, not used by any injector here.
        this.verificationErrorModelProvider =
                new Factory<VerificationErrorModel>() {
                    private final CommonComponent commonComponent = builder.commonComponent;

                    @Override
                    public VerificationErrorModel get() {
                        VerificationErrorModel provided = commonComponent.verificationErrorModel();
                        if (provided == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        this.commonErrorStatisticianProvider =
                new Factory<CommonErrorStatistician>() {
                    private final CommonComponent commonComponent = builder.commonComponent;

                    @Override
                    public CommonErrorStatistician get() {
                        CommonErrorStatistician provided = commonComponent.commonErrorStatistician();
                        if (provided == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        this.inputVerifyErrorDisplayerProvider =
                new Factory<InputVerifyErrorDisplayer>() {
                    private final CommonComponent commonComponent = builder.commonComponent;

                    @Override
                    public InputVerifyErrorDisplayer get() {
                        InputVerifyErrorDisplayer provided = commonComponent.inputVerifyErrorDisplayer();
                        if (provided == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return provided;
                    }
                };
        // noOp() as the first argument means nothing is injected for the fragment's supertype
        // before its own fields.
        this.pFInputPwdFragmentMembersInjector =
                PFInputPwdFragment_MembersInjector.create(MembersInjectors.noOp(), providePwdApiProvider);
        // Set before the modify and set injectors because they reuse it for their base class
        // fields.
        this.pFPwdStepBaseActMembersInjector =
                PFPwdStepBaseAct_MembersInjector.create(MembersInjectors.noOp(), providePwdApiProvider);
        // Passes the step-base injector as the supertype injector, so PFPwdStepBaseAct fields are
        // filled as part of injecting a PFModifyPwdAct.
        this.pFModifyPwdActMembersInjector =
                PFModifyPwdAct_MembersInjector.create(pFPwdStepBaseActMembersInjector, providePwdApiProvider);
        this.pFSetPwdActMembersInjector =
                PFSetPwdAct_MembersInjector.create(pFPwdStepBaseActMembersInjector, providePwdApiProvider);
        // Assigned here because the find-password injector on the next statement needs it.
        this.providePurseUserManagerProvider =
                ScopedProvider.create(BaseModule_ProvidePurseUserManagerFactory.create(builder.baseModule, pfApiProvider));
        this.pFFindPwdActMembersInjector =
                PFFindPwdAct_MembersInjector.create(MembersInjectors.noOp(), providePwdApiProvider,
                        providePurseUserManagerProvider);
        this.pFPayCaptchaActMembersInjector =
                PFPayCaptchaAct_MembersInjector.create(MembersInjectors.noOp(),
                        providePFShortcutPayApiProvider);
        // Neither the data model nor the presenter is scoped, so this class caches neither;
        // repeated requests go back through the module factories.
        this.providePFBindCardDataModelProvider =
                BaseModule_ProvidePFBindCardDataModelFactory.create(builder.baseModule, pfApiProvider, asyncApiProvider);
        this.providePFBindCardIndexPresenterProvider =
                BaseModule_ProvidePFBindCardIndexPresenterFactory.create(builder.baseModule,
                        providePFBindCardDataModelProvider, pfStatisticianProvider);
        // Receives the statistician twice in effect: once inside the presenter and once as a
        // direct field of the activity.
        this.pFBindCardIndexActMembersInjector =
                PFBindCardIndexAct_MembersInjector.create(MembersInjectors.noOp(),
                        providePFBindCardIndexPresenterProvider, pfStatisticianProvider);
    }

    /**
     * Returns the same PFEncryptor on every call for this component because its provider is
     * scoped.
     */
    @Override
    public PFEncryptor encryptor() {
        return providePFEncryptorProvider.get();
    }

    @Override
    public EncryptionKeyProvider pwdKey() {
        return provideEncryptionKeyProvider.get();
    }

    /**
     * Each call forwards to the common component and throws NullPointerException if it yields
     * null.
     */
    @Override
    public Bus bus() {
        return busProvider.get();
    }

    @Override
    public PFMwpApi mwpApi() {
        return providePFMwpApiProvider.get();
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
        return providePwdApiProvider.get();
    }

    /**
     * Goes through the unscoped factory every time, so this class does not hold the result.
     */
    @Override
    public PFAuthManager authManager() {
        return providePFAuthApiProvider.get();
    }

    @Override
    public PFShortcutPayApi shortcutPayApi() {
        return providePFShortcutPayApiProvider.get();
    }

    @Override
    public PFStatistician pfStatistician() {
        return pfStatisticianProvider.get();
    }

    @Override
    public VerificationErrorModel verificationErrorModel() {
        return verificationErrorModelProvider.get();
    }

    @Override
    public CommonErrorStatistician commonErrorStatistician() {
        return commonErrorStatisticianProvider.get();
    }

    @Override
    public InputVerifyErrorDisplayer inputVerifyErrorDisplayer() {
        return inputVerifyErrorDisplayerProvider.get();
    }

    /**
     * Fills the fragment's fields with the scoped password manager; call before the fragment uses
     * them.
     */
    @Override
    public void inject(PFInputPwdFragment pfInputPwdFragment) {
        pFInputPwdFragmentMembersInjector.injectMembers(pfInputPwdFragment);
    }

    @Override
    public void inject(PFPwdStepBaseAct pfPwdStepBaseAct) {
        pFPwdStepBaseActMembersInjector.injectMembers(pfPwdStepBaseAct);
    }

    /**
     * Injects the PFPwdStepBaseAct fields first through the shared supertype injector, then this
     * activity's own.
     */
    @Override
    public void inject(PFModifyPwdAct modifyPwdAct) {
        pFModifyPwdActMembersInjector.injectMembers(modifyPwdAct);
    }

    @Override
    public void inject(PFSetPwdAct act) {
        pFSetPwdActMembersInjector.injectMembers(act);
    }

    /**
     * Supplies both the scoped password manager and the scoped purse user manager.
     */
    @Override
    public void inject(PFFindPwdAct pfFindPwdAct) {
        pFFindPwdActMembersInjector.injectMembers(pfFindPwdAct);
    }

    @Override
    public void inject(PFPayCaptchaAct pfPayCaptchaAct) {
        pFPayCaptchaActMembersInjector.injectMembers(pfPayCaptchaAct);
    }

    /**
     * Each call requests a presenter through its unscoped factory chain; nothing is reused by this
     * class between calls.
     */
    @Override
    public void inject(PFBindCardIndexAct pfBindCardIndexAct) {
        pFBindCardIndexActMembersInjector.injectMembers(pfBindCardIndexAct);
    }

    /**
     * Collects the two inputs before construction; build() can be called more than once, yielding
     * separate components that share the same module and common component.
     */
    public static final class Builder {
        private BaseModule baseModule;
        private CommonComponent commonComponent;

        private Builder() {
        }

        /**
         * Example: builder().commonComponent(c).build() gets a new BaseModule; builder().build()
         * alone throws IllegalStateException because commonComponent is still null.
         */
        public BaseComponent build() {
            if(baseModule == null) {
                this.baseModule = new BaseModule();
            }
            if(commonComponent == null) {
                throw new IllegalStateException("commonComponent must be set");
            }
            return new DaggerBaseComponent(this);
        }

        /**
         * Rejects null at once so build() never has to tell an explicit null apart from an unset
         * value; returns this for chaining.
         */
        public Builder baseModule(BaseModule baseModule) {
            if(baseModule == null) {
                throw new NullPointerException("baseModule");
            }
            this.baseModule = baseModule;
            return this;
        }

        /**
         * Required before build(); null throws NullPointerException here instead of deferring to
         * build().
         */
        public Builder commonComponent(CommonComponent commonComponent) {
            if(commonComponent == null) {
                throw new NullPointerException("commonComponent");
            }
            this.commonComponent = commonComponent;
            return this;
        }
    }
}

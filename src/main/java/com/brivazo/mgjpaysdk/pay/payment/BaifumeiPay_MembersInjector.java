/*
 * Dagger members injector for BaifumeiPay. After the Payment supertype injector runs,
 * injectMembers sets mPFApi, mPFAsyncApi, passwordManager, mToaster and mEncryptionKeyProvider,
 * each from its own Provider. The providers are stored once by the constructor and queried again
 * on every injectMembers call. create is a static factory that forwards to the constructor.
 */
package com.brivazo.mgjpaysdk.pay.payment;

import com.brivazo.mgjpaysdk.util.Toaster;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaifumeiPay_MembersInjector implements MembersInjector<BaifumeiPay> {
  private final MembersInjector<Payment> supertypeInjector;
  private final Provider<PFApi> mPFApiProvider;
  private final Provider<PFAsyncApi> mPFAsyncApiProvider;
  private final Provider<PFPasswordManager> passwordManagerProvider;
  private final Provider<Toaster> mToasterProvider;
  /**
   * Holds a Provider of the EncryptionKeyProvider itself; the doubled name is the field name plus
   * "Provider".
   */
  private final Provider<EncryptionKeyProvider> mEncryptionKeyProviderProvider;

  public BaifumeiPay_MembersInjector(MembersInjector<Payment> supertypeInjector,
      Provider<PFApi> mPFApiProvider,
      Provider<PFAsyncApi> mPFAsyncApiProvider,
      Provider<PFPasswordManager> passwordManagerProvider,
      Provider<Toaster> mToasterProvider,
      Provider<EncryptionKeyProvider> mEncryptionKeyProviderProvider) {  
    // These asserts only run with assertions enabled; otherwise a null provider would surface as a
    // NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPFApiProvider != null;
    this.mPFApiProvider = mPFApiProvider;
    assert mPFAsyncApiProvider != null;
    this.mPFAsyncApiProvider = mPFAsyncApiProvider;
    assert passwordManagerProvider != null;
    this.passwordManagerProvider = passwordManagerProvider;
    assert mToasterProvider != null;
    this.mToasterProvider = mToasterProvider;
    assert mEncryptionKeyProviderProvider != null;
    this.mEncryptionKeyProviderProvider = mEncryptionKeyProviderProvider;
  }

  @Override
  public void injectMembers(BaifumeiPay instance) {  
    // A null instance is rejected before the supertype injector or any provider is touched.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Payment's fields are injected first, then BaifumeiPay's own.
    supertypeInjector.injectMembers(instance);
    instance.mPFApi = mPFApiProvider.get();
    instance.mPFAsyncApi = mPFAsyncApiProvider.get();
    instance.passwordManager = passwordManagerProvider.get();
    instance.mToaster = mToasterProvider.get();
    // BaifumeiPay calls mEncryptionKeyProvider.get() when it submits the password, so this field
    // has to be set before payOnPwdInputRight runs.
    instance.mEncryptionKeyProvider = mEncryptionKeyProviderProvider.get();  
  }

  public static MembersInjector<BaifumeiPay> create(
      MembersInjector<Payment> supertypeInjector,
      Provider<PFApi> mPFApiProvider,
      Provider<PFAsyncApi> mPFAsyncApiProvider,
      Provider<PFPasswordManager> passwordManagerProvider,
      Provider<Toaster> mToasterProvider,
      Provider<EncryptionKeyProvider> mEncryptionKeyProviderProvider) {  
    // Arguments follow the constructor's parameter order; since each Provider has a different type
    // argument, swapping two of them would not compile.
    return new BaifumeiPay_MembersInjector(supertypeInjector, mPFApiProvider, mPFAsyncApiProvider, passwordManagerProvider, mToasterProvider, mEncryptionKeyProviderProvider);
  }
}

/*
 * Declares the Dagger component for the base payment SDK, scoped with BaseScope, which combines
 * BaseModule's bindings with those exported by CommonComponent. Provision methods hand shared
 * objects to code that is not injected. The inject methods fill the @Inject members of the listed
 * screens and fragment. A built component caches each BaseScope binding, so repeated provision
 * calls return one instance, while unscoped bindings return a new object on each call.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.activity.PFPayCaptchaAct;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.pwd.PFFindPwdAct;
import com.brivazo.mgjpfbasesdk.pwd.PFInputPwdFragment;
import com.brivazo.mgjpfbasesdk.pwd.PFModifyPwdAct;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PFPwdStepBaseAct;
import com.brivazo.mgjpfbasesdk.pwd.PFSetPwdAct;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.dagger.CommonComponent;
import com.brivazo.mgjpfcommon.nativeerror.InputVerifyErrorDisplayer;
import com.brivazo.mgjpfcommon.nativeerror.model.VerificationErrorModel;
import com.brivazo.mgjpfcommon.nativeerror.utils.CommonErrorStatistician;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Bus;

import dagger.Component;

@BaseScope
@Component(
        dependencies = CommonComponent.class,
        modules = BaseModule.class)
public interface BaseComponent {
    PFEncryptor encryptor();

    EncryptionKeyProvider pwdKey();

    PFStatistician pfStatistician();

    /**
     * PFAuthManager has no scope in BaseModule, so each call to authManager() builds a new manager
     * from the current PFApi and PFAsyncApi.
     */
    PFAuthManager authManager();

    PFPasswordManager pwdManager();

    PFApi pfApi();

    PFAsyncApi asyncApi();

    PFMwpApi mwpApi();

    Bus bus();

    PFShortcutPayApi shortcutPayApi();

    CommonErrorStatistician commonErrorStatistician();

    VerificationErrorModel verificationErrorModel();

    InputVerifyErrorDisplayer inputVerifyErrorDisplayer();

    void inject(PFPayCaptchaAct invoker);

    void inject(PFInputPwdFragment invoker);

    void inject(PFPwdStepBaseAct invoker);

    void inject(PFFindPwdAct invoker);

    void inject(PFSetPwdAct invoker);

    void inject(PFModifyPwdAct invoker);

    void inject(PFBindCardIndexAct invoker);

}

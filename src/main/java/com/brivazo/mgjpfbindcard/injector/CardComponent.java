/*
 * Dagger component for the card-binding and authentication screens, scoped by CardScope and built
 * on top of BaseComponent. Its getters hand shared services to code that holds the component. Its
 * inject methods fill the @Inject members of the listed activities and view. CardComponentHolder
 * keeps the single instance.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.dagger.BaseComponent;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfbindcard.auth.PFAuthIndexAct;
import com.brivazo.mgjpfbindcard.auth.PFAuthResultAct;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexAct;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardAct;
import com.brivazo.mgjpfbindcard.bindcard.view.PFBindCardCaptchaInputView;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Bus;

import dagger.Component;

@CardScope
@Component(
        modules = CardModule.class,
        dependencies = BaseComponent.class
)
public interface CardComponent {

    /**
     * CardModule supplies none of the types returned by these getters.
     */
    PFAsyncApi asyncApi();

    PFApi pfApi();

    PFPasswordManager pwdManager();

    EncryptionKeyProvider pwdKey();

    PFEncryptor encryptor();

    Bus bus();

    PFStatistician pfStatistician();

    PFShortcutPayApi shortcutPayApi();

    void inject(PFBindCardIndexAct act);

    void inject(CoolBindCardAct act);

    void inject(PFBindCardCaptchaInputView view);

    void inject(PFAuthIndexAct v);

    void inject(PFAuthResultAct v);

}

/*
 * Supplies the base SDK's bindings, building each object from constructor arguments that Dagger
 * resolves from this module or from CommonComponent. The encryption objects form a chain:
 * EncryptUtil feeds PFEncryptor, which together with PFApi feeds EncryptionKeyProvider, which
 * PFPasswordManager and PFShortcutPayApi both take. Methods marked BaseScope yield one instance
 * per component, and the three methods without a scope yield a new object on every request.
 */
package com.brivazo.mgjpfbasesdk.dagger;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.PFMwpApi;
import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbasesdk.auth.PFAuthManager;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfbasesdk.cashierdesk.PFShortcutPayApi;
import com.brivazo.mgjpfbasesdk.pwd.PFPasswordManager;
import com.brivazo.mgjpfbasesdk.pwd.PurseUserManager;
import com.brivazo.mgjpfbasesdk.utils.PFEncryptor;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.brivazo.mgjpfcommon.utils.route.PF2Uri;

import dagger.Provides;

@dagger.Module
public class BaseModule {
    public BaseModule() {
        // Never true; only references BreakPreverified.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    @BaseScope
    @Provides
    public PFPasswordManager providePwdApi(PFApi api, EncryptionKeyProvider encryptionKeyProvider) {
        return new PFPasswordManager(api, encryptionKeyProvider);
    }

    @BaseScope
    @Provides
    public EncryptUtil provideEncryptUtil() {
        return EncryptUtil.instance();
    }

    @BaseScope
    @Provides
    public PFEncryptor providePFEncryptor(EncryptUtil encryptUtil) {
        return new PFEncryptor(encryptUtil);
    }

    @BaseScope
    @Provides
    public PurseUserManager providePurseUserManager(PFApi api) {
        return new PurseUserManager(api);
    }

    @BaseScope
    @Provides
    public PFMwpApi providePFMwpApi() {
        return new PFMwpApi();
    }

    @BaseScope
    @Provides
    public PFShortcutPayApi providePFShortcutPayApi(PFApi pfApi, PFMwpApi mwpApi, EncryptionKeyProvider key) {
        return new PFShortcutPayApi(pfApi, mwpApi, key);
    }

    @BaseScope
    @Provides
    public PF2Uri providePF2Uri() {
        PF2Uri uri = new PF2Uri();
        return uri;
    }

    @BaseScope
    @Provides
    public EncryptionKeyProvider provideEncryptionKeyProvider(PFApi api, PFEncryptor encryptor) {
        return new EncryptionKeyProvider(api, encryptor);
    }

    @Provides
    public PFAuthManager providePFAuthApi(PFApi api, PFAsyncApi asyncApi) {
        return new PFAuthManager(api, asyncApi);
    }

    @Provides
    public PFBindCardDataModel providePFBindCardDataModel(PFApi api, PFAsyncApi asyncApi) {
        return new PFBindCardDataModel(api, asyncApi);
    }

    /**
     * Each presenter request also builds a new PFBindCardDataModel, because that binding is
     * unscoped, so two presenters never share a data model.
     */
    @Provides
    public PFBindCardIndexPresenter providePFBindCardIndexPresenter(PFBindCardDataModel dataModel, PFStatistician statistician) {
        return new PFBindCardIndexPresenter(dataModel, statistician);
    }

}

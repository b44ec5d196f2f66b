/*
 * Supplies the card data models and the two presenters that read from them. The data models are
 * scoped per component, while presenters are built anew on every request. As a result, every
 * presenter created from one component shares one PFBindCardDataModel.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.mgjpfbasesdk.api.EncryptionKeyProvider;
import com.brivazo.mgjpfbindcard.auth.PFAuthIndexDataModel;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardDataModel;
import com.brivazo.mgjpfbindcard.bindcard.PFBindCardIndexPresenter;
import com.brivazo.mgjpfbindcard.bindcard.creditcard.CoolBindCardPresenter;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.utils.PFStatistician;

import dagger.Provides;

@dagger.Module
public class CardModule {

    /**
     * One instance per CardComponent, shared by both presenters below.
     */
    @Provides @CardScope
    public PFBindCardDataModel providePFBindCardDataModel(PFApi api,
                                                          PFAsyncApi asyncApi) {
        return new PFBindCardDataModel(api, asyncApi);
    }

    @CardScope
    @Provides
    public PFAuthIndexDataModel providePFAuthIndexDataModel(PFApi api){
        return new PFAuthIndexDataModel(api);
    }

    /**
     * Unscoped: each injection gets a new presenter wrapping the same scoped data model.
     */
    @Provides
    public CoolBindCardPresenter provideCardEditPresenter(PFBindCardDataModel mDataModel,
                                                          PFStatistician mStatistician,
                                                          EncryptionKeyProvider provider){
        return new CoolBindCardPresenter(mDataModel, mStatistician, provider);
    }

    /**
     * Takes the same three inputs as provideCardEditPresenter, so both presenters see the same
     * data model within a component.
     */
    @Provides
    public PFBindCardIndexPresenter providePFBindCardIndexPresenter(PFBindCardDataModel mDataModel,
                                                                    PFStatistician mStatistician,
                                                                    EncryptionKeyProvider encryptionKeyProvider){
        return new PFBindCardIndexPresenter(mDataModel, mStatistician, encryptionKeyProvider);
    }

}

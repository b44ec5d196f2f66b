/*
 * Dagger singleton component over CommonModule exposing the shared common services. Because every
 * provider in that module is @Singleton, each accessor hands out the same instance for the life of
 * one component, so callers that go through CommonComponentHolder share one PFApi, Bus, async API
 * and so on.
 */
package com.brivazo.mgjpfcommon.dagger;

import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.asyncapi.PFAsyncApi;
import com.brivazo.mgjpfcommon.nativeerror.InputVerifyErrorDisplayer;
import com.brivazo.mgjpfcommon.nativeerror.model.VerificationErrorModel;
import com.brivazo.mgjpfcommon.nativeerror.utils.CommonErrorStatistician;
import com.brivazo.mgjpfcommon.utils.IToaster;
import com.brivazo.mgjpfcommon.utils.PFStatistician;
import com.squareup.otto.Bus;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        CommonModule.class
})
public interface CommonComponent {
    PFApi pfApi();

    Bus bus();

    IToaster toaster();

    PFAsyncApi asyncApi();

    PFStatistician pfStatistician();

    VerificationErrorModel verificationErrorModel();

    CommonErrorStatistician commonErrorStatistician();

    InputVerifyErrorDisplayer inputVerifyErrorDisplayer();
}

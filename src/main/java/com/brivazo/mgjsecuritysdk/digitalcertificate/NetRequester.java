package com.brivazo.mgjsecuritysdk.digitalcertificate;

import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.MethodEnum;

import java.util.Map;

/**
 * Sends the certificate calls to the gateway: version 1, the parameters as the call's data, the
 * answer parsed into the type the callback declares.
 */
class NetRequester {

    static final String API_VERSION = "1";

    private NetRequester() {
    }

    static <T> void request(String api, Map<String, String> params,
            CallbackList.IRemoteCompletedCallback<T> callback) {
        EasyRemote.getRemote()
                .method(MethodEnum.POST)
                .apiAndVersionIs(api, API_VERSION)
                .parameterIs(params)
                .asyncCall(callback);
    }
}

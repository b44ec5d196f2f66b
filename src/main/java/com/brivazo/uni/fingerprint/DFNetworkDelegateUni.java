/*
 * Handles the outcome of a fingerprint upload. On success it copies the returned token and id into
 * the FingerPrint, BaseApi and the EasyRemote headers, then records analytics events. On failure
 * it clears the BaseApi token.
 */
package com.brivazo.uni.fingerprint;

import com.bellano.api.BaseApi;
import com.brivazo.fingerprint.DFNetworkDelegate;
import com.brivazo.fingerprint.FingerPrint;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.utils.MGVegetaGlass;

public class DFNetworkDelegateUni implements DFNetworkDelegate<DFDataStruct.DFData> {

    private FingerPrint fp = null;

    public static final String KEY_TID_TOKEN = "mw-tid-token";
    public static final String KEY_TID_FPID = "mw-tid-fpid";

    public DFNetworkDelegateUni(FingerPrint fp) {
        this.fp = fp;
    }

    @Override
    public void onSuccess(DFDataStruct.DFData json) {
        fp.setToken(json.getResult().getToken(), json.getResult().getId());
        BaseApi.getInstance().setTidToken(json.getResult().getToken(), json.getResult().getId());
        // Header errors are caught and printed, so the analytics events below are still sent.
        try {
            EasyRemote.addCustomHeader(KEY_TID_TOKEN, json.getResult().getToken());
            EasyRemote.addCustomHeader(KEY_TID_FPID, json.getResult().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MGVegetaGlass
                .instance().event("18560712", "token",json.getResult().getToken());
        MGVegetaGlass
                .instance().event("18560712", "id", json.getResult().getId());

    }

    @Override
    public void onFailure(int errorCode, String message) {
        // Only BaseApi is cleared here; the FingerPrint keeps whatever token it held before.
        BaseApi.getInstance().setTidToken("", "");
        // Error code 1002 is reported with the server's message, and any other code is reported as
        // a network failure with fixed text.
        if (errorCode == 1002) {
            MGVegetaGlass.instance().event("18560712", "ServerFailed", message);
        } else {
            MGVegetaGlass.instance()
                    .event("18560712", "NetworkFailed", "network error");
        }
    }
}

/*
 * Sends collected fingerprint data to the server and passes the parsed result or the error to the
 * given delegate.
 */
package com.brivazo.uni.fingerprint;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.fingerprint.DFNetworkDelegate;
import com.brivazo.fingerprint.DFNetworkImpl;

import java.util.HashMap;

public class DFNetworkImplUni implements DFNetworkImpl {

    public DFNetworkImplUni() {
    }

    @Override
    public void upload(String url, String data, final DFNetworkDelegate delegate) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The data is sent as the single form field "feature", and the response is parsed into
        // DFData.
        params.put("feature", data);
        BaseApi.getInstance().post(url, params, DFDataStruct.DFData.class,
                false, new UICallback<DFDataStruct.DFData>() {
            @Override
            public void onSuccess(DFDataStruct.DFData json) {
                delegate.onSuccess(json);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                delegate.onFailure(errorCode, message);
            }
        });

    }

}

/*
 * Wraps PFApi to fetch the user's real-name info. checkRealnameInfo builds a POST request for the
 * named MWP endpoint with version argument 1, parses the response as PFRealNameInfo and returns
 * the api's Observable.
 */
package com.brivazo.mgjpfbindcard.auth;

import com.brivazo.mgjpfbasesdk.data.PFRealNameInfo;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;

import rx.Observable;

public class PFAuthIndexDataModel {
    private final PFApi api;

    public PFAuthIndexDataModel(PFApi api) {
        this.api = api;
    }

    public Observable<PFRealNameInfo> checkRealnameInfo() {
        PFRequest<PFRealNameInfo> request = PFRequest.post(new MWPInfo("mwp.payuser_portal.realNameIndexCtrl", 1), PFRealNameInfo.class).build();
        return api.request(request);
    }
}

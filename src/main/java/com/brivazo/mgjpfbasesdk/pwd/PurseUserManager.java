/*
 * Wraps the given API client to fetch the purse user's member info: each call builds a fresh POST
 * request for the named remote method and returns the Observable that api.request produces for it.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import com.brivazo.mgjpfbasesdk.data.PFPurseUserInfo;
import com.brivazo.mgjpfcommon.api.MWPInfo;
import com.brivazo.mgjpfcommon.api.PFApi;
import com.brivazo.mgjpfcommon.api.PFRequest;

import rx.Observable;

public class PurseUserManager {

    private final PFApi api;

    public PurseUserManager(PFApi api) {
        this.api = api;
    }

    public Observable<PFPurseUserInfo> queryPurseUserInfo() {
        PFRequest<PFPurseUserInfo> request = PFRequest.post(new MWPInfo("mwp.payuser.getUserMemberInfo",1),
                PFPurseUserInfo.class)
                .build();
        return api.request(request);
    }

}

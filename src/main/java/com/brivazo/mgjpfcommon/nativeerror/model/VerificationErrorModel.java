package com.brivazo.mgjpfcommon.nativeerror.model;

import com.bellano.api.BaseApi;
import com.brivazo.mgjpfcommon.api.PFApi;

/**
 * Requests behind the input-check errors of pay pages.
 */
public class VerificationErrorModel {
    private final PFApi mPFApi;
    private final BaseApi mBaseApi;

    public VerificationErrorModel(PFApi pfApi, BaseApi baseApi) {
        mPFApi = pfApi;
        mBaseApi = baseApi;
    }
}

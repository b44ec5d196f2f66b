/*
 * Wraps two certificate endpoints for an order as static helpers. Both pass the caller's parameter
 * map to the shared UniApi GET call, have the reply parsed into CertificateData, and return the
 * int that call returns.
 */
package com.brivazo.uni.biz.mine.api;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.mine.certificate.CertificateData;
import com.brivazo.uni.biz.util.UniConst;

import java.util.Map;

public class CertificateApi {

    private static final String API_GET_CERTIFICATE_URL = UniConst.API_BASE + "/app/neworder/v3/order/certificateList";

    private static final String API_UPLOAD_CERTIFICATE_URL = UniConst.API_BASE + "/app/neworder/v3/order/uploadCertificate";


    public static int getCertificate(Map<String, String> params, IUniRequestCallback<CertificateData> callback) {
        return UniApi.getInstance().get(API_GET_CERTIFICATE_URL, params, CertificateData.class, callback);
    }

    /**
     * The only caller, in CertificateActivity, ignores the parsed body and only reacts to success
     * or failure.
     */
    public static int uploadCertificate(Map<String, String> params, IUniRequestCallback<CertificateData> callback) {
        return UniApi.getInstance().get(API_UPLOAD_CERTIFICATE_URL, params, CertificateData.class, callback);
    }
}

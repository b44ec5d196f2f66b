/*
 * Reports a twitter entry by its id with a reason code, using BaseApi.get.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

/**
 * Report api
 */
public class ReportApi {

    /**
     * Reason codes for reportStatus, sent as the strings "0", "1" and "2". reportContent does not
     * check its argument against them.
     */
    public static final String REPORT_STATUS_AD = "0";
    public static final String REPORT_STATUS_SEX = "1";
    public static final String REPORT_STATUS_GOV = "2";

    private static final String API_URL_REPORT_CONTENT = UniConst.API_BASE + "/app/twitter/v1/twitter/report";

    public static int reportContent(final String reportStatus, final String twitterId, UICallback<MGBaseData> callback) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("reportStatus", reportStatus);
        params.put("twitterid", twitterId);

        return BaseApi.getInstance().get(API_URL_REPORT_CONTENT, params, MGBaseData.class, false, callback);
    }
}

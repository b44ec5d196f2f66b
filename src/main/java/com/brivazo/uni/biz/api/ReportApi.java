/*
 * Files reports against a piece of content or a user through UniApi GET requests. Each request
 * carries a reason code under reportStatus along with the target id. The REPORT_STATUS constants
 * hold the reason codes as the strings "0" to "5". The methods take the code as a plain String and
 * do not check it against those constants.
 */
package com.brivazo.uni.biz.api;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;
import com.brivazo.uni.biz.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class ReportApi {
    private static final String     API_URL_REPORT_CONTENT  = UniConst.API_BASE
                                                                    + "/app/twitter/v1/twitter/report";
    private static final String     API_URL_REPORT_IM       = UniConst.API_BASE
                                                                    + "/app/user/v1/user/report";

    /**
     * Pass one of these as type to reportContent or reportIM.
     */
    public static final String      REPORT_STATUS_AD        = "0";
    public static final String      REPORT_STATUS_SEX       = "1";
    public static final String      REPORT_STATUS_GOV       = "2";
    public static final String      REPORT_STATUS_IM_AD     = "3";
    public static final String      REPORT_STATUS_HARASSMENT = "4";
    public static final String      REPORT_STATUS_OTHER     = "5";

    public ReportApi() {
        // never runs; only keeps a reference to the hotpatch marker class
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static int reportContent(String type, String contentId,
            IUniRequestCallback<MGBaseData> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Content reports send the target under twitterid, the same key that deleteTwitter in
        // TwitterApi uses.
        params.put("reportStatus", type);
        params.put("twitterid", contentId);

        return UniApi.getInstance().get(API_URL_REPORT_CONTENT, params, MGBaseData.class, true,
                callBack);
    }

    public static int reportIM(String type, String imId, IUniRequestCallback<MGBaseData> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // User reports differ from content reports only in the address and in sending the target
        // under userId.
        params.put("reportStatus", type);
        params.put("userId", imId);

        return UniApi.getInstance().get(API_URL_REPORT_IM, params, MGBaseData.class, true,
                callBack);
    }
}

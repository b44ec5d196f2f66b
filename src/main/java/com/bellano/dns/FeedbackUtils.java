/*
 * Records speed-test timings into the cached IP table and reports them. updateIpSpeedFeedback
 * evicts an IP whose test took 3000 or more, or stores its speed otherwise, and notes the time in
 * a FeedbackData. postIpSpeedFeedback then serializes that FeedbackData to JSON, posts it
 * asynchronously to the IP service's feedback endpoint with device id and version appended, and
 * finally saves the whole IP table to local storage.
 */
package com.bellano.dns;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.net.AMExecutorVolley;
import com.ixronex.net.AMMediaType;
import com.ixronex.net.AMRequest;
import com.ixronex.net.AMRequestBody;
import com.ixronex.utils.MGInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报数据Util
 */
final class FeedbackUtils {
    private static final String LOG_TAG = "DNS_" + FeedbackUtils.class.getSimpleName();

    private static final String FEEDBACK_URL_STRING = "http://ipservice.example/ipservice?func=feedback&type=serverdelay&ua=android";

    FeedbackUtils() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 数据反馈 Feedback FeedbackData
     *
     * @param domain
     * @param selectIp
     * @param time 测速耗时，超过3000则剔除该IP
     */
    public static void updateIpSpeedFeedback(
            NetworkAuthorityIpData networkAuthorityIpData,
            FeedbackData feedbackData, String network, final String domain,
            String selectIp, int time) {
        // A time of 2999 keeps the IP with its speed updated; 3000 or 3200 removes it for this
        // network and domain.
        if (time >= 3000) {
            networkAuthorityIpData.evictIp(network, domain, selectIp);
        } else {
            networkAuthorityIpData.updateIpSpeed(network, domain, selectIp,
                    time);
        }
        // The time is recorded even for an evicted IP, so the report includes slow addresses.
        if (!TextUtils.isEmpty(selectIp)) {
            feedbackData.ipsTimeout.put(selectIp, String.valueOf(time));
        }
    }

    /**
     * FeedbackData post
     *
     * @param networkAuthorityIpData
     * @param feedbackData
     */
    public static void postIpSpeedFeedback(Context context,
                                           NetworkAuthorityIpData networkAuthorityIpData,
                                           FeedbackData feedbackData) {
        // 数据反馈
        JSONObject jsonObject = null;
        // Gson emits FeedbackData's public field names as JSON keys. A null feedbackData
        // serializes to "null", which JSONObject rejects, so jsonObject stays null and nothing is
        // posted.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(feedbackData);
            jsonObject = new JSONObject(json);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // ipservice 自身的域名不做反馈
        if (jsonObject != null && feedbackData != null
                && !DnsFetchService.IP_SERVICE_AUTHORITY
                .equalsIgnoreCase(feedbackData.domain)) {

            StringBuilder builder = new StringBuilder();
            //设备id
            try {
                String did = MGInfo.getOld611Did();
                if (!TextUtils.isEmpty(did))
                    builder.append("&did=" + did);
            } catch (Exception e) {
            }
            //版本号
            try {
                String version = MGInfo.getVersionName();
                if (!TextUtils.isEmpty(version))
                    builder.append("&version=" + version);
            } catch (Exception e) {
            }
            // The fixed URL already carries a query string, hence the leading ampersands on did
            // and version.
            String feedbackUrl = FEEDBACK_URL_STRING;
            if (builder.length() > 0) {
                feedbackUrl = feedbackUrl + builder.toString();
            }

            final String json = jsonObject.toString();

            boolean useCronet = HttpDnsManager.getInstance(context).useCronet();

            AMMediaType jsonMediaType = AMMediaType.parse("application/json");
            AMRequestBody body = AMRequestBody.create(jsonMediaType, json);

            AMRequest.Builder builderR = new AMRequest.Builder().post(body).url(feedbackUrl).shouldCache(false).useCronet(useCronet);

            AMRequest request = builderR.build();
            // Queued without a callback, so the result of the post is not observed.
            AMExecutorVolley.getInstance(context, null).enqueueJsonRequest(request, null);
        }
        // Runs whether or not a post was made, persisting the evictions and speed updates made by
        // updateIpSpeedFeedback.
        LocalCacheUtils.writeNetworkAuthorityIpData(context,
                networkAuthorityIpData);

    }

    /**
     * 上传数据结构
     */
    static class FeedbackData {
        /**
         * Field names become JSON keys through Gson, so renaming one changes the posted payload.
         */
        public String domain = "";
        public String network = "";
        public String carrier = "";
        public String selectedIP = "";
        public String action = "";
        /**
         * Maps each tested IP to its elapsed time as a decimal string.
         */
        public final Map<String, String> ipsTimeout = new HashMap<String, String>();

        FeedbackData() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> unused = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }
}

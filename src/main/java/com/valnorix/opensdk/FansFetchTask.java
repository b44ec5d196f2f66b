/*
 * Runs on an executor thread to fetch a follower count by calling a remote endpoint with the
 * request's code and appid and parsing the JSON reply. The outcome goes back by starting the
 * callback activity named in activityClass. On success follow_num goes into the data bundle under
 * EXTRA_GET_FANS; a nonzero ret or any exception goes through RequestHelper.sendFailResult
 * instead.
 */
package com.valnorix.opensdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivazo.hotpatch.BreakPreverified;

import java.net.ConnectException;
import java.net.URLEncoder;

import org.json.JSONObject;

final class FansFetchTask implements Runnable {

    final OpenSdkRequest request;

    final Context context;

    final String activityClass;

    FansFetchTask(OpenSdkRequest req, Context context, String activityClass) {
        this.request = req;
        this.context = context;
        this.activityClass = activityClass;
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void run() {
        String r = null;
        try {
            // The host is apilab in LAB_MODE and mobapi otherwise; code and appid are URL-encoded
            // so reserved characters survive in the query string.
            r = RequestHelper.httpGet(String.format(
                    "http://%s.valnorix.com/2.0/account/auth_get_follow_num?code=%s&app_id=%s", RequestHelper.LAB_MODE ? "apilab" : "mobapi",
                    URLEncoder.encode(request.code, "UTF-8"), URLEncoder.encode(request.appid, "UTF-8")));
            if (RequestHelper.DEBUG || RequestHelper.LAB_MODE)
                System.out.println("response:" + r);
            JSONObject jr = new JSONObject(r);
            //失败
            if (jr.has("ret")) {
                String retCode = jr.getString("ret");
                if (!"0".equals(retCode)) {
                    String failMessage = "获取失败";
                    if (jr.has("msg"))
                        failMessage = jr.getString("msg");
                    RequestHelper.sendFailResult(context, request, activityClass, failMessage, Integer.parseInt(retCode), null);
                    return;
                }
            }
            // data and follow_num are read strictly, so a reply missing either throws
            // JSONException and is reported as the generic failure.
            JSONObject jobj = jr.getJSONObject("data");
            Intent i = new Intent(context, Class.forName(activityClass));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(BaseSdk.EXTRA_EVENT, request.type);
            i.putExtra(BaseSdk.EXTRA_RESULT, true);
            Bundle bundle = new Bundle();
            bundle.putInt(BaseSdk.EXTRA_GET_FANS, jobj.getInt("follow_num"));
            i.putExtra(BaseSdk.EXTRA_DATA, bundle);
            context.startActivity(i);
        } catch (ConnectException ce) {
            ce.printStackTrace();
            RequestHelper.sendFailResult(context, request, activityClass, "网络请求失败", OpenSdkResponse.FAIL_CODE_NET_ERROR, ce);
        } catch (Exception e) {
            e.printStackTrace();
            RequestHelper.sendFailResult(context, request, activityClass, "获取粉丝数失败", OpenSdkResponse.FAIL_CODE_OTHER, e);
        }
    }


}

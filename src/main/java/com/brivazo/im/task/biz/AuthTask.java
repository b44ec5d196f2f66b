/*
 * Checks a user id with the auth service over HTTPS before the SDK is used. doTask runs doAuth,
 * which posts the user id, the app id and fixed client fields as form data with a fresh UUID
 * cookie, then parses the JSON reply. It returns true only when status.code is 1001 and a result
 * object is present. In that case result.serviceHost is logged and passed to analysisLoginHost.
 * Every other outcome returns false, including any exception while reading or parsing the body.
 */
package com.brivazo.im.task.biz;

import com.brivazo.im.app.APPEntrance;
import com.brivazo.im.https.MoGuHttpClient;
import com.brivazo.im.log.Logger;
import com.brivazo.im.task.MAsyncTask;
import com.brivazo.im.utils.StringUtil;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AuthTask extends MAsyncTask {

	private static final String TAG = "AuthTask";
	private String mUserId;//用户id
	
	public AuthTask(String userId) {
		super();
		this.mUserId = userId;
	}
	@Override
	public int getTaskType() {
		return 1;
	}

	@Override
	public Object doTask() {
		return doAuth();
	}

    /**
     *用户使用imsdk前要先通过auth获得登录服务器地址
     */
    private boolean doAuth(){
		MoGuHttpClient mhc = new MoGuHttpClient();
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("_uid", mUserId);
		params.put("_appKey", String.valueOf(APPEntrance.getInstance().getAppId()));
		params.put("imclient", "ANDROID_SDK_0.1");
		params.put("remember", "1");

		HashMap<String, String> mapHeaders = new HashMap<String, String>();
		mapHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=\"UTF-8\";");
		mapHeaders.put("Cookie", "__mgjuuid=" + StringUtil.getUUID());
		
		HttpResponse response = mhc.post("https://www.im-service.example/mtalk/sdk_v1/iauth",
				params, mapHeaders);
        //将返回结果转换成Json串
		String strResponse;
		try {
			// The body is decoded as UTF-8 before parsing; a body that is not valid JSON throws,
			// and the method then returns false.
			strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
			JSONObject jsonResult = new JSONObject(strResponse);
			if (jsonResult.has("status")) {
				JSONObject statusCode = jsonResult.getJSONObject("status");
				int iCode = statusCode.getInt("code");
				String strMsg = statusCode.getString("msg");

				// Only code 1001 counts as success; any other code skips both branches without
				// logging and falls through to false.
				if (iCode == 1001) {
					if (jsonResult.has("result")) {
						JSONObject result = jsonResult.getJSONObject("result");
						String iurl = result.getString("serviceHost");
						//对获得到的服务器url进行解析
						analysisLoginHost(iurl);
						Logger.d(TAG, "~>login<~===doAuth serviceHost" + iurl);
						return true;
					}else {
						Logger.e(TAG, strMsg);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
    
    private boolean analysisLoginHost(String strHost){
    	try{
    		strHost.split(":");
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return true;
    }

}

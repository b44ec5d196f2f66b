/*
 * Binds, unbinds and checks the status of a linked external OAuth account. The bind call posts the
 * token fields it is given. Unbind and status take no arguments besides the callback and pass a
 * null map to BaseApi.
 */
package com.brivazo.uni.api;

import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.mine.SinaBindData;
import com.brivazo.uni.data.mine.SinaStatusData;
import com.brivazo.uni.util.UniConst;

import java.util.HashMap;
import java.util.Map;

public class ThirdAccountApi {

	private static final String API_URL_GET_BINDSINA = UniConst.API_BASE
			+ "/app/oauth/v1/sina/bindsina";
	private static final String API_URL_GET_UNBINDSINA = UniConst.API_BASE
			+ "/app/oauth/v1/sina/unbindsina";
	private static final String API_URL_GET_SINA_STATUS = UniConst.API_BASE
			+ "/app/oauth/v1/sina/sinastatus";

	public static int postBindSina(String accessToken, String expiresIn,
			String uid, String refreshToken,
			UICallback<SinaBindData> callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Keys use the snake_case names access_token, expires_in and refresh_token. Values are
		// forwarded as strings without any checks.
		params.put("access_token", accessToken);
		params.put("expires_in", expiresIn);
		params.put("refresh_token", refreshToken);
		params.put("uid", uid);

		return BaseApi.getInstance().post(API_URL_GET_BINDSINA, params,
				SinaBindData.class, true, callback);
	}

	public static int getUnbindSina(UICallback<MGBaseData> callback) {
		// No parameters: the map argument is null rather than empty.
		return BaseApi.getInstance().get(API_URL_GET_UNBINDSINA, null,
				MGBaseData.class, true, callback);
	}
	
	public static int getSinaStatus(UICallback<SinaStatusData> callback) {
		return BaseApi.getInstance().get(API_URL_GET_SINA_STATUS, null,
				SinaStatusData.class, false, callback);
	}

}

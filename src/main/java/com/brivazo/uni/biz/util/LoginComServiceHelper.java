/*
 * Opens the login screen by fetching the login service registered under uni_com_service_login and
 * passing it the activity and isbind flag.
 */
package com.brivazo.uni.biz.util;

import android.app.Activity;

import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.ILoginService;

public class LoginComServiceHelper {

	public static void toBrivazo(Activity activity, boolean isbind) {
		ILoginService service = (ILoginService) UniComServiceManager
				.getInstance().getComService(
						"uni_com_service_login");
		service.startLoginBrivazoAct(activity, isbind);
	}
}

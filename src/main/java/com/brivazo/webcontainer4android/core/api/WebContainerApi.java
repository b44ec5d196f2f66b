/*
 * Posts a list of module descriptors to an update-check endpoint chosen by the app's package name,
 * and delivers the parsed CheckUpdateData to a UI callback.
 */
package com.brivazo.webcontainer4android.core.api;

import android.content.Context;

import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.UICallback;
import com.brivazo.webcontainer4android.core.entity.CheckUpdateData;
import com.brivazo.webcontainer4android.core.entity.PostData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebContainerApi {
	
	/**
	 * This field is static and shared by every instance. The constructor overwrites it only for
	 * the two known package names; for any other package it keeps its earlier value, which starts
	 * empty.
	 */
	public static String CHECK_UPDATE_URL = "";
	public WebContainerApi(Context context){
		if(context.getPackageName().equals("com.brivazo")){
			CHECK_UPDATE_URL = "http://www.app.example/nmapi/system/v1/lc/h5new";
		}else if(context.getPackageName().equals("com.brivazo.littlestore")){
			CHECK_UPDATE_URL = "http://xd.app.example/app/system/v1/lc/h5new";
		}
	}
	public void getLastModuleList(List<PostData> data,UICallback<CheckUpdateData> callback) {
		Map<String, String> maps = new HashMap<String, String>();
		// The whole list is sent as JSON in one form field named data.
		maps.put("data", new Gson().toJson(data));
		BaseApi.getInstance().post(CHECK_UPDATE_URL, maps, CheckUpdateData.class, false,
				callback);
	}

}

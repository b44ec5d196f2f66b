/*
 * Implements IBizService by sending each call as a named request in the "unibiz" category to
 * MGJComManager and reading the response it returns. Each method builds the request, adding a
 * parameter map with fixed string keys when arguments are needed. A non-null response with status
 * OK counts as success; a missing or non-OK response becomes false, or null for
 * getNotificationClass. No state is kept between calls.
 */
package com.brivazo.uni.basebiz.comservice;

import android.app.Activity;
import android.content.Context;

import com.brivazo.commanager.MGJComManager;
import com.brivazo.commanager.MGJComRequest;
import com.brivazo.commanager.MGJComResponse;
import com.brivazo.commanager.MGJComResponse.ResponseStatus;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.comservice.api.IBizService;

import java.util.ArrayList;
import java.util.HashMap;

import org.msgpack.annotation.NotNullable;

public class UniBizService implements IBizService{

	/**
	 * The category and request names are plain strings, and the receiving side matches them
	 * exactly.
	 */
	private static final String CATEGORY = "unibiz";

	public UniBizService() {
		// reference to the hot patch marker class
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	@Override
	public Class getNotificationClass() {
		Class ret = null;
		// The request name "getMainClass" differs from this method's name, and no parameters are
		// sent.
		MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "getMainClass", null);
		MGJComResponse response = MGJComManager.instance().invoke(request);
		if(response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
			// The response object is cast to Class; the result stays null when the call fails.
			ret = (Class) response.getObject();
		}
		return ret;
	}
	
	@Override
	public boolean changeUid(String uid) {
		boolean ret = false;
		// The map keys, like "uid" here, are what the receiving module reads, so they must stay in
		// step with it.
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("uid", uid);
		MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "changeUid", params);
		MGJComResponse response = MGJComManager.instance().invoke(request);
		if(response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
			ret = true;
		}
		return ret;
	}
	
	@Override
	public boolean syncFromCache() {
		boolean ret = false;
		MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "syncFromCache", null);
		MGJComResponse response = MGJComManager.instance().invoke(request);
		if(response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean initInnerRouter() {
		boolean ret = false;
		MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "initInnerRouter", null);
		MGJComResponse response = MGJComManager.instance().invoke(request);
		if(response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean showReportDialog(Activity act, String userId, @NotNullable ReportType reportType) {
		boolean ret = false;
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		// The activity goes under the key "Activity", with a capital letter, which must match the
		// receiver exactly.
		params.put("Activity", act);
		params.put("userId", userId);
		params.put("reportType", reportType);
		MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "showReportDialog", params);
		MGJComResponse response = MGJComManager.instance().invoke(request);
		if(response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean toLargeViewAct(Context ctx, ArrayList<String> imgUrls, int index) {
		boolean ret = false;
		HashMap<String, Object> params = new HashMap<String, Object>(3);
		params.put("ctx", ctx);
		params.put("imgUrls", imgUrls);
		// The index is boxed into an Integer, and the list is passed as the same object.
		params.put("index", index);
		MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "toLargeViewAct", params);
		MGJComResponse response = MGJComManager.instance().invoke(request);
		if(response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean toAddressPickerAct(Context ctx) {
		boolean ret = false;
		HashMap<String, Object> params = new HashMap<String, Object>(1);
		// Only the context is sent; success reflects the response status alone.
		params.put("ctx", ctx);
		MGJComRequest request = MGJComRequest.Factory.getRequest(CATEGORY, "toAddressPickerAct", params);
		MGJComResponse response = MGJComManager.instance().invoke(request);
		if(response != null && response.getStatus() == ResponseStatus.COM_RESPONSE_STATUS_OK) {
			ret = true;
		}
		return ret;
	}
}

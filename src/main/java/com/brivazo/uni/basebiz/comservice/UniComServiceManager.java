/*
 * Registry that creates one instance of each com service on first use and returns them by string
 * key. Callers cast the Object from getComService to the interface that belongs to that key.
 */
package com.brivazo.uni.basebiz.comservice;

import com.brivazo.base.comservice.MGJLoginService;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.basebiz.comservice.api.IIMService;
import com.brivazo.uni.basebiz.comservice.api.ILoginService;

import java.util.HashMap;

public class UniComServiceManager {

    public static final String COM_SERVICE_IM = "uni_com_service_im";
    public static final String COM_SERVICE_BIZ = "uni_com_service_biz";
    public static final String COM_SERVICE_LOGIN = "uni_com_service_login";
    public static final String COM_SERVICE_MGLOGIN = "mg_com_service_login";

	/**
	 * Filled once in the constructor and only read afterwards.
	 */
	private HashMap<String, Object> modules;

	private IBizService mUniBizService;
	private IIMService mUniIMService;
	private ILoginService mUniLoginService;
	private com.brivazo.base.comservice.api.ILoginService mMoguLoginService;
	private UniComServiceManager() {
		// reference to the hot patch marker class
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
		mUniLoginService = new UniLoginService();
		mUniBizService = new UniBizService();
		mUniIMService = new UniIMService();
		// A login service from another package, registered under COM_SERVICE_MGLOGIN beside this
		// package's own.
		mMoguLoginService = new MGJLoginService();

		modules = new HashMap<String, Object>();
		modules.put(COM_SERVICE_BIZ, mUniBizService);
		modules.put(COM_SERVICE_LOGIN, mUniLoginService);
		modules.put(COM_SERVICE_IM, mUniIMService);
		modules.put(COM_SERVICE_MGLOGIN, mMoguLoginService);
	}
	
	/**
	 * volatile makes the double-checked locking in getInstance work, so other threads never see a
	 * half-built instance.
	 */
	private static volatile UniComServiceManager s_Instance;
	public static UniComServiceManager getInstance() {
		if (s_Instance == null) {
			synchronized (UniComServiceManager.class) {
				if (s_Instance == null) {
					s_Instance = new UniComServiceManager();
				}
			}
		}
		return s_Instance;
	}

	public Object getComService(String serviceName) {
		// An unknown or null name finds nothing and throws instead of returning null.
		Object result = modules.get(serviceName);
		if (result == null)
			throw new RuntimeException("MGJComServiceManager:Wrong input to get com_service!");
		return result;
	}
}

/*
 * Entry point for integrating apps. auth launches the other app with the caller's package,
 * callback activity, signing digest and appId, while sendReq checks a request and hands it to
 * RequestHelper. Both kinds of reply arrive as intents at the caller's callback activity, which
 * passes them to handleIntent to build an OpenSdkResponse and call that activity's onResponse.
 * installValnorixApp reports whether the target app is present.
 */
package com.valnorix.opensdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.List;

public class OpenSdk extends BaseSdk {

	private static final String TAG = "opensdk";
	private static final String VERSION = "0.21";
	/**
	 * Created on the first getInstance call; the constructor is public too, so separately built
	 * instances can also exist.
	 */
	private static OpenSdk instance;

	public static OpenSdk getInstance() {
		if (instance == null) {
			instance = new OpenSdk();
		}
		return instance;
	}

	public OpenSdk() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> clazz = BreakPreverified.class;
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * 调起美丽说进行认证
	 *
	 * @param context  上下文
	 * @param appId    应用的appId
	 */
	public void auth(Context context, String appId) {
		PackageManager pm = context.getPackageManager();
		// Resolved outside the try, so a missing callback activity throws to the caller instead of
		// producing a failure reply.
		String activityName = checkHandleActivity(context);
		try {
			// setPackage limits the launch to the target package, so startActivity throws when
			// that app is absent, taking the catch path below.
			Intent i = new Intent(DEFAULT_VALNORIX_APP_CONTROLLER_ACTION);
			i.setPackage(DEFAULT_VALNORIX_APP_PACKAGE_NAME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			i.putExtra(EXTRA_CLIENT_ACTION, DEFAULT_CLIENT_ACTION);
			i.putExtra(EXTRA_EVENT, EVENT_AUTH);
			i.putExtra(EXTRA_PACKAGENAME, context.getPackageName());
			i.putExtra(EXTRA_ACTIVITY_NAME, activityName);
			// EXTRA_SIGN carries the hex MD5 of this app's own signing certificates, built by
			// SignatureDigest.
			i.putExtra(EXTRA_SIGN, SignatureDigest.md5Signatures(pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures));
			i.putExtra(EXTRA_APPID, appId);
			i.putExtra(EXTRA_VERSION, VERSION);

			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			// This failure reply goes straight to the caller's own activity without
			// EXTRA_FAIL_CODE. handleIntent then maps its message, which equals none of the
			// FAIL_STR_ constants, to FAIL_CODE_OTHER.
			try {
				// 直接返回失败
				Intent i = new Intent(context, Class.forName(activityName));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra(EXTRA_EVENT, EVENT_AUTH);
				i.putExtra(EXTRA_RESULT, false);
				i.putExtra(EXTRA_FAIL_RESULT_MESSAGE, "调起美丽说失败");
				i.putExtra(EXTRA_FAIL_RESULT_TRACE, e.getMessage());
				i.putExtra(EXTRA_AUTH_URL, DEFAULT_VALNORIX_APP_AUTH_URL);

				context.startActivity(i);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 处理返回结果
	 *
	 * @param context 上下文
	 * @param intent  响应的intent
	 */
	public void handleIntent(Context context, Intent intent) {
		if (intent == null) {
			throw new RuntimeException("intent 不能为空 in method handleIntent()");
		}
		// The response is delivered by casting the context, so it must be the activity
		// implementing OpenSdkHandler.
		if (context == null || !(context instanceof OpenSdkHandler)) {
			throw new RuntimeException("context 不能为空且需实现 OpenSdkHandler");
		}
		OpenSdkHandler cb = (OpenSdkHandler) context;
		OpenSdkResponse res = new OpenSdkResponse();
		res.success = intent.getBooleanExtra(EXTRA_RESULT, false);
		res.event = intent.getIntExtra(EXTRA_EVENT, 0);
		res.failMessage = intent.getStringExtra(EXTRA_FAIL_RESULT_MESSAGE);
		// An explicit fail code wins. Otherwise the message is mapped: a message equal to
		// FAIL_STR_EXPIRE sets a to 1 and failCode to FAIL_CODE_EXPIRE (-3), and unknown text
		// gives FAIL_CODE_OTHER. With neither code nor message, failCode stays 0, as on success.
		if (intent.hasExtra(EXTRA_FAIL_CODE)) {
			res.failCode = intent.getIntExtra(EXTRA_FAIL_CODE, -1);
		} else {
			if (res.failMessage != null) {
				int a;
				switch (res.failMessage) {
					case FAIL_STR_EXPIRE:
						a = 1;
						break;
					case FAIL_STR_LOW_VERSION:
						a = 2;
						break;
					case FAIL_STR_NET_ERROR:
						a = 0;
						break;
					case FAIL_STR_WRONG_SIGN:
						a = 3;
						break;
					default:
						a = -1;
						break;
				}
				switch (a) {
					case 0:
						res.failCode = OpenSdkResponse.FAIL_CODE_NET_ERROR;
						break;
					case 1:
						res.failCode = OpenSdkResponse.FAIL_CODE_EXPIRE;
						break;
					case 2:
						res.failCode = OpenSdkResponse.FAIL_CODE_LOW_VERSION;
						break;
					case 3:
						res.failCode = OpenSdkResponse.FAIL_CODE_WRONG_SIGN;
						break;
					default:
						res.failCode = OpenSdkResponse.FAIL_CODE_OTHER;
						break;
				}
			}
		}
		// data is null when the reply carries no bundle; the OpenSdkResponse getters then return
		// null or -1.
		res.data = intent.getBundleExtra(EXTRA_DATA);
		cb.onResponse(res);
	}

	/**
	 * 检测美丽说应用是否已经安装
	 *
	 * @param context 上下文
	 */
	public boolean installValnorixApp(Context context) {
		String activityClass = null;
		PackageManager pm = context.getPackageManager();
		// Returns true only if an activity in the target package handles the controller action and
		// that package also appears among the installed packages.
		for (ResolveInfo ri : pm.queryIntentActivities(new Intent(DEFAULT_VALNORIX_APP_CONTROLLER_ACTION), PackageManager.MATCH_DEFAULT_ONLY)) {
			if (ri.activityInfo != null && DEFAULT_VALNORIX_APP_PACKAGE_NAME.equals(ri.activityInfo.packageName)) {
				activityClass = ri.activityInfo.name;
				break;
			}
		}
		if (!TextUtils.isEmpty(activityClass)) {
			List<PackageInfo> pks = pm.getInstalledPackages(0);
			for (PackageInfo pkg : pks) {
				if (DEFAULT_VALNORIX_APP_PACKAGE_NAME.equals(pkg.applicationInfo.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 发送请求给美丽说
	 *
	 * @param context 上下文
	 * @param req     请求对象
	 */
	public void sendReq(Context context, OpenSdkRequest req) {
		// A null request, a type of 0 or a null context returns silently with no reply at all.
		if (req == null || req.type == 0)
			return;
		if (context == null)
			return;
		String activityName = checkHandleActivity(context);
		try {
			// An empty code or appid gets an immediate failed reply. Anything else goes to
			// RequestHelper.dispatch. Exceptions, such as an unloadable callback class, are only
			// printed.
			if (TextUtils.isEmpty(req.code)) {
				simpleFail(context, req.type, "code为空", activityName);
			} else if (TextUtils.isEmpty(req.appid)) {
				simpleFail(context, req.type, "appid为空", activityName);
			} else {
				RequestHelper.dispatch(context, req, activityName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

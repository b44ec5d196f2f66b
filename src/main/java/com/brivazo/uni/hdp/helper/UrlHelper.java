/*
 * Builds request URLs by merging caller params, the URL's own query and selected system params
 * from BaseApi into one re-encoded query string. makeUrl adds _json=1 and falls back to the input
 * URL on failure. Later merges overwrite earlier ones, so the order of priority is caller params,
 * then URL query, then system params. simplizeUrl does the reverse: it strips a URL's query down
 * to only the system-param keys. makeUrlfromBase hands the work entirely to BaseApi.makeUrl.
 */
package com.brivazo.uni.hdp.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bellano.api.BaseApi;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlHelper {

	/**
	 * Used both to choose which system params get appended and to decide which query params
	 * simplizeUrl keeps.
	 */
	private static final String[] DESIRED_SYSTEM_PARAMS_KEYS = { "_atype",
			"_app", "_av", "_msys", "_channel", "_network", "_sdklevel",
			"_swidth", "_version", "minfo", "_at", "_t" };

	/**
	 * Mutates the caller's map in place, turning null values into empty strings.
	 */
	private static void paramsNullToEmpty(Map<String, String> params) {
		if (params != null && params.size() != 0) {
			Iterator<Map.Entry<String, String>> entries;

			entries = params.entrySet().iterator();

			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();

				if (entry != null && entry.getKey() != null
						&& entry.getValue() == null) {
					entry.setValue("");
				}
			}
		}
	}

	/**
	 * Joins entries with '&' in map iteration order and drops the trailing '&'; e.g. {"a":"x y"}
	 * gives "a=x+y". An unsupported encoding yields an empty string.
	 */
	private static String encodeParameters(Map<String, String> params,
			String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder(128);
		String str = "";
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry != null && entry.getKey() != null) {
					if (entry.getValue() == null)
						entry.setValue("");
					encodedParams.append(URLEncoder.encode(entry.getKey(),
							paramsEncoding));
					encodedParams.append('=');
					encodedParams.append(URLEncoder.encode(entry.getValue(),
							paramsEncoding));
					encodedParams.append('&');
				}
			}

			if (encodedParams.length() > 0)
				encodedParams.deleteCharAt(encodedParams.length() - 1);
			str = encodedParams.toString();
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
		}
		return str;

	}

	private static String getUrlWithQueryString(Context context, String url,
			Map<String, String> params) {
		String result = "";

		if (url == null || "".equals(url)) {
			return result;
		}

		if (url.contains(" ")) {
			url = url.trim();
			url = url.replace(" ", "");
		}

		URL newUrl = null;
		try {
			newUrl = new URL(url);
		} catch (Exception e) {
			// A malformed URL yields an empty result, which makes makeUrl return the input
			// unchanged.
			return result;
		}

		if (newUrl == null)
			return "";

		Map<String, String> urlParamMap = null;

		if (!TextUtils.isEmpty(newUrl.getQuery())) {
			urlParamMap = new HashMap<String, String>();
			List<NameValuePair> queryUrlParams = Collections.emptyList();
			try {
				// toURI fails on characters that are illegal in a URI; the fallback parses the raw
				// query text instead.
				queryUrlParams = URLEncodedUtils.parse(newUrl.toURI(), "UTF-8");
			} catch (URISyntaxException localURISyntaxException) {
				queryUrlParams = new ArrayList<NameValuePair>();
				try {
					URLEncodedUtils.parse(queryUrlParams, new Scanner(newUrl.getQuery()), "UTF-8");
				} catch (Exception e) {
				}
			} catch (Exception localException) {
			}
			Iterator<NameValuePair> pairs = queryUrlParams.iterator();
			while (pairs.hasNext()) {
				NameValuePair nvp = pairs.next();
				if (nvp == null)
					continue;
				String key = nvp.getName();
				String value = nvp.getValue();
				if (key == null)
					key = "";
				if (value == null) {
					value = "";
				}
				// With a repeated query key, the last occurrence wins.
				urlParamMap.put(key, value);
			}
		}

		Map<String, String> systemParams = BaseApi.getInstance().getSystemParams();
		HashMap<String, String> desiredSystemParams = new HashMap<String, String>();
		for (String key : DESIRED_SYSTEM_PARAMS_KEYS) {
			String value = systemParams.get(key);
			// System params with empty values are left out of the URL.
			if (!(TextUtils.isEmpty(value))) {
				desiredSystemParams.put(key, value);
			}
		}

		// params must be non-null here; makeUrl guarantees this.
		paramsNullToEmpty(params);

		if ((urlParamMap != null) && (urlParamMap.size() > 0)) {
			params.putAll(urlParamMap);
		}

		if (desiredSystemParams.size() > 0) {
			params.putAll(desiredSystemParams);
		}
		
		String paramString = encodeParameters(params, "UTF-8").trim();

		// Authority includes any user info and port, so both survive the rebuild.
		String authority = newUrl.getAuthority();

		String protocol = newUrl.getProtocol();
		if (!(TextUtils.isEmpty(paramString)))
			result = protocol + "://" + authority + newUrl.getPath() + "?"
					+ paramString;
		else
			result = protocol + "://" + authority + newUrl.getPath();
		if (!(TextUtils.isEmpty(newUrl.getRef())))
			result = result + "#" + newUrl.getRef();

		return result;
	}

	public static String makeUrlfromBase(Context context, String url,
			Map<String, String> params) {
		return BaseApi.getInstance().makeUrl(url, params, true);
	}

	public static String makeUrl(Context context, String url,
			Map<String, String> params) {

		if (params == null)
			params = new HashMap<String, String>();
		params.put("_json", "1");
		String result = "";
		try {
			result = getUrlWithQueryString(context, url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty result or an exception falls back to the original URL.
		if (result == null || "".equals(result)) {
			result = url;
		}
		return result;
	}

	/**
	 * 简化URL
	 */
	public static String simplizeUrl(String url) {
		if (url.contains("?")) {
			String[] urlparam = url.split("\\?");
			// A URL with more than one '?' is returned unchanged.
			if (urlparam.length == 2) {
				String website = urlparam[0];
				String param = urlparam[1];
				String anchor = "";
				if (param.contains("#")) {
					String[] paramTail = param.split("#");
					// More than one '#', or an empty fragment, leaves the URL unchanged.
					if (paramTail.length == 2) {
						param = paramTail[0];
						anchor = paramTail[1];
					} else {
						return url;
					}

				}
				String[] paramMap = param.split("&");
				param = "";
				for (int i = 0; i < paramMap.length; i++) {
					param = param + paramFilter(paramMap[i]);
				}
				// drop the trailing '&', if any parameter was kept
				if (param.length() > 0) {
					param = param.substring(0, param.length() - 1);
				}
				if (anchor.equals("")) {
					url = website + "?" + param;
				} else {
					url = website + "?" + param + "#" + anchor;
				}
			} else {
				return url;
			}
		}
		return url;
	}

	/**
	 * 去掉不需要的参数
	 */
	private static String paramFilter(String param) {
		// kv[0] is the whole param when it has no '=', so a bare "_t" is still kept.
		String[] kv = param.split("=");
		for (String key : DESIRED_SYSTEM_PARAMS_KEYS) {
			if (kv[0].equals(key)) {
				return param + "&";
			}
		}
		return "";
	}
}

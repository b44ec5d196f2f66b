/*
 * Static helpers that copy selected query parameters of a URL into an mgjim talk URI, call a
 * public no-argument toogle method on an Activity by reflection, and map a null string to an empty
 * one.
 */
package com.bellano.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixronex.utils.AMUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public class MGUtils {

  /** 直接跟img通讯的uri转换 **/
  public static String buildToImUri(String url, String iid, Context context) {

    // A null or empty url returns null before any parsing, so callers must handle a null result.
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    Map<String, String> params = AMUtils.getUriParams(Uri.parse(url));
    StringBuilder sb = new StringBuilder();
    sb.append("mgjim://talk?");
    // goodsId, bid and userId are always appended, while type, shopName and iid below are added
    // only when non-empty.
    sb.append("&goodsId=").append(params.get("goodsId"));
    sb.append("&bid=").append(params.get("bid"));
    sb.append("&userId=").append(params.get("userId"));
    // 处理type
    String type = params.get("type");
    if (!TextUtils.isEmpty(type)) {
      sb.append("&type=").append(type);
    }
    String shopName = params.get("shopName");
    if (!TextUtils.isEmpty(shopName)) {
      sb.append("&shopName=").append(shopName);
    }
    String avatarUrl = "";
    String realImageURL = "";
    try {
      realImageURL = URLEncoder.encode(avatarUrl, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    sb.append("&avatarUrl=" + realImageURL);

    // 自定义消息id
    if (!TextUtils.isEmpty(iid)) {
      sb.append("&iid=").append(iid);
    }

    return sb.toString();

  }

  /**
   * getMethod finds only public methods, inherited ones included; a missing method, an access
   * failure or an exception thrown inside toogle is caught and printed, so the caller never sees
   * it.
   */
  public static void toogelSlid(Activity act) {
    try {
      Method method;
      method = act.getClass().getMethod("toogle");
      method.invoke(act);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the same reference when str is non-null, so callers can concatenate or compare the
   * result without a null check.
   */
  public static String getNonNullString(String str) {
    if (str == null) {
      return "";
    } else {
      return str;
    }

  }
}

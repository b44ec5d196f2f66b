/*
 * Builds route strings in the mgj scheme for login and a few content pages, and opens each one
 * through MG2Uri.toUriAct, which swaps mgj for the app's own scheme before routing. The
 * after-login target and the map avatar link are URL-encoded so that their own query characters
 * stay inside one parameter value. Ids, coordinates and indexes are appended as given.
 */
package com.bellano.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 跳转
 *
 * toUri 通过指定路由，跳转到指定的Act
 */
public class MGUriShortcut
{

    public static void toLogin(Context ctx) {
        toLogin(ctx, "");
    }

    public static void toLoginWithRequestCode(Context ctx, int requestCode) {
        MG2Uri.toUriAct(ctx, "mgj://login?key_login_request_code=" + requestCode);
    }

    /**
     * 跳转到登陆界面，之后在跳afterUrl
     *
     * @param ctx       Context
     * @param afterUrl  登陆之后需要跳转的url
     */
    public static void toLoginWithAfterUrl(Context ctx, String afterUrl) {
        // afterUrl is url-encoded, so any '&' parameters it contains stay part of the after url.
        String encodedAfterUrl = afterUrl;
        try {
            encodedAfterUrl = URLEncoder.encode(afterUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MG2Uri.toUriAct(ctx, "mgj://login?" + "toUri" + "=" + encodedAfterUrl);

    }

    /**
     * 跳转到登陆界面
     *
     * @param ctx       Context
     * @param after     登陆之后的界面
     */
    public static void toLogin(Context ctx, String after) {
        // A non-empty after value is opened after the login page.
        if (!TextUtils.isEmpty(after)) {
            toLoginWithAfterUrl(ctx, after);
        } else {
            MG2Uri.toUriAct(ctx, "mgj://login");
        }

    }

    public static void toRegister() {

    }

    public static void toImList() {

    }

    public static void toImContact() {

    }

    public static void toShopCart() {

    }

    public static void toDetail() {

    }

    public static void toShop() {

    }

    public static void toWaterfall() {

    }

    public static void toPublish() {

    }

    public static void toWebView() {

    }

    public static void toShowDetail(Context ctx, String shareID, int index) {

        StringBuffer sb = new StringBuffer("mgj://showdetail?iid=");
        sb.append(shareID);
        sb.append("&index=");
        sb.append(index);
        toUri(ctx, sb.toString());
    }

    public static void toLifeStyleDetail(Context ctx, String shareID, int index) {

        StringBuffer sb = new StringBuffer("mgj://lifestyledetail?iid=");
        sb.append(shareID);
        sb.append("&index=");
        sb.append(index);
        toUri(ctx, sb.toString());
    }

    public static void toUserHome(Context ctx, String uid) {
        StringBuffer sb = new StringBuffer("mgj://user?uid=");
        sb.append(uid);
        toUri(ctx, sb.toString());
    }

    public static void toMap(Context ctx, String lat, String lon, String avatarUrl) {
        StringBuffer sb = new StringBuffer("mgj://buylocation?lat=");
        sb.append(lat);
        sb.append("&lng=");
        sb.append(lon);
        sb.append("&avatarUrl=");
        try {
            // Only the avatar link is encoded; if the charset lookup throws, nothing follows
            // avatarUrl= in the route.
            sb.append(URLEncoder.encode(avatarUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        toUri(ctx, sb.toString());
    }

    /**
     * Every content-page shortcut opens its route through this method with default options.
     */
    private static void toUri(Context ctx, String uri) {
        MG2Uri.toUriAct(ctx, uri);
    }
}

/*
 * Keeps one process-wide holder for reset-password result data, and converts a login item from
 * that result into a UniLoginData result. getInstance lazily builds the singleton with
 * double-checked locking, and the volatile field makes the fully constructed instance visible to
 * other threads. The two static helpers never touch the singleton:
 * setResetPasswordDataToUniLoginData copies the name, id, sign and token, then converts the cookie
 * list through cookieInfoChanger.
 */
package com.brivazo.uni.user.manager;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.user.data.login.MCResetPasswordResultData;
import com.brivazo.uni.user.data.login.UniLoginData;

import java.util.ArrayList;

/**
 * 账号合并时,临时存储要登陆的用户的信息
 */
public class AccountMergeUserManager {

    private static volatile AccountMergeUserManager instance = null;

    private MCResetPasswordResultData resetPasswordResultData;

    public MCResetPasswordResultData getResetPasswordResultData() {
        return resetPasswordResultData;
    }
    public void setResetPasswordResultData(MCResetPasswordResultData
                                               mcResetPasswordResultData) {
        this.resetPasswordResultData = mcResetPasswordResultData;
    }

    private AccountMergeUserManager() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // Starts with an empty result object, so getResetPasswordResultData does not return null
        // before any setter call.
        resetPasswordResultData = new MCResetPasswordResultData();
    }

    public static AccountMergeUserManager getInstance() {
        if (instance == null) {
            synchronized (AccountMergeUserManager.class) {
                if (instance == null) {
                    instance = new AccountMergeUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 数据替换
     */
    public static ArrayList<UniLoginData.CookieInfo> cookieInfoChanger(ArrayList<? extends MCResetPasswordResultData.Cookie> cookies) {
        ArrayList<UniLoginData.CookieInfo> cookieInfoArrayList = new ArrayList<>();
        // Copies domain, key and value one by one into a new list in the same order. An empty
        // input gives an empty list, and a null input throws NullPointerException at the loop.
        for (MCResetPasswordResultData.Cookie itemData : cookies) {
            UniLoginData.CookieInfo cookieInfo = new UniLoginData.CookieInfo();
            cookieInfo.setDomain(itemData.getDomain());
            cookieInfo.setKey(itemData.getKey());
            cookieInfo.setValue(itemData.getValue());
            cookieInfoArrayList.add(cookieInfo);
        }
        return cookieInfoArrayList;
    }

    public static void setResetPasswordDataToUniLoginData(UniLoginData uniLoginData, MCResetPasswordResultData.LoginItem iLoginData) {
        uniLoginData.getResult().setUname(iLoginData.getUname());
        uniLoginData.getResult().setUserId(iLoginData.getUid());
        uniLoginData.getResult().setSign(iLoginData.getSign());
        // The same sign value fills both the sign and the IM sign fields.
        uniLoginData.getResult().setIMSign(iLoginData.getSign());
        uniLoginData.getResult().setToken(iLoginData.getToken());

        ArrayList<UniLoginData.CookieInfo> cookies = cookieInfoChanger(iLoginData.getCookies());
        uniLoginData.getResult().setCookies(cookies);
    }
}

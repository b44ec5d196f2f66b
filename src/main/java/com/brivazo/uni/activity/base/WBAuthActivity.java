/*
 * Base for Sina Weibo account binding: authorize starts the flow through ThirdAccountUtil, and
 * onActivityResult passes the returned result to that util's SsoHandler so the SSO authorization
 * can complete.
 */
package com.brivazo.uni.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.brivazo.uni.util.ThirdAccountUtil;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WBAuthActivity extends UniBaseAct{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void authorize(ThirdAccountUtil.ThirdAccountInterface callBack){
        ThirdAccountUtil.getInstance().sinaBand(this, callBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsoHandler ssoHandler = ThirdAccountUtil.getInstance().getSSOHandler();
        // Skipped when ThirdAccountUtil holds no SsoHandler; the superclass has already received
        // the result.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

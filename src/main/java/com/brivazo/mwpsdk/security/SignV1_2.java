package com.brivazo.mwpsdk.security;

import android.content.Context;

import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.token.UrlTokenMaker;

/**
 * Protocol version 1.2: the query is signed by the token maker with the app secret, as
 * SecuritySignImpl does.
 */
public class SignV1_2 implements Signer {

    @Override
    public synchronized String generateSign(String appSecret, String query) {
        Context context = (Context) SdkConfig.instance().getContext();
        return UrlTokenMaker.generateNewUrlTokenNative(context, appSecret, query);
    }
}

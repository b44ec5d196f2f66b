package com.brivazo.login.component.app;

/**
 * Description:  用户微信回调的code
 */
public class WeixinIntentFilter {
  //微信登录回调中的action code
  public static String mWeixinLoginActionCode;
}

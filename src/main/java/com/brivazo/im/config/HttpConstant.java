/*
 * HTTP settings: an authentication endpoint, an image upload endpoint, a timeout, server status
 * codes and a client version string.
 */
package com.brivazo.im.config;

/**
 * http 常量类
 * 
 * 
 */
public class HttpConstant {
	public static final String AUTH_HOST = "https://www.shop.example/mtalk/sdk_v1/iauth";
	public static final String UPLOAD_IMAGE_HOST = "http://www.shop.example/upload/addpic/";
	/**
	 * 10 * 1000 gives 10000.
	 */
	public static final int HTTP_TIME_OUT = 10 * 1000;
	public static final int CONVERT_TOEKN_SUCCESS = 1001;
	public static final int CONVERT_TOKEN_FAILED = 1000;
	/** wireless token 失效 **/
	public static final int WIRELESS_TOKEN_INVALID = 4003;
	/** 当登录出现token失效时，这个状态码 **/
	public static final int CONVERT_TOKEN_FAILED_LOGIN = 1022;
	/**
	 * Same value as CONVERT_TOEKN_SUCCESS, 1001; CONVERT_TOKEN_FAILED is 1000.
	 */
	public static final int HTTP_SUCCESS_STATUS_CODE = 1001;
    public static final String IM_CLIENT_VERSION = "ANDROID_SDK_0.1";

}

package com.brivazo.uni.util.initInfo;

import java.util.Map;

/**
 * 网络相关的初始化配置参数
 */
public class NetworkInfo {
	
	public boolean useNew;
	/** App名称 */
	public String mAppName;
	/** 网络请求加密的秘钥 **/
	public String mSecret;
	/** UA **/
	public String mUserAgent; 
	/** 服务端错误提示文案 **/
	public String mServerErrorMsg;
	/** 网络层错误提示文案 **/
	public String mNetErrMsg;
	/**extra system params **/
	public Map<String,String> mExtraSystemParams;

}

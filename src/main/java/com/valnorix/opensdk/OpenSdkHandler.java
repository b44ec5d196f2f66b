package com.valnorix.opensdk;

/**
 * 美丽说返回结果处理接口
 *
 */
public interface OpenSdkHandler {

	/**
	 * 美丽说的请求
	 *
	 * @param req
	 */
	public void onRequest(OpenSdkRequest req);

	/**
	 * 美丽说的响应
	 *
	 * @param res
	 */
	public void onResponse(OpenSdkResponse res);
}

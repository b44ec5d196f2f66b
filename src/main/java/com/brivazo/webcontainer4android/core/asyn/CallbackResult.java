/*
 * Carries a task's outcome status, its result value and the parameters of the original request to
 * a Callback's target method.
 */
package com.brivazo.webcontainer4android.core.asyn;

public class CallbackResult {
	public static enum Status {
		SUCCESS, FAIL, CANCEL
	}

	private Status status;
	private Object result;
	private Object[] requestParams;

	public CallbackResult(Status status, Object result, Object[] requestParams) {
		this.status = status;
		this.result = result;
		this.requestParams = requestParams;
	}

	public Status getStatus() {
		return status;
	}

	public Object getResult() {
		return result;
	}

	public Object[] getRequestParameters() {
		return requestParams;
	}
}

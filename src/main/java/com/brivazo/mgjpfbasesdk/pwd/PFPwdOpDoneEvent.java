/*
 * Carries the password just set to bus subscribers once the operation succeeds.
 */
package com.brivazo.mgjpfbasesdk.pwd;

public class PFPwdOpDoneEvent {
	
	public String pwd;

	public PFPwdOpDoneEvent(String pwd) {
		this.pwd = pwd;
	}
	
}

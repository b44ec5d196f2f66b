/*
 * A plain record that bundles a running Request with its id, its name, the request parameters, a
 * result-caching flag and the callbacks to notify.
 */
package com.brivazo.webcontainer4android.core.asyn;

import java.util.List;

public class RunningTask {
	public Request request;
	public String id;
	public String taskName;
	public Boolean cacheResult;
	public Object[] requestParams;
	public List<Callback> callbacks;
	
	
	public RunningTask(String id, String taskName, Request request,
			Boolean cacheResult, Object[] requestParams,
			List<Callback> callbacks) {
		this.id = id;
		this.taskName = taskName;
		this.request = request;
		this.cacheResult = cacheResult;
		this.requestParams = requestParams;
		this.callbacks = callbacks;
	}
	
	
}

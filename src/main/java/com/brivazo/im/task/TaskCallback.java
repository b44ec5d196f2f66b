/*
 * Single-method listener that receives a task's result as an untyped Object.
 */
package com.brivazo.im.task;

public interface TaskCallback {

	void callback(Object result);
	
}

/*
 * Carries an event's source object and payload from a trigger to each handler method.
 */
package com.brivazo.webcontainer4android.core.mgevent;

/**
 * 事件传递的参数
 */
public class MGEventParam {
	/**
	 * 事件传递的原始对象
	 */
	public Object src;
	/**
	 * 事件传递的参数
	 */
	public Object data;

	public MGEventParam(Object src, Object data) {
		this.src = src;
		this.data = data;
	}
}

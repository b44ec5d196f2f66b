/*
 * Pairs a receiver object with a method name and calls that method by reflection when its event
 * fires. Equality and hash use both fields, so a handler built fresh from the same receiver and
 * name matches one already registered. This is what lets the event center skip duplicates and
 * unregister by name.
 */
package com.brivazo.webcontainer4android.core.mgevent;

import java.lang.reflect.Method;

public class MGEventHandler {
	/**
	 * 触发事件的调用者
	 */
	public Object receiver;
	/**
	 * 触发方法的名字，方法只能有一个MGEventParam参数 例如 void XXXXXXXX(MGEventParam
	 * param)
	 */
	public String methodName;

	/**
	 * 构成MGEventHandler，需要提供方法的所有者和方法名
	 * 
	 * @param receiver
	 *            方法的所有者
	 * @param methodName
	 *            方法名
	 */
	public MGEventHandler(Object receiver, String methodName) {
		this.receiver = receiver;
		this.methodName = methodName;
	}

	/**
	 * 事件处理方法
	 * 
	 * @param eventParam
	 *            事件传递的参数
	 * @return 返回的结果，无返回值返回null
	 * @throws Exception
	 *             抛出异常
	 */
	public Object handle(MGEventParam eventParam) throws Exception {
		Object result = null;
		// Lookup is by name only; when the receiver's class declares no such method, handle
		// returns null without calling anything.
		Method method = MGMethodUtil.getMethod(receiver, methodName, null);
		if (method != null) {
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			// Exceptions thrown by the target arrive wrapped and propagate to the caller, which
			// logs them.
			result = method.invoke(receiver, eventParam);
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((methodName == null) ? 0 : methodName.hashCode());
		result = prime * result + ((receiver == null) ? 0 : receiver.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MGEventHandler other = (MGEventHandler) obj;
		if (methodName == null) {
			if (other.methodName != null)
				return false;
		} else if (!methodName.equals(other.methodName))
			return false;
		if (receiver == null) {
			if (other.receiver != null)
				return false;
		} else if (!receiver.equals(other.receiver))
			return false;
		return true;
	}
}

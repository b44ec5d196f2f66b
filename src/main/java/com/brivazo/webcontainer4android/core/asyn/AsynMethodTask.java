/*
 * A task that calls a method by name on a receiver through reflection, passing the stored
 * parameters; create gives it a fresh GUID as its id.
 */
package com.brivazo.webcontainer4android.core.asyn;

import com.brivazo.webcontainer4android.core.util.StringUtil;

import java.lang.reflect.Method;

public class AsynMethodTask extends AbstractTask{
	
	private Object receiver;
	private String methodName;
	private Object[] parameters;
	
	
	public AsynMethodTask(String id, Object receiver, String methodName,
			Object[] parameters) {
		super(id);
		this.receiver = receiver;
		this.methodName = methodName;
		this.parameters = parameters;
	}

	@Override
	public Object execute() throws Exception {
		
		// Lookup matches by name only. A missing method yields null, which Request reports through
		// onError with a null exception.
		Method method = MethodUtil.getMethod(receiver, methodName, parameters);
		if(method != null) {
			return method.invoke(receiver, parameters);
		} else {
			return null;
		}
	}

	public static AsynMethodTask create(Object receiver, String methodName, Object... parameters){
		return new AsynMethodTask(StringUtil.newGuid(), receiver,
				methodName, parameters);
	}
}

/*
 * Wraps a receiver and a method name so that a finished task can report back by calling that
 * method with a CallbackResult. Equality and hashing use the receiver's class name rather than the
 * instance, so callbacks to two objects of the same class, with the same method and parameters,
 * count as equal.
 */
package com.brivazo.webcontainer4android.core.asyn;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;

public class Callback {
	
	private static final String TAG = "CallbackObject";

    private Object receiver;
    private String methodName;
    private Object[] parameters;
    /**
     * Stored parameters are never passed on invoke, and method lookup ignores them; they affect
     * only equals and hashCode.
     */
    public Callback(Object receiver, String methodName){
       this(receiver, methodName, null);
    }
	
	public Callback(Object receiver, String methodName,
			Object[] parameters) {
		super();
		// A null receiver throws here when getClass is called, so a receiver is required.
		Log.i(TAG, "receiver: " + receiver.getClass().getName() + " methodName:" + methodName);
		this.receiver = receiver;
		this.methodName = methodName;
		this.parameters = parameters;
	}

	public Object execute(CallbackResult callbackResult) throws Exception{
		
		Method method = MethodUtil.getMethod(receiver, methodName, parameters);
		if(method != null) {
			// The target method must take exactly one parameter that accepts a CallbackResult, or
			// invoke throws IllegalArgumentException.
			return method.invoke(receiver, callbackResult);
		} else {
			return null;
		}
	}

	public Object getReceiver() {
		return receiver;
	}

	public String getMethodName() {
		return methodName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((methodName == null) ? 0 : methodName.hashCode());
		result = prime * result + Arrays.hashCode(parameters);
		// Hashing the class name rather than the receiver keeps hashCode consistent with equals.
		result = prime * result + ((receiver == null) ? 0 : receiver.getClass().getName().hashCode());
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
		Callback other = (Callback) obj;
		if (methodName == null) {
			if (other.methodName != null)
				return false;
		} else if (!methodName.equals(other.methodName))
			return false;
		if (receiver == null) {
			if (other.receiver != null)
				return false;
		} else if (other.receiver == null || !receiver.getClass().getName().equals(other.receiver.getClass().getName()))
			return false;
		if (!Arrays.equals(parameters, other.parameters))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Callback [receiver=" + receiver.getClass().getSimpleName()
				+ ", methodName=" + methodName + "]";
	}
}

/*
 * InvocationHandler that wraps every call on the IRouter proxy with an optional interceptor.
 * routerBefore runs first, and a non-null result is returned at once, skipping the target.
 * Otherwise the target is invoked only while enable is true, and routerAfter then runs, with a
 * non-null result replacing the target's return value. setObject must run before the first proxied
 * call, since invoke hands object straight to Method.invoke.
 */
package com.brivazo.uni.basebiz.router;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RouterProxy implements InvocationHandler {
    private IRouter object;
    IRouterInterceptor iRouterInterceptor;
    private boolean enable = true;
    public RouterProxy(){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public void setInterceptor(IRouterInterceptor iRouterInterceptor){
        this.iRouterInterceptor = iRouterInterceptor;
    }

    public void setEnable(boolean enable){
        this.enable = enable;
    }

    @Override
    public Object invoke(Object proxy,Method method,Object[] args) throws Throwable {
        Object result = null;
        if(iRouterInterceptor!=null){
            result = iRouterInterceptor.routerBefore(args);
            if(result!=null){
                return result;
            }
        }
        Object invokeResult = null;
        if(enable) {
            // Exceptions from the target reach the caller wrapped in InvocationTargetException.
            invokeResult = method.invoke(object, args);
        }
        if(iRouterInterceptor!=null){
            // routerAfter receives only the call arguments, not invokeResult.
            result = iRouterInterceptor.routerAfter(args);
            if(result!=null){
                return result;
            }
        }
        return invokeResult;
    }

    public void setObject(IRouter object) {
        this.object = object;
    }
}

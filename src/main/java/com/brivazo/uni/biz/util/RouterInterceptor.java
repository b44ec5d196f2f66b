/*
 * Routes in-app navigation keys to activities. register maps a key to an activity class, and
 * routerBefore turns a matching key into an explicit Intent wrapped in a RouterInfo. The
 * interceptor is a process-wide singleton: the context from the first getInstance call is kept and
 * used for every Intent, and contexts passed later are ignored.
 */
package com.brivazo.uni.biz.util;

import android.content.Context;
import android.content.Intent;

import com.brivazo.uni.basebiz.router.IRouterInterceptor;
import com.brivazo.uni.basebiz.router.RouterManager;
import com.brivazo.uni.basebiz.router.data.RouterInfo;

import java.util.HashMap;
import java.util.Map;

public class RouterInterceptor implements IRouterInterceptor {

    private static volatile RouterInterceptor s_Instance = null;

    /**
     * Key to activity class, filled by register and read by routerBefore; registering a key again
     * replaces its class.
     */
    Map<String,Class> classRouterMap;

    private Context ctx;

    private RouterInterceptor(Context ctx){
        classRouterMap = new HashMap<String,Class>(5);

        this.ctx = ctx;
    }

    public static RouterInterceptor getInstance(Context ctx){
        if(s_Instance == null){
            synchronized (RouterInterceptor.class){
                if(s_Instance == null){
                    s_Instance = new RouterInterceptor(ctx);
                }
            }
        }
        return s_Instance;
    }

    public void register(String key , Class clz){
        classRouterMap.put(key,clz);
    }

    @Override
    public Object routerBefore(Object[] args) {
        if(RouterManager.getInstance().isInnerEnable()
                && args!=null
                && args.length > 0 && args[0] instanceof String){
            String key = (String)args[0];
            Object ret = classRouterMap.get(key);
            if(ret == null) {
                return null;
            }else{
                Class activityClz = (Class)ret;
                //begin to start activity
                Intent intent = new Intent(ctx,activityClz);
                if(args.length > 2 && args[1] instanceof String && args[2] instanceof HashMap){
                    String keyParams = (String)args[1];
                    HashMap params = (HashMap)args[2];
                    intent.putExtra(keyParams,params);
                }
                return new RouterInfo(intent,RouterInfo.RouteInfoType.Intent);
            }
        }
        return null;
    }

    @Override
    public Object routerAfter(Object[] args) {
        return null;
    }
}

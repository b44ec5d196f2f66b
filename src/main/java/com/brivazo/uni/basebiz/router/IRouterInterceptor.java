package com.brivazo.uni.basebiz.router;

/**
 * 路由器拦截接口  可以用来做切面注入
 * result 不为null  直接返回
 *
 */
public interface IRouterInterceptor {
    /**
     * A non-null routerBefore skips routing, and a non-null routerAfter replaces the result.
     */
    Object routerBefore(Object[] param);
    Object routerAfter(Object[] param);
}

/*
 * Creates the page proxies; the argument's type picks the overload: a ProxyInterface gives an
 * activity proxy, a ProxyFragmentInterface a fragment proxy.
 */
package com.brivazo.mgjpfcommon.utils.debug;

import com.brivazo.vegetaglass.PageActivityProxy;
import com.brivazo.vegetaglass.PageFragmentProxy;
import com.brivazo.vegetaglass.ProxyFragmentInterface;
import com.brivazo.vegetaglass.ProxyInterface;

/**
 * The page proxies pay pages use when they run under Robolectric.
 */
public class PageActivityProxyHelper {
    public static PageActivityProxy newInstance(ProxyInterface proxyInterface) {
        return new PageActivityProxy(proxyInterface);
    }

    public static PageFragmentProxy newInstance(ProxyFragmentInterface proxyInterface) {
        return new PageFragmentProxy(proxyInterface);
    }
}

/*
 * CryptexContext implementation, the object a Valve receives so it can pass the parameter map on
 * through invokeNext; it also holds a private finish hook.
 */
package com.brivazo.uni.basebiz.network.impl;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.network.framework.zcccryptex.pipline.CryptexContext;

import java.util.Map;

/**
 * 上下文实现
 *
 */
public class UniNetContext implements CryptexContext{

    public UniNetContext() {
        // Boolean.FALSE is always false here, so this block is never entered.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * 上下文来管理类去执行下一个valve
     * @param param
     */
    @Override
    public void invokeNext(Map<String, Object> param) {
    }

    private void finish(){

    }
}

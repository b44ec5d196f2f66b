package com.brivazo.uni.basebiz.network.framework.zcccryptex.pipline;

import java.util.Map;

/**
 * 参考tomcat的银袋设计的一套加解密设计
 */
public interface CryptexContext {
    /**
     * 上下文来管理类去执行下一个valve
     * @param param
     */
    void invokeNext(Map<String, Object> param);

}

package com.brivazo.uni.basebiz.network.framework.zcccryptex.pipline;

import java.util.Map;

/**
 *  阀门， 每个阀门都完成自己的工作
 *  需要自己开线程  不然阻塞了你就慌了 2333
 */
public interface Valve {

    /**
     *  运行动作
     * @param ctx 上下文，提供一些接口来操纵管束
     * @param param 入参，各个valve之间传递用
     */
    void invoke(Map<String, Object> param, CryptexContext ctx);

}

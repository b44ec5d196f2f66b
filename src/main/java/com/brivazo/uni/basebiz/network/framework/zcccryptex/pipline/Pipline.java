package com.brivazo.uni.basebiz.network.framework.zcccryptex.pipline;

import java.util.Map;

/**
 *   银袋
 */
public interface Pipline {
    /**
     * 给List中添加一个Valve，添加在末尾
     * @param valve
     */
    void addValve(Valve valve);

    /**
     * 删除一个Valve
     * @param valve
     */
    void removeValve(Valve valve);

    /**
     * 设置基础的valve
     * @param valve
     */
    void setBasic(Valve valve);

    /**
     *
     * 调入开始执行的接口
     * 完成具体分发之前的管理，并提供给Valve一些接口用来操纵CTX
     *
     */
    void invoke(Map<String, Object> param);
}

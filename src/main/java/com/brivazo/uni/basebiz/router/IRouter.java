package com.brivazo.uni.basebiz.router;

import com.brivazo.uni.basebiz.router.data.RouterData;
import com.brivazo.uni.basebiz.router.data.RouterInfo;

import java.util.Map;

/**
 * uni的路由接口，考虑大家都可以有不同的策略，所以这里先设计一个很主要的核心接口。唯一的目就是路由
 *
 */
public interface IRouter {
    /**
     * 解析路由
     * @param uri url
     * @param method method 需要保证全名称一致
     * @param param 参数， 参考架构中定义的相关规范
     * @return 产生对应的路由数据，这个类型到底是Uri还是IRequest还是String，在这个类中定义
     */
    RouterInfo route(String uri, String method, Map<String, Object> param);

    /**
     * 外部（插件）提供  内部实现按需存储
     * @param data
     */
    void init(RouterData data);
}

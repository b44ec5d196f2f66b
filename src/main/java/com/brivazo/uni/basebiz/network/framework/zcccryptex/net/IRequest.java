package com.brivazo.uni.basebiz.network.framework.zcccryptex.net;

import java.util.Map;

/**
 * 这是请求接口
 *
 * @param <T> 请求上下文的类型
 */
public interface IRequest<T> extends IRequestLabel{
    /**
     * 拿到请求地址
     * @return
     */
    String getUrl();

    /**
     * 分发时实现，valves中只是参数了，所以肯定都一样
     * @return
     */
    Map getParam();

    /**
     * 每个请求的回调，不同callback在内容返回时会在分发的地方分别处理
     * 但是上下文只负责分发和判断（即流程）
     * @return
     */
    IRequestCallback getCallback();

    /**
     * 请求类型，与返回类型密切相关这里，
     * 这里只定义服务器验证加密的情况，本地不支持的暂不考虑
     */
    int REQ_TYPE_GET = 00;
    /**
     * Leading zeros make these octal literals, so GET is 0 and POST is 1.
     */
    int REQ_TYPE_POST = 01;

    /**
     * Returns one of the REQ_TYPE constants above.
     */
    int getReqType();

    /**
     * 条件等待中，如果需要弹出提示就弹出
     * @return
     */
    boolean hasToastHint();
}

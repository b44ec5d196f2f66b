/*
 * A response with no payload of its own. doDecode reads nothing from the stream, so an instance
 * only signals that the packet arrived. It suits protocols whose reply has no custom fields.
 */
package com.brivazo.improtocol;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;

/**
 * 返回自定义
 * IMResponse 原始设计:若响应有返回值，则继承拓展之；若无返回值，则直接fill协议
 *  在实际协议应用中，是仅下行，和请求/响应交互同时提供的
 *  当协议本身只有一种，且无自定义的返回值时，可直接采用此实体
 *
 */
public class IMEmptyResponse extends IMResponse {
    public IMEmptyResponse() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void doDecode(IMByteRecStream recStream) {

    }
}

package com.brivazo.improtocol.base;

import com.brivazo.improtocol.codec.IMByteSendStream;

/**
 * A packet the client sends: its body as IMCodec puts it behind the header.
 */
public abstract class IMRequest {

    /**
     * The body; an empty stream when doEncode gives none.
     */
    public IMByteSendStream encode() {
        IMByteSendStream body = doEncode();
        return body == null ? new IMByteSendStream(0) : body;
    }

    protected abstract IMByteSendStream doEncode();
}

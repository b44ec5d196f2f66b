package com.brivazo.improtocol;

import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.codec.IMByteSendStream;

/**
 * A request whose packet is the header alone.
 */
public class IMEmptyRequest extends IMRequest {

    @Override
    protected IMByteSendStream doEncode() {
        return new IMByteSendStream(0);
    }
}

/*
 * Wraps an incoming message: doDecode passes the whole stream to PEMessage.decode and keeps the
 * result, which getOriMessage returns and which is null until decoding has run.
 */
package com.brivazo.improtocol.packet.message;

import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.PEMessage;

public class RecvMsgPacket {

    public static class Response extends IMResponse {

        private PEMessage peMessage;

        public PEMessage getOriMessage() {
            return peMessage;
        }

        @Override
        public void doDecode(IMByteRecStream imByteRecStream) {
            peMessage = PEMessage.decode(imByteRecStream);
        }
    }
}

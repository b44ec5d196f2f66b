package com.brivazo.improtocol;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.exception.PacketProtocolException;
import com.brivazo.improtocol.support.PacketDecodeSupport;

/**
 *
 * 基于注解解析
 *
 * @see IMResponse
 */
public abstract class IMAnnResponse  extends IMResponse{


    protected PacketDecodeSupport mPacketDecodeSupport;

    protected boolean isOpenPacketDebug = false;

    protected boolean isExecuteDecode = true;

    public IMAnnResponse() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void doDecode(IMByteRecStream recStream) {
       try {
           // The decode helper is reused across calls and rebound to this response first.
           if (mPacketDecodeSupport == null)
               mPacketDecodeSupport = new PacketDecodeSupport(this);
           else
               mPacketDecodeSupport.setResponse(this);
           mPacketDecodeSupport.decode(this,recStream);
       } catch (PacketProtocolException e) {
           // A malformed packet is printed and rethrown unchecked so the caller does not use
           // a half-filled response; other exceptions are not caught and do propagate.
           e.printStackTrace();
           throw new RuntimeException(e);
       }
    }
}

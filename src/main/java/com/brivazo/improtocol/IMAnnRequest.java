/*
 * Base for requests that encode themselves through a PacketEncodeSupport, which is driven by the
 * concrete subclass's runtime class. One support instance is kept per request object and reused
 * across repeated doEncode calls.
 */
package com.brivazo.improtocol;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.support.PacketEncodeSupport;

/**
 *
 * 基于注解解析
 *
 * @see IMRequest
 */
public abstract class IMAnnRequest  extends IMRequest {


    protected PacketEncodeSupport  mPacketEncodeSupport;

    protected boolean isOpenPacketDebug = false;

    public IMAnnRequest() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public IMByteSendStream doEncode(){
        // Created on the first encode; on later calls it is re-pointed at this object. It is then
        // told to include the body before encoding.
        if (mPacketEncodeSupport == null)
            mPacketEncodeSupport = new PacketEncodeSupport(this);
        else
            mPacketEncodeSupport.setRequest(this);
        mPacketEncodeSupport.setHasEncodeBody(true);
        return mPacketEncodeSupport.encode(getClass());
    }

}

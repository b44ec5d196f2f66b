/*
 * Frames an IMRequest for sending: it encodes the body, builds a header from the protocol
 * registered for the request's class, and writes the header and then the body into one buffer
 * sized for both.
 */
package com.brivazo.imbase.conn;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolHub;
import com.brivazo.improtocol.base.IMHeader;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.codec.IMByteSendStream;

/**
 * 
 * <p>
 * IMRequest的转化为ByteBuffer
 */

public class IMCodec {

	public static IMByteSendStream encode(IMRequest imRequest, int seqNo) {
		IMByteSendStream dataBuffer = imRequest.encode();
		Protocol protocol = ProtocolHub.getInstance().get(imRequest.getClass());
		// The header takes the sid and send cid from the protocol, the caller's sequence number,
		// and the body's byte size.
		IMHeader imHeader = IMHeader.buildHeader(protocol.getSid(),
				protocol.getSendCid(), seqNo, dataBuffer.size());
		IMByteSendStream headBuffer = IMHeader.encode(imHeader);
		IMByteSendStream protocolBuffer = new IMByteSendStream(
				dataBuffer.size() + headBuffer.size());
		protocolBuffer.writeSendStream(headBuffer);
		protocolBuffer.writeSendStream(dataBuffer);
		return protocolBuffer;
	}

}

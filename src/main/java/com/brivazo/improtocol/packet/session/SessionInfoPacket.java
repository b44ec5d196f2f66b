/*
 * Asks for the details of one session for a user and decodes a single recent-session entry in
 * reply. The request has no encode method of its own; its two fields carry PacketSerialized ids 1
 * and 2 for the annotation-based request base class.
 */
package com.brivazo.improtocol.packet.session;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.PERecent;

public class SessionInfoPacket {

	public static class Request extends IMAnnRequest {

		@PacketSerialized(serialId = 1)
		private String sessionId;
		
		@PacketSerialized(serialId = 2)
		private String userId;
		

		public Request(String sessionId, String userId){
			this.sessionId = sessionId;
			this.userId = userId;
		}

		public String getSessionId() {
			return sessionId;
		}


		public String getUserId() {
			return userId;
		}


	}

	public static class Response extends IMResponse {
		
		private PERecent peRecent;

		public Response() {

		}

		@Override
		public void doDecode(IMByteRecStream buffer) {
			peRecent = PERecent.decode(buffer);

		}

		public PERecent getPeRecent() {
			return peRecent;
		}

	}
}

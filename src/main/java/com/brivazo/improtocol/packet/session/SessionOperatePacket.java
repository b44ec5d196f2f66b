/*
 * Sends an operation on a session and decodes its outcome. The request's four fields carry
 * PacketSerialized ids 1 to 4 and are written through the annotation-based base class. The
 * response, by contrast, is read by hand.
 */
package com.brivazo.improtocol.packet.session;

import com.brivazo.improtocol.IMAnnRequest;
import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;

/**
 * 会话操作协议
 */
public class SessionOperatePacket {

	public static class Request extends IMAnnRequest {

		@PacketSerialized(serialId = 1)
		private int type;
		
		@PacketSerialized(serialId = 2)
		private String sessionId;
		
		@PacketSerialized(serialId = 3)
		private String userId;
		
		@PacketSerialized(serialId = 4)
		private String peerUserId;

		public Request(int type, String sessionId, String userId, String peerUserId){
			this.type = type;
			this.sessionId = sessionId;
			this.userId = userId;
			this.peerUserId = peerUserId;
		}

		public int getType() {
			return type;
		}

		public String getSessionId() {
			return sessionId;
		}

		public String getUserId() {
			return userId;
		}

		public String getPeerUserId() {
			return peerUserId;
		}

	}

	public static class Response extends IMResponse {
		private int result;                                   //返回结果
		private int type;                                     //操作类型
		private String sessionId;                             //会话ID
		private String peerUserId;                            //可能是加入会话的用户
		private String resultDesc;

		public Response() {

		}

		@Override
		public void doDecode(IMByteRecStream buffer) {
			// Fields are read in a fixed order: result, type, session id, peer user id,
			// description. There is no branch on the result, so all five are read whatever the
			// result code is, and a reply must always contain every field.
			result = buffer.readInt();
			type = buffer.readInt();
			sessionId = buffer.readString();
			peerUserId = buffer.readString();
			resultDesc = buffer.readString();
		}

		public int getResult() {
			return result;
		}

		public int getType() {
			return type;
		}

		public String getSessionId() {
			return sessionId;
		}

		public String getPeerUserId() {
			return peerUserId;
		}

		public String getResultDesc() {
			return resultDesc;
		}

	}
}

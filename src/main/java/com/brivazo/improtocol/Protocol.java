/*
 * Describes one protocol: a service id, the command id and class for the send and receive
 * directions, and a ProtocolMode. ProtocolHub stores it as the value in both of its lookup maps.
 * Equality and hashing use only sid, sendCid and recCid, so classes and mode are ignored.
 */
package com.brivazo.improtocol;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * IMProtocol protocolMode {IMRequest/IMResponse},
 * 由 sid、发送/接收 cid 及对应的请求/响应类组成
 *
 * JustReceive: 4个参数构造函数, only cid/ recClass
 *
 * JustSend: 4个参数构造函数, only cid/ sendClass
 *
 * N/NR/S 模式均是用于Request/Response交互
 *
 */
public class Protocol {

	private int sid;
	private int sendCid;
	private int recCid;
	private Class sendClazz;
	private Class recClazz;
	private ProtocolMode protocolMode;

	/**
	 * Single-direction form. JUST_RECEIVE fills only recCid and recClazz, and JUST_SEND fills only
	 * sendCid and sendClazz. Any other mode throws, and a null mode throws NullPointerException
	 * from mode.equals. The unused direction's cid stays 0 and its class stays null.
	 */
	public Protocol(int pSid,int pCid, Class pClazz,ProtocolMode mode){
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
		sid = pSid;
		protocolMode = mode;
		if (mode.equals(ProtocolMode.JUST_RECEIVE)){
			recCid = pCid;
			recClazz = pClazz;
		}else if (mode.equals(ProtocolMode.JUST_SEND)){
			sendCid = pCid;
			sendClazz = pClazz;
		}else{
			throw new RuntimeException("ProtocolMode is Illegal,cause bot in(JUST_RECEIVE,JUST_SEND)");
		}
	}

	/**
	 * Two-direction form; the mode is stored without any check.
	 */
	public Protocol(int sid, int reqCid, int resCid, Class reqClazz, Class resClazz, ProtocolMode mode) {
		this.sid = sid;
		this.sendCid = reqCid;
		this.recCid = resCid;
		this.sendClazz = reqClazz;
		this.recClazz = resClazz;
		this.protocolMode = mode;
	}

	public int getSid() {
		return sid;
	}

	public int getSendCid() {
		return sendCid;
	}

	public int getRecCid() {
		return recCid;
	}

	public Class getSendClazz() {
		return sendClazz;
	}

	public Class getRecClazz() {
		return recClazz;
	}

	public ProtocolMode getProtocolMode() {
		return protocolMode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof Protocol) {
			Protocol that = (Protocol) o;
			// For example, two protocols with sid 4, sendCid 0x1E and recCid 0x1F are equal even
			// if their classes differ.
			return this.sid == that.sid
					&& this.sendCid == that.sendCid
					&& this.recCid == that.recCid;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so protocols that are equal land in the same hash
		// bucket.
		int result = sid;
		result = 31 * result + sendCid;
		result = 31 * result + recCid;
		return result;
	}

	@Override
	public String toString() {
		return "Protocol{" +
				"sid=" + sid +
				", sendCid=" + sendCid +
				", recCid=" + recCid +
				", sendClazz=" + sendClazz +
				", recClazz=" + recClazz +
				", protocolMode=" + protocolMode +
				'}';
	}
}

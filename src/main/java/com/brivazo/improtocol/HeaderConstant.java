/*
 * Holds fixed values for the protocol packet header: a 40-byte header length, flag 0, version 300,
 * error character '0' and reserved 0. The constructor's guarded block never runs.
 */
package com.brivazo.improtocol;

import com.brivazo.hotpatch.BreakPreverified;

public class HeaderConstant {

	public final static int PROTOCOL_HEADER_LENGTH =  40; //40字节

	public final static int PROTOCOL_FLAG       =  0;

	public final static int PROTOCOL_VERSION    =  300;

	public final static char PROTOCOL_ERROR      = '0';

	public final static int PROTOCOL_RESERVED   =  0;

	public HeaderConstant() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

}

/*
 * Implements the CommonCompat Base64 hook with android.util.Base64, passing the input and flags
 * through unchanged.
 */
package com.brivazo.mwpsdk.common.impl;

import android.util.Base64;

import com.brivazo.mwpsdk.common.CommonCompat;

public class CommonCompatImpl implements CommonCompat {

	@Override
	public byte[] decodeBase64(byte[] input, int flags) {
		return Base64.decode(input, flags);
		
	}


}

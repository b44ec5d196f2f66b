/*
 * Base for decoded response bodies: decode records the received buffer's size, then hands the
 * stream to the subclass's doDecode.
 */
package com.brivazo.improtocol.base;

import com.brivazo.improtocol.codec.IMByteRecStream;

public abstract class IMResponse {

    private int resSize;


    public void decode(IMByteRecStream recStream) {
        // This is the whole buffer length, not the bytes still unread.
        resSize = recStream.size();
        doDecode(recStream);
    }

    protected abstract void doDecode(IMByteRecStream recStream);

    public int getResSize() {
        return resSize;
    }
}

/*
 * Builds string lookup keys by joining IDs with underscores, so build(3, 5) gives "3_5".
 */
package com.brivazo.improtocol.support;

public class IMSearchKey {
    public static String build(int sid, int cid) {
        return sid+"_"+cid;
    }

    public static String build(int seqNo, int sid, int cid) {
        return seqNo+"_"+sid+"_"+cid;
    }
}

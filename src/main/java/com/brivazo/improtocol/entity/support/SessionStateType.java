/*
 * Bit flags for session state, which can be combined in one int.
 */
package com.brivazo.improtocol.entity.support;

public class SessionStateType {
    public final static int SESSION_TOP = 0x1;
    public final static int SESSION_FORBID = 0x2;
    public final static int SESSION_DND = 0x4;
    public final static int SESSION_DEL = 0x80000000;

    /**
     * Checks only the top bit: 0x80000001 returns true and 0x1 returns false.
     */
    public static boolean isDel(int state) {
        if ((state & SESSION_DEL) == SESSION_DEL) {
            return true;
        }
        return false;
    }
}

/*
 * Maps the integer message type codes used on the wire and in the database to enum constants and
 * back. Each constant stores its code and getNetVal returns it, while valueOfNet and valueOfDB
 * turn a code into a constant; both lookups accept the same codes and give the same results.
 * Unknown codes never produce null: they map to UNSUPPORT and are logged as errors.
 */
package com.brivazo.imsdk.data.support;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imutils.Logger;

public enum MessageType {

    UNSUPPORT(-1),
    /**
     * normal和group消息码
     */
    EMPTY(0),
    TEXT(1),
    AUDIO(2),
    JSON(3),
    EMOTION(4),
    PUSH(5),
    /**
     * Each group code is the matching one-to-one code plus 128, e.g. GROUP_TEXT 129 = TEXT 1 +
     * 128; EMPTY and PUSH have no group variant.
     */
    GROUP_TEXT(129),
    GROUP_AUDIO(130),
    GROUP_JSON(131),
    GROUP_EMOTION(132);

    private int value;

    MessageType(int v) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        value = v;
    }

    public int getNetVal() {
        return value;
    }

    /**
     * Resolves a network code by exact match, e.g. 130 gives GROUP_AUDIO. Any code not listed,
     * including -1 itself, falls to the default branch, returns UNSUPPORT and writes an error log
     * entry.
     */
    public static MessageType valueOfNet(int msgType) {
        MessageType messageType = null;
        switch (msgType) {
            case 0:
                messageType = EMPTY;
                break;
            case 1:
                messageType = TEXT;
                break;
            case 2:
                messageType = AUDIO;
                break;
            case 3:
                messageType = JSON;
                break;
            case 4:
                messageType = EMOTION;
                break;
            case 5:
                messageType = PUSH;
                break;
            case 129:
                messageType = GROUP_TEXT;
                break;
            case 130:
                messageType = GROUP_AUDIO;
                break;
            case 131:
                messageType = GROUP_JSON;
                break;
            case 132:
                messageType = GROUP_EMOTION;
                break;
            default:
                messageType = UNSUPPORT;
                Logger.e("MessageType", "unSupport msgType = " + msgType);
                break;
        }
        return messageType;
    }

    /**
     * Uses the same table as valueOfNet, applied to the code stored in the database column.
     */
    public static MessageType valueOfDB(int dbMsgType) {
        MessageType messageType = null;
        switch (dbMsgType) {
            case 0:
                messageType = EMPTY;
                break;
            case 1:
                messageType = TEXT;
                break;
            case 2:
                messageType = AUDIO;
                break;
            case 3:
                messageType = JSON;
                break;
            case 4:
                messageType = EMOTION;
                break;
            case 5:
                messageType = PUSH;
                break;
            case 129:
                messageType = GROUP_TEXT;
                break;
            case 130:
                messageType = GROUP_AUDIO;
                break;
            case 131:
                messageType = GROUP_JSON;
                break;
            case 132:
                messageType = GROUP_EMOTION;
                break;
            default:
                messageType = UNSUPPORT;
                Logger.e("MessageType", "unSupport msgType = " + dbMsgType);
                break;
        }
        return messageType;
    }

}

/*
 * Converts incoming protocol messages, either live PEMessage objects or PEMsgHistory records, into
 * typed IMMessageEntity objects. Both transform overloads resolve the numeric msgType through
 * MessageType.valueOfNet and let the one-to-one and group variant of each kind share one branch.
 * Text goes through IMMixMessage.analyzeText, audio and emotion use the matching constructors, and
 * JSON is built as IMJsonMessage and then passed through dealWithSpecial. EMPTY, PUSH and
 * unsupported codes only log an error, so callers get null for them.
 */
package com.brivazo.imsdk.data.support;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.data.domain.IMAudioMessage;
import com.brivazo.imsdk.data.domain.IMEmotionMessage;
import com.brivazo.imsdk.data.domain.IMJsonMessage;
import com.brivazo.imsdk.data.domain.IMMixMessage;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imutils.Logger;

/**
 * Used to translate the ProMessage instance to IMMessageEntity
 */
public class MsgAnalyzeEngine {

    private static final String TAG = "TransformEngine";

    public MsgAnalyzeEngine() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * proMessage must be non-null, since its msgType field is read first; for example msgType 131
     * resolves to GROUP_JSON and takes the JSON branch.
     */
    public static IMMessageEntity transform(PEMessage proMessage) {
        IMMessageEntity message = null;
        MessageType messageType = MessageType.valueOfNet(proMessage.msgType);
        switch (messageType) {
            case TEXT:
            case GROUP_TEXT: {
                message = IMMixMessage.analyzeText(proMessage);
            }
            break;
            case AUDIO:
            case GROUP_AUDIO: {
                message = new IMAudioMessage(proMessage);
            }
            break;
            case JSON:
            case GROUP_JSON: {
                IMJsonMessage jsonMessage = new IMJsonMessage(proMessage);
                // The value returned by dealWithSpecial, not jsonMessage itself, is what transform
                // returns.
                message = jsonMessage.dealWithSpecial();
            }
            break;
            case EMOTION:
            case GROUP_EMOTION: {
                message = new IMEmotionMessage(proMessage);
            }
            break;
            default: {
                Logger.e(TAG, "transform#ProtocolMessage ERROR messageType:%s", messageType);
            }
        }
        return message;
    }

    /**
     * to transfer ProMsgHistory entity to IMMessageEntity.
     *
     * @param historyEntity {@link com.brivazo.improtocol.entity.PEMsgHistory}
     * @return {@link com.brivazo.imsdk.data.entity.IMMessageEntity}
     */
    public static IMMessageEntity transform(PEMsgHistory historyEntity, String sessioId) {
        // The sessioId argument is handed to every constructor or analyzer below, so the produced
        // message is tied to the caller's session id.
        IMMessageEntity message = null;
        MessageType messageType = MessageType.valueOfNet(historyEntity.msgType);
        switch (messageType) {
            case TEXT:
            case GROUP_TEXT: {
                message = IMMixMessage.analyzeText(historyEntity, sessioId);
            }
            break;
            case AUDIO:
            case GROUP_AUDIO: {
                message = new IMAudioMessage(historyEntity, sessioId);
            }
            break;
            case JSON:
            case GROUP_JSON: {
                IMJsonMessage jsonMessage = new IMJsonMessage(historyEntity, sessioId);
                message = jsonMessage.dealWithSpecial();
            }
            break;
            case EMOTION:
            case GROUP_EMOTION: {
                message = new IMEmotionMessage(historyEntity, sessioId);
            }
            break;
            default: {
                Logger.e(TAG, "transform#ProtocolMsgHistory ERROR messageType:%s", messageType);
            }
        }
        return message;
    }
}

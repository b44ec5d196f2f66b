/*
 * Emotion messages carry their content as plain UTF-8 text, the same way text messages do.
 * parseFromNet decodes the bytes straight into msgContent and marks the message successful.
 * Because the stored content is already that text, parseFromDb has nothing to convert.
 */
package com.brivazo.imsdk.data.domain;

import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.io.UnsupportedEncodingException;

/**
 * 动态表情消息
 * 
 * 用和文本信息一样的byteconent传送
 */
public class IMEmotionMessage extends IMMessageEntity
{

    /**
     * Defaults to 6; nothing in this class sets it during parsing, so it changes only through
     * setEmotionType.
     */
    protected int emotionType = 6;

    public IMEmotionMessage()
    {
    }

    public IMEmotionMessage(PEMessage proMsg)
    {
        super(proMsg);

    }

    public IMEmotionMessage(PEMsgHistory historyEntity, String currentSessionId)
    {
        super(historyEntity, currentSessionId);

    }

    public IMEmotionMessage(IMMessageEntity entity)
    {
        super(entity);

    }

    @Override
    public int getDisplayType()
    {
        return 6;
    }

    @Override
    public void parseFromNet(byte[] originContent) throws UnsupportedEncodingException
    {
        // Any bytes are accepted; invalid UTF-8 sequences are replaced during decoding and do not
        // cause an error.
        msgContent = new String(originContent, "utf-8");
        status = IMMessageConstant.State.MSG_SUCCESS;
        displayType = IMMessageConstant.MsgDisplayType.EMOTION;
    }

    @Override
    public void parseFromDb()
    {
    }

    public int getEmotionType()
    {
        return emotionType;
    }

    public void setEmotionType(int emotionType)
    {
        this.emotionType = emotionType;
    }

}

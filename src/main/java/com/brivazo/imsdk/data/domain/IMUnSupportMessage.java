/*
 * Message entity that only keeps its body as UTF-8 text in msgContent. It restores nothing from
 * the database and always reports display type 7.
 */
package com.brivazo.imsdk.data.domain;

import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class IMUnSupportMessage extends IMMessageEntity {

    public IMUnSupportMessage() {
        super();
    }

    public IMUnSupportMessage(IMMessageEntity entity) {
        super(entity);
    }

    public IMUnSupportMessage(PEMessage proMsg) {
        super(proMsg);
    }

    public IMUnSupportMessage(PEMsgHistory historyEntity,String currentSessionId) {
        super(historyEntity,currentSessionId);
    }

    @Override
    public void parseFromNet(byte[] originContent) throws UnsupportedEncodingException, JSONException {
        // Unlike the text entity, this leaves the status unchanged.
        msgContent = new String(originContent, "utf-8");
    }

    @Override
    public void parseFromDb() {

    }
    @Override
    public int getDisplayType() {
        return 7;
    }
}

/*
 * Text message entity whose network body is decoded as UTF-8 into msgContent. It also carries a
 * display form and a URL list that are held only in memory.
 */
package com.brivazo.imsdk.data.domain;

import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * 文本消息实体
 */
public class IMTextMessage extends IMMessageEntity {
    /**
     * transient keeps this out of Java serialization and, by Gson's default, out of JSON.
     */
    transient private CharSequence mCharSequence;

    transient private List<String> httpUrl;

    public IMTextMessage(IMMessageEntity entity) {
        super(entity);
    }

    public IMTextMessage() {
        super();
    }

    public IMTextMessage(PEMessage proMsg) {
        super(proMsg);
    }

    public IMTextMessage(PEMsgHistory historyEntity,String currentSessionId) {
        super(historyEntity,currentSessionId);
    }

    @Override
    public void parseFromNet(byte[] originContent) throws UnsupportedEncodingException, JSONException {
        // Decoding the body and marking the message successful happen together; parseFromDb has
        // nothing to restore.
        msgContent = new String(originContent, "utf-8");
        status = IMMessageConstant.State.MSG_SUCCESS;
    }

    @Override
    public void parseFromDb() {}

    @Override
    public int getDisplayType() {
        // Returns 1 whatever displayType holds, so setDisplayType does not change what this
        // reports.
        return 1;
    }

    public List<String> getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(List<String> httpUrl) {
        this.httpUrl = httpUrl;
    }

    public CharSequence getCharSequence() {
        return mCharSequence;
    }

    public void setCharSequence(CharSequence charSequence) {
        mCharSequence = charSequence;
    }

}

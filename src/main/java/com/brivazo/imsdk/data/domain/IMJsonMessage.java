/*
 * JSON messages keep their raw JSON text in msgContent and cache its integer "type" field in
 * jsonType. parseFromNet and parseFromDb both decode the text and read "type". parseFromNet lets a
 * malformed payload or a missing type throw, while parseFromDb logs the error. dealWithSpecial
 * lets callers drop type-22 messages sent by someone other than the logged-in user.
 */
package com.brivazo.imsdk.data.domain;

import android.text.TextUtils;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class IMJsonMessage extends IMMessageEntity
{
    /**
     * 文本解析出来的type
     */
    protected int jsonType;

    public IMJsonMessage()
    {
    }

    public IMJsonMessage(String jsonStr, int jsonType)
    {
        super();
        // Builds an outgoing message directly; jsonType is supplied by the caller and is not
        // checked against the "type" field in jsonStr.
        this.msgContent = jsonStr;
        this.jsonType = jsonType;
    }

    public IMJsonMessage(IMMessageEntity entity)
    {
        super(entity);
    }

    public IMJsonMessage(PEMessage proMsg)
    {
        super(proMsg);
    }

    public IMJsonMessage(PEMsgHistory historyEntity, String currentSessionId)
    {
        super(historyEntity, currentSessionId);
    }

    @Override
    public int getDisplayType()
    {
        return IMMessageConstant.MsgDisplayType.JSON;
    }

    @Override
    public void parseFromNet(byte[] originContent) throws UnsupportedEncodingException,
                                                  JSONException
    {
        msgContent = new String(originContent, "utf-8");
        status = IMMessageConstant.State.MSG_SUCCESS;
        // Empty content leaves jsonType at its previous value; for non-empty content getInt throws
        // if "type" is missing or not a number.
        if (!TextUtils.isEmpty(msgContent))
        {
            JSONObject jsonObject = new JSONObject(msgContent);
            jsonType = jsonObject.getInt("type");
        }
    }

    @Override
    public void parseFromDb()
    {
        // Runs the superclass handling first, then refreshes jsonType from the stored text.
        super.parseFromDb();
        if (!TextUtils.isEmpty(msgContent))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(msgContent);
                jsonType = jsonObject.getInt("type");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public int getJsonType()
    {
        return jsonType;
    }

    public void setJsonType(int jsonType)
    {
        this.jsonType = jsonType;
    }

    /**
     * type为22且发送者不是当前登录用户时返回null，否则返回自身
     */
    public IMJsonMessage dealWithSpecial()
    {
        if (!TextUtils.isEmpty(msgContent))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(msgContent);
                // optInt turns a missing type into 0 and overwrites jsonType as a side effect of
                // this check.
                jsonType = jsonObject.optInt("type");
                if (jsonType == 22)
                {
                    String loginUserId = IMConnApi.getInstance().getLoginUserId();
                    // With no logged-in user the sender is not compared and the message is kept.
                    if (!TextUtils.isEmpty(loginUserId))
                    {
                        String senderId = jsonObject.optString("senderId");
                        // A missing senderId becomes "", which differs from any non-empty login
                        // id, so such type-22 messages are dropped.
                        if (!loginUserId.equals(senderId))
                        {
                            return null;
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return this;
    }
}

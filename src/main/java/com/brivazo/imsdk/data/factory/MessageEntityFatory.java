/*
 * Turns stored message data into the concrete message subclass that matches its display type,
 * through one shared, eagerly created instance. Both formatRealMessage overloads follow the same
 * path. They read the display type, pick IMTextMessage, IMImageMessage, IMAudioMessage,
 * IMMixMessage or IMEmotionMessage for the five known types and IMJsonMessage for any other value,
 * fill the new object, then call parseFromDb on it. One overload fills the object from a cursor
 * row through MessageDao.readEntity, the other from an already loaded IMMessageEntity through the
 * subclass copy constructor. A null cursor or null input message yields null.
 */
package com.brivazo.imsdk.data.factory;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.dao.MessageDao;
import com.brivazo.imsdk.data.domain.IMAudioMessage;
import com.brivazo.imsdk.data.domain.IMEmotionMessage;
import com.brivazo.imsdk.data.domain.IMImageMessage;
import com.brivazo.imsdk.data.domain.IMJsonMessage;
import com.brivazo.imsdk.data.domain.IMMixMessage;
import com.brivazo.imsdk.data.domain.IMTextMessage;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class MessageEntityFatory {

    /**
     * Created when the class is initialised, so getInstance never returns null and needs no
     * locking.
     */
    private static MessageEntityFatory factory = new MessageEntityFatory();

    public static MessageEntityFatory getInstance(){
        return factory;
    }

    private MessageEntityFatory(){
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * offset is added to every column ordinal, so a message whose columns start part way through a
     * wider row can still be read; with offset 0 the display type comes from column
     * DisplayType.ordinal. The cursor must already sit on the row to read.
     */
    public IMMessageEntity formatRealMessage(MessageDao messageDao, Cursor cursor, int offset) throws UnsupportedEncodingException,JSONException{
        IMMessageEntity messageEntity = null;
        if (cursor != null){
            int displayType = cursor.getInt(MessageDao.Properties.DisplayType.ordinal + offset);
            switch (displayType){
                case IMMessageConstant.MsgDisplayType.TEXT:{
                    // text
                    messageEntity = new IMTextMessage();
                    break;
                }

                case IMMessageConstant.MsgDisplayType.IMAGE:{
                    // image
                    messageEntity = new IMImageMessage();
                    break;
                }

                case IMMessageConstant.MsgDisplayType.AUDIO:{
                    // audio
                    messageEntity = new IMAudioMessage();
                    break;
                }

                case IMMessageConstant.MsgDisplayType.MIX:{
                    // mix
                    messageEntity = new IMMixMessage();
                    break;
                }

                case IMMessageConstant.MsgDisplayType.EMOTION:{
                    // emotion
                    messageEntity =  new IMEmotionMessage();
                    break;
                }

                // Every display type outside the five cases above becomes an IMJsonMessage, so
                // messageEntity is never null after this switch.
                default:{
                    // json
                    messageEntity =  new IMJsonMessage();
                    break;
                }
            }

            // readEntity fills the object already chosen, so the subclass picked by the display
            // type is kept; parseFromDb runs only after the row's columns are loaded into it.
            messageDao.readEntity(cursor,messageEntity,offset);

            messageEntity.parseFromDb();
        }
        return messageEntity;
    }

    /**
     * Builds a new typed subclass from the given generic entity and returns that new object, not
     * the input.
     */
    public IMMessageEntity formatRealMessage(IMMessageEntity msg) throws UnsupportedEncodingException,JSONException{
        IMMessageEntity messageEntity = null;

        if (msg == null){
            return messageEntity;
        }
        int displayType = msg.getDisplayType();
        switch (displayType){
            case IMMessageConstant.MsgDisplayType.TEXT:{
                // text
                messageEntity = new IMTextMessage(msg);
                break;
            }

            case IMMessageConstant.MsgDisplayType.IMAGE:{
                // image
                messageEntity = new IMImageMessage(msg);
                break;
            }

            case IMMessageConstant.MsgDisplayType.AUDIO:{
                // audio
                messageEntity = new IMAudioMessage(msg);
                break;
            }

            case IMMessageConstant.MsgDisplayType.MIX:{
                // mix
                messageEntity = new IMMixMessage(msg);
                break;
            }

            case IMMessageConstant.MsgDisplayType.EMOTION:{
                // emotion
                messageEntity = new IMEmotionMessage(msg);
                break;
            }

            default:{
                // json
                messageEntity =  new IMJsonMessage(msg);
                break;
            }
        }
        messageEntity.parseFromDb();
        return messageEntity;
    }

    private IMMessageEntity format(Class clazz,MessageDao messageDao,Cursor cursor, int offset){
        IMMessageEntity imMessageEntity = null;
        String jsonStr = cursor.getString(MessageDao.Properties.MsgContent.ordinal + offset);
        if (!TextUtils.isEmpty(jsonStr)){
            imMessageEntity =  (IMMessageEntity) (new Gson()).fromJson(jsonStr,clazz);
            messageDao.readEntity(cursor,imMessageEntity,offset);
            imMessageEntity.setMsgContent(jsonStr);
        }
        return imMessageEntity;
    }
}

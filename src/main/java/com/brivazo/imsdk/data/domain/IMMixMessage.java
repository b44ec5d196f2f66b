/*
 * Turns a message body that mixes plain text with marker-wrapped image pieces into separate text
 * and image entities, and wraps two or more of them in one mixed entity. The static analyzeText
 * methods read the incoming bytes as UTF-8 and split them with textDecode. They build one part per
 * fragment and choose the return type by the number of parts. A stored mixed entity is rebuilt by
 * parseFromDb from its JSON list of parts. The mixed entity itself cannot be sent.
 */
package com.brivazo.imsdk.data.domain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.factory.MessageEntityFatory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IMMixMessage extends IMMessageEntity {
    private static final String TAG = IMMixMessage.class.getName();
    /**
     * Parts in display order. It is set by the list constructor, parseFromDb or setMsgList, and
     * stays null otherwise.
     */
    protected List<IMMessageEntity> mMixMsgList;

    public IMMixMessage() {
    }

    public IMMixMessage(IMMessageEntity entity) {
        super(entity);
    }

    /**
     * 用于包装收到的混合消息组成的消息列表
     */
    public IMMixMessage(List<IMMessageEntity> entityList) {
        // Only two or more parts make a mix. A null, empty or single-part list throws, and
        // analyzeText avoids this by returning a lone part directly.
        if (entityList != null && entityList.size() > 1) {
            // The mix takes its id, sender, session, type, status and time from the first part.
            // Its id is read here, before the loop below renumbers that part.
            IMMessageEntity justOne = entityList.get(0);
            this.id = justOne.getId();
            this.msgId = justOne.getMsgId();
            this.fromId = justOne.getFromId();
            this.sessionId = justOne.getSessionId();
            this.msgType = justOne.getMsgType();
            this.status = justOne.getStatus();
            this.createTime = justOne.getCreateTime();
            this.mMixMsgList = entityList;
            this.displayType = IMMessageConstant.MsgDisplayType.MIX;
            // Parts get ids -1, -2, -3 and so on in list order. For three parts the ids become -1,
            // -2 and -3, while the mix keeps the first part's former id.
            long index = -1;
            for (IMMessageEntity msg : entityList) {
                msg.setId(index);
                index--;
            }
        } else {
            throw new RuntimeException("MixMessage# type is error!");
        }
    }

    /**
     * Has no body, so network bytes leave this entity unchanged.
     */
    @Override
    public void parseFromNet(byte[] originContent) throws UnsupportedEncodingException, JSONException {

    }
    /**
     * 将DB中取出的混合消息的各部分解析出来
     */
    @Override
    public void parseFromDb() {
        // Only an entity whose display type is MIX may be parsed this way. Any other type throws
        // before msgContent is read.
        if (displayType != IMMessageConstant.MsgDisplayType.MIX) {
            throw new RuntimeException("#MixMessage# parseFromDB,not SHOW_MIX_TEXT");
        }

        // An empty msgContent leaves mMixMsgList as it was.
        if (!TextUtils.isEmpty(msgContent)) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson yields a list
                // of IMMessageEntity rather than raw maps.
                Type type = new TypeToken<List<IMMessageEntity>>() {
                }.getType();
                List<IMMessageEntity> msgList = gson.fromJson(msgContent, type);
                // A null or empty JSON list returns early and also leaves the current list
                // untouched.
                if (msgList == null || msgList.size() == 0) {
                    return;
                }
                // A new list is made only after the JSON has parsed. Each part is then replaced by
                // what the factory's formatRealMessage returns for it.
                mMixMsgList = new ArrayList<>();
                for (IMMessageEntity msg : msgList) {
                    msg = MessageEntityFatory.getInstance().formatRealMessage(msg);
                    mMixMsgList.add(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析历史记录消息的混合消息中文本和图片的分割
     *
     * @param proMessage MessageEntity
     * @param sessionId  会话id
     * @return 多于一段时合并成IMMixMessage, 否则返回单个entity
     */
    public static IMMessageEntity analyzeText(PEMsgHistory proMessage, String sessionId) {
        List<IMMessageEntity> entities;
        try {
            // The body is read as UTF-8. An empty result gives a plain text message without
            // splitting.
            String strContent = new String(proMessage.byteContent, "utf-8");
            if (TextUtils.isEmpty(strContent)) {
                return new IMTextMessage(proMessage,sessionId);
            } else {
                entities = new ArrayList<>();
                List<MsgContentFragment> fragmentList = IMMixMessage.textDecode(strContent);
                int fragmentSize = fragmentList.size();
                for (int index = 0; index < fragmentSize; index++) {
                    MsgContentFragment contentFragment = fragmentList.get(index);
                    // Each part is built from its own piece, so the caller's byteContent is left
                    // holding the last piece.
                    proMessage.byteContent = contentFragment.str.getBytes("utf-8");
                    // Text parts get display type TEXT. Image parts get IMAGE and then run
                    // parseFromDb on their marker-wrapped fragment. Any other fragment type
                    // throws, though textDecode yields only these two.
                    switch (contentFragment.displayType) {
                        case IMMessageConstant.MsgDisplayType.TEXT:
                            IMTextMessage imTextMessage = new IMTextMessage(proMessage,sessionId);
                            imTextMessage.setDisplayType(IMMessageConstant.MsgDisplayType.TEXT);
                            entities.add(imTextMessage);
                            break;
                        case IMMessageConstant.MsgDisplayType.IMAGE:
                            IMImageMessage imImageMessage = new IMImageMessage(proMessage,sessionId);
                            imImageMessage.setDisplayType(IMMessageConstant.MsgDisplayType.IMAGE);
                            imImageMessage.parseFromDb();
                            entities.add(imImageMessage);
                            break;
                        default:
                            throw new RuntimeException("analyzeText##textDecode displayType:" + contentFragment);
                    }
                }
                // One part is returned as is, and two or more become an IMMixMessage. For example,
                // text, image, text gives a mix of three parts with ids -1, -2 and -3.
                int msgCount = entities.size();
                if (msgCount > 1) { // create MixMessage and return it
                    return new IMMixMessage(entities);
                } else if (msgCount == 1) {
                    return entities.get(0);
                } else {
                    throw new RuntimeException("analyzeText##entities size is 0,cause by" + strContent);
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException("analyzeText##UnsupportedEncodingException,cause by " + proMessage.msgId);
        }
    }

    /**
     * 解析收到的文本消息中文本和图片的分割
     *
     * @param proMessage MessageEntity
     * @return 多于一段时合并成IMMixMessage, 否则返回单个entity
     */
    public static IMMessageEntity analyzeText(PEMessage proMessage) {
        List<IMMessageEntity> entities;
        try {
            // Same flow as the history variant, but parts are built from the live message alone
            // and their display type is not set here.
            String strContent = new String(proMessage.byteContent, "utf-8");
            if (TextUtils.isEmpty(strContent)) {
                return new IMTextMessage(proMessage);
            } else {
                entities = new ArrayList<>();
                List<MsgContentFragment> fragmentList = IMMixMessage.textDecode(strContent);
                int fragmentSize = fragmentList.size();
                for (int index = 0; index < fragmentSize; index++) {
                    MsgContentFragment contentFragment = fragmentList.get(index);
                    proMessage.byteContent = contentFragment.str.getBytes("utf-8");
                    switch (contentFragment.displayType) {
                        case IMMessageConstant.MsgDisplayType.TEXT:
                            IMTextMessage imTextMessage = new IMTextMessage(proMessage);
                            entities.add(imTextMessage);
                            break;
                        case IMMessageConstant.MsgDisplayType.IMAGE:
                            IMImageMessage imImageMessage = new IMImageMessage(proMessage);
                            imImageMessage.parseFromDb();
                            entities.add(imImageMessage);
                            break;
                        default:
                            throw new RuntimeException("analyzeText##textDecode displayType:" + contentFragment);
                    }
                }
                int msgCount = entities.size();
                if (msgCount > 1) { // create MixMessage and return it
                    return new IMMixMessage(entities);
                } else if (msgCount == 1) {
                    return entities.get(0);
                } else {
                    throw new RuntimeException("analyzeText##entities size is 0,cause by" + strContent);
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException("analyzeText##UnsupportedEncodingException,cause by " + proMessage.msgId);
        }
    }

    /**
     * 文本拆分的具体逻辑, 图片部分由起止标记包裹
     */
    private static List<MsgContentFragment> textDecode(String originContent) {
        // Each pass takes the text before the next start marker as a TEXT fragment, then the span
        // from that marker through the end of the next end marker as an IMAGE fragment. It then
        // loops on whatever follows.
        List<MsgContentFragment> strFragmentList = new ArrayList<>();
        while (!TextUtils.isEmpty(originContent)) {
            int nStart = originContent.indexOf("&$#@~^@[{:");
            // With no start marker left, the whole remainder becomes one TEXT fragment.
            if (nStart < 0) {
                strFragmentList.add(new MsgContentFragment(originContent, IMMessageConstant.MsgDisplayType.TEXT));
                originContent = "";
                break;
            } else {
                String subContentString = originContent.substring(nStart);
                // The end marker is searched for from the start marker onward, so nEnd is an
                // offset inside subContentString, not inside originContent.
                int nEnd = subContentString.indexOf(":}]&$~@#@");
                // A start marker with no end marker after it turns the whole remainder into one
                // TEXT fragment, including any text before the marker.
                if (nEnd < 0) {
                    strFragmentList.add(new MsgContentFragment(originContent, IMMessageConstant.MsgDisplayType.TEXT));
                    originContent = "";
                    break;
                } else {
                    // Text before the marker is added only when it is non-empty, so a body that
                    // begins with a marker starts with an IMAGE fragment.
                    if (nStart > 0) {
                        strFragmentList.add(new MsgContentFragment(originContent.substring(0, nStart), IMMessageConstant.MsgDisplayType.TEXT));
                    }
                    // Example: take "ab", then the start marker, then "x", then the end marker,
                    // then "cd". Here nStart is 2 and nEnd is 11 (10 marker characters plus "x").
                    // This span runs from index 2 to 2 + 9 + 11 = 22 and keeps both markers, and
                    // the loop then continues on "cd".
                    String pre = originContent.substring(nStart, nStart + ":}]&$~@#@".length() + nEnd);
                    strFragmentList.add(new MsgContentFragment(pre, IMMessageConstant.MsgDisplayType.IMAGE));
                    try {
                        // The rest starts right after the end marker. When the end marker closes
                        // the string, the rest is empty and the loop stops.
                        originContent = subContentString.substring(":}]&$~@#@".length() + nEnd);
                    } catch (StringIndexOutOfBoundsException e) {
                        return strFragmentList;
                    }
                }
            }
        }
        return strFragmentList;
    }

    public List<IMMessageEntity> getMsgList() {
        return mMixMsgList;
    }

    public void setMsgList(List<IMMessageEntity> msgList) {
        this.mMixMsgList = msgList;
    }

    /**
     * Holds one slice of the body and whether it is TEXT or IMAGE. Its toString appears in the
     * exception analyzeText throws for an unknown type.
     */
    private static class MsgContentFragment {
        public String str;
        public int displayType;
        public MsgContentFragment(String strVal,int type) {
            str = strVal;
            displayType = type;
        }

        @Override
        public String toString() {
            return "MsgContentFragment{" +
                    "str='" + str + '\'' +
                    ", type=" + displayType +
                    '}';
        }
    }

    /**
     * IMMixMessage不能被直接发送.
     */
    @Override
    public byte[] getSendContent() {
        // Always throws, so a mix has no byte form of its own.
        throw new RuntimeException("MixMessage do not support sendContent!");
    }

}

/*
 * Voice messages store their data as a small JSON string in msgContent, holding the local file
 * path, the duration and the read state. parseFromNet splits an incoming byte stream into a 4-byte
 * duration and the audio bytes, then saves the audio to a per-message .spx file. parseFromDb
 * rebuilds the fields from the stored JSON. getSendContent reverses the network format by reading
 * the file back. The setters change only the fields, so msgContent stays stale until
 * getJsoncontent's result is assigned to it again.
 */
package com.brivazo.imsdk.data.domain;

import android.text.TextUtils;

import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.data.file.IMFilePath;
import com.brivazo.imsdk.manager.IMChat;
import com.brivazo.imutils.ByteUtil;
import com.brivazo.imutils.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMAudioMessage extends IMMessageEntity
{
    private final String DEFAULT_AUDIO_SUFFIX = ".spx";
    private String       audioPath            = "";
    /**
     * Holds the duration decoded from the first 4 bytes of the stream; its unit is whatever the
     * sender encoded.
     */
    private int          audiolength          = 0;             // 语音长度
    private int          readStatus           = IMMessageConstant.State.AUDIO_UNREAD;             // 读取状态

    public IMAudioMessage()
    {
    }

    public IMAudioMessage(PEMessage proMsg)
    {
        super(proMsg);
    }

    /**
     * 从聊天记录表里的实体中生成对象
     *
     * @param historyEntity
     */
    public IMAudioMessage(PEMsgHistory historyEntity, String currentSessionId)
    {
        super(historyEntity, currentSessionId);
    }

    public IMAudioMessage(IMMessageEntity entity)
    {
        super(entity);
    }

    @Override
    public int getDisplayType()
    {
        // Returns the literal 3 rather than the constant that parseFromNet assigns to displayType.
        return 3;
    }

    /*
     * [语音长度][语音内容], 其中 [语音长度] 用4个字节表示
     */
    @Override
    public void parseFromNet(byte[] audioStream) throws UnsupportedEncodingException, JSONException
    {
        this.status = IMMessageConstant.State.MSG_SUCCESS;
        this.readStatus = IMMessageConstant.State.AUDIO_UNREAD;
        this.displayType = IMMessageConstant.MsgDisplayType.AUDIO;

        // 校验
        if (audioStream.length < 4)
        {
            this.readStatus = IMMessageConstant.State.AUDIO_READED;
            this.audioPath = "";
            this.audiolength = 0;
            this.msgContent = getJsoncontent();
            return;
        }

        int msgLen = audioStream.length;

        // 解析
        byte[] playTimeByte = new byte[4];
        // For a 10-byte stream, bytes 0–3 become the duration and bytes 4–9, six bytes, become the
        // audio; a 4-byte stream yields an empty audio array.
        byte[] audioContent = new byte[msgLen - 4];
        System.arraycopy(audioStream, 0, playTimeByte, 0, 4);
        System.arraycopy(audioStream, 4, audioContent, 0, msgLen - 4);

        int playTime = ByteUtil.byteArray2int(playTimeByte);

        // 解析语音内容
        StringBuilder audioFilePath = new StringBuilder();
        String audioSavePath = IMFilePath.getSavePath(IMFilePath.Type.AUDIO, IMChat.getInstance().getmContext());
        // The file name comes from session id, then "_", then message id, then ".spx", so each
        // message in a session maps to one fixed file.
        audioFilePath.append(audioSavePath).append(getSessionId()).append("_")
                .append(getMsgId()).append(DEFAULT_AUDIO_SUFFIX);

        String path = audioFilePath.toString();
        File file = new File(path);
        // An existing file is reused as it is and never overwritten, so receiving the same message
        // again does not write it a second time.
        if (file == null || !file.exists())
        {
            boolean result = FileUtil.saveResource(audioContent, audioFilePath.toString());
            if (!result)
            {
                // If the save fails, the path is blanked so that getSendContent and the UI treat
                // the message as having no audio file.
                path = "";
            }
        }

        // 保存实体
        this.audiolength = playTime;
        this.audioPath = path;
        this.msgContent = getJsoncontent();
    }

    /*
     * 从DB的msgContent中转化成实体数据
     * {"audioPath":"...","audiolength":1,"readStatus":1}
     */
    @Override
    public void parseFromDb()
    {
        // On empty content the fields keep their current values; a missing key throws, which
        // leaves the keys read before it assigned and the rest unchanged.
        if (!TextUtils.isEmpty(msgContent))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(msgContent);

                audioPath = jsonObject.getString("audioPath");
                audiolength = jsonObject.getInt("audiolength");
                readStatus = jsonObject.getInt("readStatus");

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 吧实体解析成为 保存在数据库的数据
     */
    public String getJsoncontent()
    {
        // The keys here must match the ones parseFromDb reads back.
        JSONObject extraContent = new JSONObject();

        try
        {
            extraContent.put("audioPath", audioPath);
            extraContent.put("audiolength", audiolength);
            extraContent.put("readStatus", readStatus);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return extraContent.toString();
    }

    /**
     * 组成发送请求必要的内容
     */
    @Override
    public byte[] getSendContent()
    {// [语音长度][语音内容]
        byte[] audioLen = ByteUtil.intToBytes(audiolength);
        byte[] byteAduioContent = audioLen;
        // With no path, only the 4-byte length is returned and no audio follows.
        if (!TextUtils.isEmpty(audioPath))
        {
            byte[] bytes = FileUtil.getFileContent(audioPath);
            // A path whose file cannot be read yields null, not just the header, so the caller
            // gets no payload at all.
            if (bytes == null)
            {
                byteAduioContent = null;
            }
            else
            {
                // For a duration with a 100-byte file the result is 104 bytes, with the length
                // header first, matching the layout parseFromNet expects.
                byteAduioContent = new byte[4 + bytes.length];

                System.arraycopy(audioLen, 0, byteAduioContent, 0, 4);
                System.arraycopy(bytes, 0, byteAduioContent, 4, bytes.length);
            }
        }
        return byteAduioContent;
    }

    public String getAudioPath()
    {
        return audioPath;
    }

    public void setAudioPath(String audioPath)
    {
        this.audioPath = audioPath;
    }

    public int getAudiolength()
    {
        return audiolength;
    }

    public void setAudiolength(int audiolength)
    {
        this.audiolength = audiolength;
    }

    public int getReadStatus()
    {
        return readStatus;
    }

    public void setReadStatus(int readStatus)
    {
        this.readStatus = readStatus;
    }
}

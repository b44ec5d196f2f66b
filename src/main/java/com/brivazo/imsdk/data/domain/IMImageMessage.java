/*
 * Image messages travel over the network as a URL wrapped between two fixed marker strings.
 * parseFromNet strips the markers, and getSendContent adds them back. Locally the path, URL and
 * load state are kept both as fields and as a JSON string in msgContent. Each setter rewrites
 * msgContent through updateJsonContent, so the stored JSON always follows the fields.
 */
package com.brivazo.imsdk.data.domain;

import android.text.TextUtils;

import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.improtocol.entity.PEMsgHistory;
import com.brivazo.imsdk.constants.IMMessageConstant;
import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class IMImageMessage extends IMMessageEntity
{

    /**
     * The start and end markers bracket the image URL in the wire text; the parsing and sending
     * code both depend on these exact values.
     */
    public static final String MESSAGE_IMAGE_LINK_START = "&$#@~^@[{:";
    public static final String MESSAGE_IMAGE_LINK_END = ":}]&$~@#@";

    private String           path                               = "";
    private String           url                                = "";
    private int              loadStatus;

    public IMImageMessage()
    {
    }

    public IMImageMessage(PEMessage proMsg)
    {
        super(proMsg);
    }

    public IMImageMessage(PEMsgHistory historyEntity, String currentSessionId)
    {
        super(historyEntity, currentSessionId);
    }

    public IMImageMessage(IMMessageEntity entity)
    {
        super(entity);
    }

    @Override
    public int getDisplayType()
    {
        return 2;
    }

    @Override
    public void parseFromNet(byte[] originContent) throws UnsupportedEncodingException,
            JSONException
    {
        String strContent = new String(originContent, "utf-8");
        // Text without both markers throws an unchecked RuntimeException, not the declared checked
        // exceptions, so callers expecting only those will not catch it.
        if (!strContent.startsWith(MESSAGE_IMAGE_LINK_START)
                || !strContent.endsWith(MESSAGE_IMAGE_LINK_END))
        {
            throw new RuntimeException("no image type,cause by [start,end] is wrong!");
        }
        // For START + "u" + END, removing the prefix leaves "u" + END, and cutting at the first
        // END leaves "u"; a URL that contains the end marker would be cut short at that point.
        String imageUrl = strContent.substring(MESSAGE_IMAGE_LINK_START.length());
        imageUrl = imageUrl.substring(0, imageUrl.indexOf(MESSAGE_IMAGE_LINK_END));

        JSONObject extraContent = new JSONObject();
        extraContent.put("path", "");
        extraContent.put("url", imageUrl);
        // A freshly received image has no local path yet and starts as unloaded until the download
        // code updates it through the setters.
        extraContent.put("loadStatus", IMMessageConstant.State.IMAGE_UNLOAD);

        msgContent = extraContent.toString();
        this.url = imageUrl;
        this.loadStatus = IMMessageConstant.State.IMAGE_UNLOAD;
        this.status = IMMessageConstant.State.MSG_SUCCESS;
    }

    @Override
    public void parseFromDb()
    {
        if (!TextUtils.isEmpty(msgContent))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(msgContent);
                // The opt getters return "" or 0 for missing keys, so a partial JSON still loads
                // without an exception.
                this.path = jsonObject.optString("path");
                this.url = jsonObject.optString("url");
                this.loadStatus = jsonObject.optInt("loadStatus");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public String updateJsonContent()
    {
        JSONObject extraContent = new JSONObject();

        try
        {
            extraContent.put("path", path);
            extraContent.put("url", url);
            extraContent.put("loadStatus", loadStatus);

            // msgContent is replaced only if every put succeeds; the returned string is built
            // either way.
            msgContent = extraContent.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return extraContent.toString();
    }

    @Override
    public byte[] getSendContent()
    {
        byte[] result;
        String sucMsg = MESSAGE_IMAGE_LINK_START + this.url + MESSAGE_IMAGE_LINK_END;

        try
        {
            result = sucMsg.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // UTF-8 is always available on Java platforms, so this empty fallback is not reached
            // in practice.
            result = new byte[0];
        }
        return result;
    }

    public String getPath()
    {
        return path;
    }

    public String getUrl()
    {
        return url;
    }

    public int getLoadStatus()
    {
        return loadStatus;
    }

    public void setPath(String path)
    {
        this.path = path;
        updateJsonContent();
    }

    public void setUrl(String url)
    {
        this.url = url;
        updateJsonContent();
    }

    public void setLoadStatus(int loadStatus)
    {
        this.loadStatus = loadStatus;
        updateJsonContent();
    }

    @Override
    public String toString()
    {
        // Appends the superclass string after the closing brace to include the shared message
        // fields.
        return "IMImageMessage{" +
               "path='" + path + '\'' +
               ", url='" + url + '\'' +
               ", loadStatus=" + loadStatus +
               "}" + super.toString();
    }
}

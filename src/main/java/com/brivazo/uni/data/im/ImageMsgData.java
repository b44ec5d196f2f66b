/*
 * Chat message carrying an image: a remote URL taken from the message and, optionally, a local
 * Uri.
 */
package com.brivazo.uni.data.im;

import android.net.Uri;

import com.brivazo.im.entity.ImageMessage;

public class ImageMsgData extends MsgData {

    private String mImageUrl = null;
    private Uri mImageUri = null;

    /**
     * Calls super(imageMessage), so ImageMessage must be a BaseMessage subtype; with this
     * constructor the local Uri stays null, and getImageUrl returns the URL raw, possibly null.
     */
    public ImageMsgData(ImageMessage imageMessage) {
        super(imageMessage);
        mImageUrl = imageMessage.getUrl();
    }

    public ImageMsgData(ImageMessage imageMessage, Uri imageLocalUri) {
        super(imageMessage);
        mImageUrl = imageMessage.getUrl();
        mImageUri = imageLocalUri;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public Uri getImageUri() {
        return mImageUri;
    }

}

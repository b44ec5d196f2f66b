/*
 * Image chat message that keeps the remote url and either the local path or a caller-supplied Uri.
 * It reports itself as a picture to code that checks isPic.
 */
package com.brivazo.uni.im.data;

import android.net.Uri;

import com.brivazo.imsdk.data.domain.IMImageMessage;

public class ImageMsgData extends MsgData {

    private String mImageUrl = null;

    private Uri mImageUri = null;

    private String path;

    public ImageMsgData(IMImageMessage msg) {
        super(msg);
        mImageUrl = msg.getUrl();
        path = msg.getPath();
    }

    public ImageMsgData(IMImageMessage msg, Uri uri) {
        super(msg);
        mImageUrl = msg.getUrl();
        mImageUri = uri;
    }

    /**
     * Refreshes the url, the path and the inherited id from a newer message; the Uri is kept.
     */
    public void setMsg(IMImageMessage msg){
        mImageUrl = msg.getUrl();
        path = msg.getPath();
        mId = msg.getId();
    }

    @Override
    public boolean isPic() {
        return true;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public Uri getImageUri() {
        return mImageUri;
    }

    public String getPath(){
        return path;
    }

}

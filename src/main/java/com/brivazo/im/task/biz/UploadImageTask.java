/*
 * Uploads the local file of each image message in turn. Each saved file is decoded to bytes by
 * ImageUtil and posted by MoGuHttpClient.uploadImage together with the dao string. A non-empty
 * returned URL is stored on the message, which is then handed with the callback to
 * MessageBizHelper.onImageUploadSuccess. An empty or null URL reports UPLOAD_IMAGE_FAILED for that
 * message; this includes the case where decoding returns null and no upload is tried.
 */
package com.brivazo.im.task.biz;

import android.text.TextUtils;

import com.brivazo.im.biz.MessageBizHelper;
import com.brivazo.im.entity.ImageMessage;
import com.brivazo.im.exception.IMCallbackException;
import com.brivazo.im.exception.base.IMBaseException;
import com.brivazo.im.exception.base.IMExceptionReason;
import com.brivazo.im.https.MoGuHttpClient;
import com.brivazo.im.sdk.callback.IMBaseCallback;
import com.brivazo.im.task.MAsyncTask;
import com.brivazo.im.utils.ImageUtil;

import java.util.List;

/**
 * 上传图片任务
 */
public class UploadImageTask extends MAsyncTask {

    private List<ImageMessage> list;
    private IMBaseCallback callback;
    private String dao;

    public UploadImageTask(String Dao, List<ImageMessage> msgInfoList, IMBaseCallback imBaseCallback) {
        this.dao = Dao;
        this.list = msgInfoList;
        callback = imBaseCallback;
    }

    @Override
    public int getTaskType() {
        return 5;
    }

    @Override
    public Object doTask() {
        for (ImageMessage im : list) {
            // Each image has its own try, so an exception for one image reports ERROR with a null
            // message and the loop goes on to the next image.
            try {
                // 读取本地图片数据，成功后上传
                byte[] icount = ImageUtil.decodeBitmap(im.getSavePath());
                String url = null;
                if (icount != null) {
                    MoGuHttpClient hclient = new MoGuHttpClient();
                    url = hclient.uploadImage("http://www.im-service.example/upload/addpic/", icount, im.getSavePath(), dao);
                }
                if (TextUtils.isEmpty(url)) {
                    if (callback != null)
                        callback.onFaild(new IMCallbackException(IMBaseException.Level.FAILED,
                                IMExceptionReason.UPLOAD_IMAGE_FAILED), im);
                }else {
                    im.setUrl(url);
                    MessageBizHelper.getInstance().onImageUploadSuccess(im, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onFaild(new IMCallbackException(IMBaseException.Level.ERROR), null);
            }
        }
        // Results reach the caller only through the callback; doTask always returns null.
        return null;
    }

}

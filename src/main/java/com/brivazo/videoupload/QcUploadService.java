/*
 * Uploads a video file to a remote service in blocks on the IntentService worker thread.
 * onHandleIntent checks the path and business extras and calls getVideoID, which synchronously
 * creates a video record. It then hands the returned id to uploadVideoFile. That loop asks
 * getRequestUrl for an upload URL before every block, posts the block, and uses the JSON reply to
 * move the offset or resize the block until the server reports completion.
 * updateSuccessAndUpdateVideo then reports the file id. The loop and getRequestUrl share the
 * `data` object, so the offset and block size must be updated before the next URL request.
 * Progress, failure and success are posted as intents on the main thread through the MGEvent bus.
 */
package com.brivazo.videoupload;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixronex.mgevent.MGEvent;
import com.brivazo.mwpsdk.api.CallbackList;
import com.brivazo.mwpsdk.api.EasyRemote;
import com.brivazo.mwpsdk.api.IRemoteBuild;
import com.brivazo.mwpsdk.api.IRemoteContext;
import com.brivazo.mwpsdk.api.IRemoteResponse;
import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.videoupload.Callback.IProgressCallback;
import com.brivazo.videoupload.Common.APIService;
import com.brivazo.videoupload.Common.Request;
import com.brivazo.videoupload.Data.CreateVideoData;
import com.brivazo.videoupload.Data.UploadInfoData;
import com.brivazo.videoupload.Data.VideoData;
import com.brivazo.videoupload.Utilities.SHA1;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class QcUploadService extends IntentService {
    /**
     * IntentService uses this name for its worker thread.
     */
    private static final String SERVICE_NAME = QcUploadService.class.getName();

    /**
     * Keys for the upload-info request. The block request itself sends only the size, data size
     * and offset keys.
     */
    private static final String UPLOAD_FILE_NAME = "fileName";
    private static final String UPLOAD_FILE_SHA = "fileSha";
    private static final String UPLOAD_FILE_SIZE = "fileSize";
    private static final String UPLOAD_DATA_SIZE = "dataSize";
    private static final String UPLOAD_FILE_OFFSET = "offset";
    private static final String UPLOAD_FILE_TYPE = "fileType";

    private static final int BLOCK_UPLOAD_FINISH = 0;
    private static final int WHOLE_UPLOAD_FINISH = 1;
    /**
     * Failure codes put in the failure intent. Server error codes other than 0 and -3002 are
     * passed through unchanged.
     */
    private static final int UPLOAD_MWP_CREATE_VIDEO_FAIL = 9000;
    private static final int UPLOAD_MWP_UPLOAD_INFO_FAIL = 9001;
    private static final int UPLOAD_BLOCK_FAIL = 9002;
    /**
     * Replaced by each upload-info reply.
     */
    private UploadInfoData info = null;
    /**
     * Holds the upload state read by getRequestUrl: file name (the video id), SHA-1, size, offset
     * and block size.
     */
    private VideoData data = new VideoData();

    /**
     * 3 MiB (3,145,728 bytes), used for blocks after the server accepts a block.
     */
    private int normalblockSize = 3 * 1024 * 1024;
    /**
     * 512 KiB (524,288 bytes), used for the first block and after a block-size error.
     */
    private int minBlockSize = 512 * 1024;

    /**
     * Bound to the main looper, so every bus post runs on the UI thread rather than the worker
     * thread.
     */
    private Handler mHandle;


    public QcUploadService() {
        this(SERVICE_NAME);
    }

    public QcUploadService(String name) {
        super(name);
        // Registration lasts until onDestroy unregisters.
        MGEvent.getBus().register(this);
        mHandle = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Missing extras default to empty strings, which the check below rejects.
        String filePath = bundle.getString(UploadConstant.UPLOAD_VIDEO_PATH, "");
        String business = bundle.getString(UploadConstant.UPLOAD_VIDEO_BUSINESS, "");
        String location = bundle.getString(UploadConstant.UPLOAD_VIDEO_LOCATION, "");
        String latitude = bundle.getString(UploadConstant.UPLOAD_VIDEO_LATITUDE, "");
        String longitude = bundle.getString(UploadConstant.UPLOAD_VIDEO_LONGITUDE, "");
        // If the path or business is empty, or the file is missing, the service ends without
        // posting any event.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(business)) {
            File file = new File(filePath);
            if (file.exists()) {
                getVideoID(business, location, latitude, longitude, filePath);
            }
        }


    }

    /**
     * The synchronous call blocks the worker thread. On API failure only code 9000 is posted and
     * no upload starts.
     */
    private void getVideoID(String business, String location, String latitude, String longitude, final String filePath) {
        Map<String, Object> paramsDo = new HashMap<String, Object>();
        paramsDo.put("business", business);
        paramsDo.put("location", location);
        paramsDo.put("latitude", latitude);
        paramsDo.put("longitude", longitude);
        IRemoteBuild build = EasyRemote.getRemote().method(MethodEnum.GET).apiAndVersionIs(UploadConstant.MWP_CREATE_VIDEO, UploadConstant.MWP_CREATE_VIDEO_VERSION)
                .parameterIs(paramsDo)
                .returnClassIs(CreateVideoData.class)
                .needCache(false);
        IRemoteResponse response = build.syncCall();
        if (response.isApiSuccess()) {
            CreateVideoData data = (CreateVideoData) response.getData();
            long videoId = data.getVideoId();
            uploadVideoFile(videoId, filePath);
        } else {
            uploadFailure(UPLOAD_MWP_CREATE_VIDEO_FAIL);
        }
    }

    /**
     * Resets `data` for this file and sends blocks until a break fires or a reply's offset leaves
     * no bytes remaining.
     */
    private synchronized void uploadVideoFile(final long videoId, final String filePath) {
        // For an empty file remainderSize starts at 0, so the loop body never runs and no event is
        // posted.
        long fileSize = new File(filePath).length();
        String fileSHA1 = SHA1.fileNameToSHA(filePath);
        data.fileName = String.valueOf(videoId);
        data.fileSHA1 = fileSHA1;
        data.offset = 0L;
        // The first block is the smaller of the file size and 512 KiB. For example, a 200,000-byte
        // file is sent in one 200,000-byte block.
        data.blockSize = (fileSize < minBlockSize ? (int) fileSize : minBlockSize);
        data.fileSize = fileSize;
        for (long remainderSize = fileSize; remainderSize > 0L; ) {
            // Fetched again for each block, using the current offset and block size. On failure,
            // getRequestUrl has already posted 9001 and returns null, which ends the loop below.
            String url = getRequestUrl(videoId, filePath);
            // A file deleted mid-upload ends the loop without an event.
            if (new File(filePath).exists() && !TextUtils.isEmpty(url)) {
                TreeMap<String, Object> params = new TreeMap<String, Object>();
                params.put(UPLOAD_FILE_SIZE, data.fileSize);
                params.put(UPLOAD_DATA_SIZE, data.blockSize);
                params.put(UPLOAD_FILE_OFFSET, data.offset);

                try {
                    String result = Request.sendMultipartUploadVodFileRequest(url, params, "POST", filePath,
                            new IProgressCallback() {
                                // Starts at 0, so a progress value of 0 is never forwarded. Each
                                // block gets a new callback, so the filter restarts per block.
                                int nowProcess = 0;

                                @Override
                                public void onCallback(int process) {
                                    // Forwards only multiples of 5 that differ from the last one
                                    // sent. For example, 3, 5, 5, 7, 10 forwards 5 and then 10.
                                    if (process % 5 == 0) {
                                        if (process != nowProcess) {
                                            System.out.println("---- : " + process);
                                            final Intent intent = new Intent(UploadConstant.UPLOAD_EVENT_INTENT);
                                            intent.putExtra(UploadConstant.UPLOAD_CALLBACK_PROGRESS, process);
                                            mHandle.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MGEvent.getBus().post(intent);
                                                }
                                            });
                                            nowProcess = process;
                                        }
                                    }

                                }
                            }
                    );
                    System.out.println(result);
                    final JSONObject json_result = new JSONObject(result);
                    // A reply without "code", or one that is not JSON, throws and is handled by
                    // the catch below.
                    int code = json_result.getInt("code");
                    // The whole upload restarts from offset 0 with 512 KiB blocks, while
                    // remainderSize keeps its previous value.
                    if (code == -3002) { // block size error
                        data.blockSize = minBlockSize;
                        data.offset = 0L;
                    } else if (code != 0) { // other error
                        uploadFailure(code);
                        break;
                    } else { //success
                        int flag = json_result.getInt("flag");
                        // Flag 1 marks the finished upload and carries the fileId. Any other flag
                        // means more blocks follow from the server's offset.
                        if (flag != 1) { // 上传中 || 上传到末尾
                            // Example: for a 10,000,000-byte file at offset 524,288, the remaining
                            // 9,475,712 bytes exceed 3 MiB, so the next block is 3,145,728 bytes.
                            // At offset 9,961,472 the next block is the remaining 38,528 bytes.
                            data.offset = Long.parseLong(json_result.getString("offset"));
                            remainderSize = data.fileSize - data.offset;
                            if (normalblockSize < remainderSize) {
                                data.blockSize = normalblockSize;
                            } else {
                                // remainderSize is at most normalblockSize here, so the int cast
                                // keeps its value.
                                data.blockSize = (int) remainderSize;
                            }
                        } else {
                            String fileId = json_result.getString("fileId");
                            System.out.println("Success:" + fileId);
                            updateSuccessAndUpdateVideo(videoId, fileId);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A block that can't be sent, or whose answer can't be read, ends the upload
                    // with a failure instead of being sent again and again without end.
                    e.printStackTrace();
                    uploadFailure(UPLOAD_BLOCK_FAIL);
                    break;
                }
            } else {
                // Reached when the file is gone or no URL was returned.
                break;
            }
        }


    }


    /**
     * Reads the upload state from `data`, so callers must set the offset and block size first. It
     * also replaces `info` with the reply. Returns null after posting failure code 9001.
     */
    public String getRequestUrl(long videoId, String filePath) {
        String url = null;
        Map<String, Object> paramsDo = new HashMap<String, Object>();
        paramsDo.put(UPLOAD_FILE_NAME, data.fileName);
        paramsDo.put(UPLOAD_FILE_SHA, data.fileSHA1);
        paramsDo.put(UPLOAD_FILE_SIZE, data.fileSize);
        paramsDo.put(UPLOAD_DATA_SIZE, data.blockSize);
        paramsDo.put(UPLOAD_FILE_OFFSET, data.offset);
        paramsDo.put(UPLOAD_FILE_TYPE, data.fileType);
        IRemoteResponse response = EasyRemote.getRemote().method(MethodEnum.GET).apiAndVersionIs(UploadConstant.MWP_UPLOAD_INFO, "1")
                .parameterIs(paramsDo)
                .returnClassIs(UploadInfoData.class).syncCall();
        if (response.isApiSuccess()) {
            info = (UploadInfoData) response.getData();
            url = info.getUrl();
        } else {
            uploadFailure(UPLOAD_MWP_UPLOAD_INFO_FAIL);
        }
        return url;
    }

    /**
     * Only posts the event and does not stop the upload loop, so callers must break or return
     * themselves.
     */
    private void uploadFailure(int code) {
        final Intent intent = new Intent(UploadConstant.UPLOAD_EVENT_INTENT);
        intent.putExtra(UploadConstant.UPLOAD_CALLBACK_FAILURE, true);
        intent.putExtra(UploadConstant.UPLOAD_CALLBACK_FAILURE_CODE, code);
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                MGEvent.getBus().post(intent);
            }
        });
    }

    /**
     * Runs asynchronously. On API success it posts progress 100, the returned success flag and the
     * video id; on API failure nothing is posted.
     */
    private void updateSuccessAndUpdateVideo(final Long videoId, String filedId) {
        Map<String, Object> paramsDo = new HashMap<String, Object>();
        paramsDo.put("videoId", videoId);
        paramsDo.put("filedId", filedId);
        APIService.get(UploadConstant.MWP_UPDATE_VIDEO, "1", paramsDo, Boolean.class,
                new CallbackList.IRemoteCompletedCallback<Boolean>() {

                    @Override
                    public void onCompleted(IRemoteContext ctx, IRemoteResponse<Boolean> response) {
                        if (response.isApiSuccess()) {
                            boolean isSuccess = response.getData();
                            final Intent intent = new Intent(UploadConstant.UPLOAD_EVENT_INTENT);
                            intent.putExtra(UploadConstant.UPLOAD_CALLBACK_PROGRESS, 100);
                            intent.putExtra(UploadConstant.UPLOAD_CALLBACK_SUCCESS, isSuccess);
                            intent.putExtra(UploadConstant.UPLOAD_CALLBACK_VIDEO_ID, videoId);
                            mHandle.post(new Runnable() {
                                @Override
                                public void run() {
                                    MGEvent.getBus().post(intent);
                                }
                            });
                        }

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in the constructor.
        MGEvent.getBus().unregister(this);
    }
}

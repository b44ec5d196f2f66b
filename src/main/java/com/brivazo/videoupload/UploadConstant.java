/*
 * Shared string keys for the upload service. They cover the business type values, the remote API
 * names with their versions, and the action of every event intent posted on the bus. They also
 * hold the extra keys those events carry and the extra keys a caller puts in the intent that
 * starts an upload.
 */
package com.brivazo.videoupload;

public class UploadConstant {
    /**
     * Values a caller can pass under the business extra.
     */
    public static final String BUSINESS_MARKET = "Market";
    public static final String BUSINESS_UNI = "Uni";
    public static final String BUSINESS_SOCIAL = "Social";

    public static final String MWP_CREATE_VIDEO = "mwp.media.createVideo";
    public static final String MWP_CREATE_VIDEO_VERSION = "1";
    public static final String MWP_UPLOAD_INFO = "mwp.media.uploadInfo";
    public static final String MWP_UPLOAD_INFO_VERSION = "1";
    public static final String MWP_UPDATE_VIDEO = "mwp.media.updateVideo";
    public static final String MWP_UPDATE_VIDEO_VERSION = "1";

    /**
     * Action used for every progress, failure and success intent.
     */
    public static final String UPLOAD_EVENT_INTENT = "com.brivazo.videoupload";
    public static final String UPLOAD_CALLBACK_PROGRESS = "UPLOAD_VIDEO_PROGRESS";
    public static final String UPLOAD_CALLBACK_SUCCESS = "UPLOAD_VIDEO_SUCCESS";
    public static final String UPLOAD_CALLBACK_VIDEO_ID = "UPLOAD_VIDEO_ID";
    public static final String UPLOAD_CALLBACK_FAILURE = "UPLOAD_VIDEO_FAILTURE";
    public static final String UPLOAD_CALLBACK_FAILURE_CODE = "UPLOAD_VIDEO_FAILTURE_CODE";
    /**
     * Extras read by onHandleIntent. The path and business must be non-empty for an upload to
     * start.
     */
    public static final String UPLOAD_VIDEO_PATH = "filepath";
    public static final String UPLOAD_VIDEO_BUSINESS = "business";
    public static final String UPLOAD_VIDEO_LOCATION = "latitude";
    public static final String UPLOAD_VIDEO_LATITUDE = "location";
    public static final String UPLOAD_VIDEO_LONGITUDE = "longitude";
}

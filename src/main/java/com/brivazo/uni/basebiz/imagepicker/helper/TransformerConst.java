/*
 * Gathers constants shared by the image picker: storage folders under the external storage root,
 * string keys, a count limit, an aspect range and request codes. The path fields are built from
 * Environment.getExternalStorageDirectory() once, when the class is first loaded, so they keep
 * that value for the life of the process.
 */
package com.brivazo.uni.basebiz.imagepicker.helper;

import android.os.Environment;

import java.io.File;

public class TransformerConst
{
    public TransformerConst() {
    }

    /**
     * A file with this name in a folder tells the Android media scanner to skip that folder. Its
     * leading dot also makes ImageScanHelper.scan() skip the file itself.
     */
    public final static String NO_MEDIA_FILE_NAME = ".nomedia";

    /**
     * Evaluates to "DCIM/camera", the same parent/folder shape as the two-segment keys that
     * ImageScanHelper.scan() builds.
     */
    public final static String DEFAULT_EXPAND_GROUP_NAME = Environment .DIRECTORY_DCIM + File.separator + "camera";

    /**
     * <p>
     *     混合图片保存路径
     * </p>
     *
     * @see #IMAGE_CAMERA_FOLDER_PATH
     */
    public final static String IMAGE_MIXED_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/uni/transformer/mixed/";

    /**
     * 相机图片保存路径
     */
    public final static String IMAGE_CAMERA_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/camera/";

    /**
     * <p>
     *     裁剪图片保存路径
     * </p>
     */
    public final static String IMAGE_CROP_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/crop/";

    /**
     * 表示要共享页面作用域的图片序列
     */
    public final static String IMAGE_LIST_FLAG = "review_image_list_flag";

    /**
     * 表示查看图片时的图片序列
     */
    public final static String IMAGE_INDEX_FLAG = "review_image_index_flag";

    /**
     * 表示页面数据基本类型（视频/图片）
     */
    public final static String IMAGE_SELECT_MODEL = "image_select_model";

    public static final String GOODS_FLAG = "transfer_goods_flag";

    /**
     * 标示页面需要传送IEditor接口的序号
     */
    public static final String IEDITOR_FLAG = "transfer_edit_flag";

    /**
     * 标示页面需要传送IPicker接口的序号
     */
    public static final String IPICKER_FLAG = "transfer_picker_flag";

    public static final String EDIT_JUMP_URI_FLAG = "edit_jump_uri_flag";

    /**
     * 标记需要返回选中结果
     */
    public static final String SELECT_ORIGIN = "select_origin";

    public static final String PICK_IMMEDIATELY_FLAG = "transfer_pick_immediately_flag";

    public static final String VIDEO_FLAG = "transfer_video_flag";

    public static final String VIDEO_INDEX = "transfer_video_flag_index";

    public static final String SELECTED_PATH = "selected_path";

    public static final String IMAGE_COUNT_IN_PUBLISH_FLAG = "image_count_in_publish";

    /**
     * 由图片选择器决定选择图片的张数上限
     */
    public static final String TRANSFORMER_IMAGE_COUNT_LIMIT_FLAG = "transformer_image_count_limit_flag";

    public static final int TRANSFORMER_IMAGE_COUNT_LIMIT = 20;

    /**
     * The bounds are 9/16 (0.5625) and 16/9 (about 1.78), reciprocals of each other, so the range
     * is symmetric around a square.
     */
    public static final float[] IMAGE_RATIO_RANGE = {9.0f / 16, 16.0f / 9};

    /**
     * The sticker and tag folders end with "/" like the other transformer folders, so a file name
     * can be appended directly.
     */
    public final static String STICKER_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/sticker" + "/";

    public final static String TAG_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/tag" + "/";

    public final static String STICKER_PICKER_STICKER_DATA_FLAG = "sticker_data_picked";

    public final static String TRANSFORMER_IMAGE_CROP_WIDTH = "transformer_image_crop_width";

    public final static String TRANSFORMER_IMAGE_CROP_HEIGHT = "transformer_image_crop_height";

    public final static String TRANSFORMER_IMAGE_NEED_CROP = "transformer_image_need_crop";

    public final static String TAG_PICKER_TAG_DATA_FLAG = "tag_data_picked";

    /**
     * Unlike the folders above, this path has no trailing "/" and is built from the File's string
     * form. Add a separator before appending a file name.
     */
    public static final String DRAFT_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/uni/modelcard";

    public static final String KEY_UNIQUE_CODE = "unique_code";

    /**
     * 贴纸的过期时间
     */
    public static final int STICKER_TAG_OVERDUE_TIME = 30;

    /**
     * 使用相机拍照请求码
     */
    public final static int IMAGE_PICKER_USE_CAMERA_REQUEST_CODE = 257;

    /**
     * 裁剪图片请求码
     */
    public final static int IMAGE_PICKER_CROP_REQUEST_CODE = 260;

    /**
     * 贴纸选择请求码
     */
    public final static int STICKER_PICKER_REQUEST_CODE = 258;

    /**
     * The four request codes, 257 to 260, are distinct, so each request's result can be told apart
     * by its code.
     */
    public final static int TAG_PICKER_REQUEST_CODE = 259;

}

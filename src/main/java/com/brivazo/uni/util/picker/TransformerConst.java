/*
 * Shared constants for image picking, editing and publishing: string keys for passing crop size,
 * crop flag, image lists, selected index, goods data, sticker and tag results, and the publish
 * image count. It also holds integer request codes, the 20-image selection limit, and storage
 * folders under one external-storage base. IMAGE_RATIO_RANGE is inclusive from 9/16 (0.5625) to
 * 16/9 (about 1.778), so a 1080 by 1920 image at exactly 0.5625 is accepted. Folder paths are
 * built once when the class is initialised and end in a slash so that file names can be appended
 * directly.
 */
package com.brivazo.uni.util.picker;

import android.os.Environment;

import java.io.File;

/**
 * 图片选择与编辑相关常量
 * 
 * 
 */
public class TransformerConst {
	
	/** 拾图后需要剪切的宽度 */
	public static final String TRANSFORMER_IMAGE_CROP_WIDTH = "transformer_image_crop_width";
	/** 拾图后需要剪切的高度 */
	public static final String TRANSFORMER_IMAGE_CROP_HEIGHT = "transformer_image_crop_height";
	/** 拾图后是否需要剪切图片 */
	public static final String TRANSFORMER_IMAGE_NEED_CROP = "transformer_image_need_crop";
	/** 图片宽高比例范围 {参数1，参数2}，大于等于参数1小于等于参数2的都可以 */
	public static final float[] IMAGE_RATIO_RANGE = {(float) 9 / 16, (float) 16 / 9};
	/** 每次选择图片的数量上限 */
	public static final int TRANSFORMER_IMAGE_COUNT_LIMIT = 20;
	/** 拾图过程中 选择图片的数量 */
	public static final String TRANSFORMER_IMAGE_COUNT_LIMIT_FLAG = "transformer_image_count_limit_flag";
	
	/**
	 * The three flag keys below differ in value, so each can be told apart when read back.
	 */
	public static final String IEDITOR_FLAG = "transfer_edit_flag";
	
	public static final String IPICKER_FLAG = "transfer_picker_flag";
	
	public static final String PICK_IMMEDIATELY_FLAG = "transfer_pick_immediately_flag";
	/** 编辑页图片数组传递 */
	public static final String IMAGE_LIST_FLAG = "review_image_list_flag";
	/** 编辑页图片当前选中index传递 */
	public static final String IMAGE_INDEX_FLAG = "review_image_index_flag";
	/** 传递商品数据 */
	public static final String GOODS_FLAG = "transfer_goods_flag";
	/**
	 * 发布页的图片数量标记
	 */
	public static final String IMAGE_COUNT_IN_PUBLISH_FLAG = "image_count_in_publish";
	
	/**
	 * 跳转编辑页页面用的uri
	 */
	public static final String EDIT_JUMP_URI_FLAG = "edit_jump_uri_flag";
	
	// requestCode 用于非自定义view的request请求
	public static final int IMAGE_PICKER_USE_CAMERA_REQUEST_CODE = 0x00000101;
	/**
	 * Request codes are consecutive distinct values so that a returning result can be matched to
	 * the picker that sent it.
	 */
	public static final int STICKER_PICKER_REQUEST_CODE = 0x00000102;
	public static final int TAG_PICKER_REQUEST_CODE = 0x00000103;
	public static final int IMAGE_PICKER_CROP_REQUEST_CODE = 0x00000104;
	
	/**贴纸选择回传flag*/
	public static final String STICKER_PICKER_STICKER_DATA_FLAG = "sticker_data_picked";
	/**标签选择回传flag*/
	public static final String TAG_PICKER_TAG_DATA_FLAG = "tag_data_picked";
	
	/** 默认展开的相机相册目录 */
	public static final String DEFAULT_EXPAND_GROUP_NAME = Environment.DIRECTORY_DCIM + File.separator + "camera";
	
	/** 图片选择器的拾图图片缓存区目录 */
	public static final String IMAGE_MIXED_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/mixed/";
	/** 拍照图片默认存储的地址 */
	public static final String IMAGE_CAMERA_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/camera/";
	/** 选框剪切图片目录 */
	public static final String IMAGE_CROP_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/crop/";
	/** 贴纸文件夹 */
	public static final String STICKER_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/sticker/";
	/** 标签文件夹 */
	public static final String TAG_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni/transformer/tag/";
	
	/** 贴纸或者标签缓存过期时间 */
	public static final int STICKER_TAG_OVERDUE_TIME = 30;
	
	/**
	 * Prevent media scanners from reading the content of downloaded directory.
	 */
	public static final String NO_MEDIA_FILE_NAME = ".nomedia";
	
}

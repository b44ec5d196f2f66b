/*
 * User interface constants: screen result codes, audio play modes, the avatar size suffix, bitmap
 * cache kinds, selection and text limits, extra keys, popup menu and preview types, and the
 * emotion page size.
 */
package com.brivazo.im.config;

public class UIConstant {
    // 跳转相关常量
    public static final int ALBUM_PREVIEW_BACK = 3;
    public static final int ALBUM_BACK_DATA = 5;
    public static final int CAMERA_WITH_DATA = 3023;
    public static final int AUDIO_PLAY_MODE_NORMAL = 0;
    public static final int AUDIO_PLAY_MODE_IN_CALL = 2;
    // 头像尺寸后缀
    public static final String AVATAR_APPEND = "_100x100.jpg";

    /**
     * Three bitmap cache kinds numbered 0, 1 and 2.
     */
    public static final int BITMAPCACHE_TYPE_COMMON_SMALLER = 0;
    public static final int BITMAPCACHE_TYPE_COMMON_BIGGER = 1;
    public static final int BITMAPCACHE_TYPE_BUBBLE = 2;

    /**
     * Upper limits: 6 images in one selection and 300 characters of text per send.
     */
    public static final int MAX_SELECT_IMAGE_COUNT = 6;
    public static final int MAX_SEND_TEXT_LENGTH = 300;
    public static final String CUR_MESSAGE = "CUR_MESSAGE";
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    public static final String EXTRA_ALBUM_NAME = "EXTRA_ALBUM_NAME";
    public static final String EXTRA_ALBUM_CALLBACK = "EXTRA_ALBUM_CALLBACK";

    /**
     * Popup menu kinds numbered 1 to 4. Their numbers do not match MessageConstant.DisplayType;
     * for example, IMAGE is 2 here but 3 there.
     */
    public static final int POPUP_MENU_TYPE_TEXT = 1;
    public static final int POPUP_MENU_TYPE_IMAGE = 2;
    public static final int POPUP_MENU_TYPE_AUDIO = 3;
    public static final int POPUP_MENU_TYPE_EMOTION = 4;

    /**
     * Extra keys for the preview screen: "type" holds one of the three PREVIEW_TYPE values below,
     * and "content" holds the text.
     */
    public static final String PREVIEW_CONTENT_TYPE = "type";
    public static final String PREVIEW_TEXT_CONTENT = "content";
    public static final int PREVIEW_TYPE_TEXT = 0;
    public static final int PREVIEW_TYPE_EMOTION_IMAGE = 1;
    public static final int PREVIEW_TYPE_EMOTION_GIF = 2;

    public static final int HANDLER_CANCEL_SELECTED = 25;

    public static final String IS_FROM_CONTACT_ACTIVITY = "IS_FROM_CONTACT_ACTIVITY";

    /**
     * Emotion panel page size: 21 items per page.
     */
    public static final int EMO_PAGE_SIZE = 21;
}

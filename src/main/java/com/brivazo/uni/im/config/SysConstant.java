/*
 * Groups IM constants into nested classes by area: saved-file kinds, bitmap cache kinds, custom
 * message types, broadcast action strings, history paging sizes, image and audio suffixes,
 * stored-text names, and general limits.
 */
package com.brivazo.uni.im.config;

public class SysConstant {
    /**
     * Four distinct codes, 17 to 20, tell the kinds of saved files apart, so each new kind needs
     * an unused value.
     */
    public static final class FileSaveType {
        /**缓存的图片**/
        public static final int FILE_SAVE_TYPE_CACHE_IMAGE = 17;

        /**缓存的用户头像**/
        public static final int FILE_SAVE_TYPE_CACHE_AVATAR = 18;

        /**上传到服务器上的图片**/
        public static final int FILE_SAVE_TYPE_IMAGE = 19;

        /**上传到服务器的音频**/
        public static final int FILE_SAVE_TYPE_AUDIO = 20;
    }

    /**
     * Cache kinds are numbered from 0 to 5, each value distinct.
     */
    public static final class BitmapCacheType {

        public static final int BITMAPCACHE_TYPE_BUBBLE_DEFAULT = 0;
        public static final int BITMAPCACHE_TYPE_BUBBLE = 1;
        public static final int BITMAPCACHE_TYPE_COMMON_SMALLER = 2;
        public static final int BITMAPCACHE_TYPE_COMMON_BIGGER = 3;
        public static final int BITMAPCACHE_TYPE_EMOTION_IMAGE = 4;
        public static final int BITMAPCACHE_TYPE_EMOTION_GIF = 5;
    }

    /**群聊关系：用户和群**/
    public static final class GroupRelationType
    {
        /**用户和群**/
        public static final int RELATION_IM_USER = 0;
    }

    /** 自定义消息类型*/
    public static final class MessageType {
        /**
         * Custom message types are numbered from 100 upward, one value each.
         */
        public static final int CUSTOM_MSG_TYPE_SENSITIVE = 100;
        public static final int CUSTOM_MSG_TYPE_TIME_LINE = 101;
    }

    /** 消息事件*/
    public static final class MessageEvent
    {
        public static class Param
        {
            public static  String moreIsShow = "isShowMored";
        }
        public static class Action
        {
            /**
             * Every action string shares the same package-style prefix and ends in a distinct
             * suffix, so each one names a different action.
             */
            public static final String showMoreAction = "com.brivazo.uni.action_showMoreAction";
            public static final String hideMore = "com.brivazo.uni.action_hideMore";
            public static final String hideKeyBoard = "com.brivazo.uni.action_hideKeyBoard";
            public static final String hideMoreAndKeyBoard = "com.brivazo.uni.action_MoreAndKeyBoard";
            public static final String scrollToEnd = "com.brivazo.uni.action_scrollToEnd";
        }
    }

    /** 历史数据*/
    public static final class MessageHistory {
        public static final int LOAD_HISTORY_LIMIT_DAYS = 7;    //每次向前多拉几天的数据
        public static final int LOAD_HISTORY_PER_SIZE = 20;    //每次向前拉去的历史数据
        /**
         * Sync pages hold 50 entries, larger than the 20-entry pages used when loading earlier
         * history.
         */
        public static final int SYNC_HISTORY_PRE_SIZE = 50;
    }

    public static final class ImageConfig {
        public static final int WEB_IMAGE_MIN_WIDTH = 160;
        public static final int WEB_IMAGE_MIN_HEIGHT = 160;
        /**
         * Both suffixes carry the size and a .jpg extension: 100x100 for avatars and 200x200 for
         * image messages.
         */
        public static final String AVATAR_APPEND = "_100x100.jpg";
        public static final String ALL_IMAGE_MESSAGE_APPEND = "_200x200.jpg";
    }

    public static final class AudioConfig {
        /**音频文件格式**/
        public static final String DEFAULT_AUDIO_SUFFIX = ".spx";
    }

    public static final class ShareConfig {
        /**
         * The first value is a store name and the second ends with an underscore, so the second
         * serves as a prefix that gets another part joined to it.
         */
        public static final String MSG_EDIT_SAVE_NAME = "im_msg_edit_str_save_name";
        public static final String MSG_EDIT_TEXT = "im_edit_text_";
    }

    public static final class Other
    {
        /**
         * Stored as a float with the value 60.
         */
        public static final float MAX_SOUND_RECORD_TIME = 60;

        /**最多允许群中发送一次最多选择9张图片**/
        public static final int MAX_SELECT_IMAGE_COUNT = 9;

        /** 动态表情JSON格式**/
        public static final String GIF_IMAGE_JSON_CONTENT = "{\"emotionGroup\":%d, \"emotionTag\":\"%s\"}";

        /**
         * Sent text is capped at 300 characters.
         */
        public static final int MAX_SEND_TEXT_LENGTH = 300;

        /** 默认定义的群成员数量上限**/
        public static final int DEFAULT_MAX_GROUP_MEMBER = 200;

        /** 默认定义的发图，除GIF（头像和表情）、截屏图外 格式**/
        public static final String DEFAULT_IMAGE_FORMAT = ".jpg";
        /**
         * Same value as AudioConfig.DEFAULT_AUDIO_SUFFIX, so the two should be changed together.
         */
        public static final String DEFAULT_AUDIO_SUFFIX = ".spx";

        /**
         * Folder name used for IM files.
         */
        public static final String IM_SAVE_PATH = "UNI-IM";
    }
}

package com.brivazo.imsdk.constants;

/**
 * 消息相关常量
 *
 */
public class IMMessageConstant {

    /**
     * 信息状态
     */
    public class State {
        /**
         * Send, image and audio states reuse the values 1 to 5, so a value only has meaning within
         * its own group.
         */
        public static final int MSG_SENDING = 1;   //发送中
        public static final int MSG_FAILURE = 2;   //发送失败
        public static final int MSG_SUCCESS = 3;   //发送成功
        public static final int MSG_FORBIDDEN = 4;  //禁言消息
        public static final int MSG_UNSTATE = 5;  //无状态

        //Image Load State
        public static final int IMAGE_UNLOAD = 1; //图片未加载
        public static final int IMAGE_LOADING = 2; //图片加载中
        public static final int IMAGE_LOADED_SUCCESS = 3; //图片加载成功
        public static final int IMAGE_LOADED_FAILURE = 4; //图片加载失败

        //语音状态
        public static final int AUDIO_UNREAD = 1; //语音未读
        public static final int AUDIO_READED = 2; //语音已读

    }

    /**
     * 图文或文字消息展示类型
     */
    public static final class MsgDisplayType {
        public static final int TEXT = 1;  //纯文字
        public static final int IMAGE = 2;  //单图
        public static final int AUDIO = 3;  //语音
        public static final int MIX = 4;  //图文
        public static final int JSON = 5;  //结构体（暂未定）
        public static final int EMOTION = 6;  //表情(暂未定）
        public static final int UNSUPPORT = 7;  //暂不支持的类型
        /**
         * Equals the highest type value, 7, since types run 1 to 7 without gaps; a new display
         * type needs this count raised with it.
         */
        public static final int TYPE_COUNT = 7;  //消息类型总数

    }


    /**
     * 会话历史消息数据更新方向
     */
    public static final class HisDirection {
        public static final int UP = 1;  //向上获取
        public static final int DOWN = 2;  //向下获取
    }

}

/*
 * Integer codes for pinning, muting and silencing a session, each nested class pairing operation
 * codes sent with an action and status codes that describe the current state. Each valueOfOper
 * maps true to the "add" operation code 0 and false to 1.
 */
package com.brivazo.imsdk.constants;

/**
 * 会话相关常量（置顶/免打扰）
 * 
 */
public class IMSessionConstant {

    // 会话置顶操作

    public static class Top {
        // 会话置顶操作 0: 置顶 1:取消置顶
        public static final int OPERATE_TOP_ADD = 0;
        public static final int OPERATE_TOP_CANCEL = 1;

        // 是否置顶 0：置顶, 1：不置顶(普通状态)
        public static final int TOP_STATUS = 0;
        public static final int NORMAL_STATUS = 1;

        public static int valueOfOper(boolean operTop) {
            return operTop ? OPERATE_TOP_ADD : OPERATE_TOP_CANCEL;
        }
    }

    // 免打扰操作
    public static class DND {
        public static final int OPERATE_DND_ADD = 0; // 开启免打扰
        public static final int OPERATE_DND_CANCEL = 1; // 关闭免打扰

        /**
         * Status and operation codes differ here: operation 0 turns muting on, while status 1
         * means muting is on.
         */
        public static final int DND_STATUS = 1; // 是否开启免打扰 0：关闭（非免打扰状态），1：开启（免打扰状态）
        public static final int NORMAL_STATUS = 0; // 非免打扰状态

        public static int valueOfOper(boolean operTop) {
            return operTop ? OPERATE_DND_ADD : OPERATE_DND_CANCEL;
        }
    }

    // 禁言
    public static class Forbidden {
        // 0：开启禁言 1：取消禁言
        public static final int OPERATE_FORBIDDEN_ADD = 0; // 开启禁言
        public static final int OPERATE_FORBIDDEN_CANCEL = 1; // 非禁言

        /**
         * The silenced status is 2, unlike the operation code 0 that requests it.
         */
        public static final int FORBIDDEN_STATUS = 2; // 禁言状态 0：非禁言，2：开启禁言
        public static final int NORMAL_STATUS = 0; // 非禁言状态

        public static int valueOfOper(boolean operTop) {
            return operTop ? OPERATE_FORBIDDEN_ADD : OPERATE_FORBIDDEN_CANCEL;
        }
    }

}

/*
 * Integer codes for a group's kind (public 1, private 2) and for a user's relation to a group,
 * from -1 for invalid up to 3 for joined.
 */
package com.brivazo.imsdk.constants;

/**
 * im群组相关变量
 *
 */
public class IMGroupConstant {

    /**
     * 群组类型
     */
    public static class GroupType {
        public static final int GROUP_TYPE_PUBLIC = 1; //公群类型
        public static final int GROUP_TYPE_PRIVATE = 2; //私群类型
    }

    public static class UserStatus {
        public static final int IN_GROUP_INVILID = -1; //无效 不在群内
        public static final int NOT_IN_GROUP = 1; //未加群
        public static final int IN_GROUP_APPLISET = 2; //已申请，未处理
        public static final int IN_GROUP = 3; //已加入群
    }

}

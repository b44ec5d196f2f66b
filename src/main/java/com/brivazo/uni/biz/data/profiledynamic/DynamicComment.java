/*
 * Models one comment with id, content, creation text and two users, the sender and the recipient.
 * The String getters pass through StringUtil.getNonNullString. Each user getter creates and stores
 * an empty User when its field is null, so the same User is returned on later calls.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.brivazo.uni.base.utils.StringUtil;

/**
 * Function:动态评论信息数据
 */
public class DynamicComment {

    private String commentId;
    private String content;
    private String created;

    private User fromUser;
    private User toUser;

    public String getCommentId() {
        return StringUtil.getNonNullString(commentId);
    }

    public String getContent() {
        return StringUtil.getNonNullString(content);
    }

    public String getCreated() {
        return StringUtil.getNonNullString(created);
    }

    /**
     * Creates an empty User on first access when absent. A missing sender still yields an object
     * whose getters can be called.
     */
    public User getFromUser() {
        if (fromUser == null) {
            fromUser = new User();
        }
        return fromUser;
    }

    public User getToUser() {
        if (toUser == null) {
            toUser = new User();
        }
        return toUser;
    }

    /**
     * Static nested class, so a User can be created without a DynamicComment. Each of its four
     * string fields is returned through StringUtil.getNonNullString.
     */
    public static class User {
        private String uname;
        private String userId;
        private String avatar;
        private String link;

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public String getUserId() {
            return StringUtil.getNonNullString(userId);
        }

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }
    }
}

/*
 * Builds and parses the strings that identify chat sessions. A user chat is "USER-SESSION_"
 * followed by the two user ids joined by "_" in lexicographic order. A shop chat inserts "SHOP_"
 * after that prefix, and a group chat is "GROUP-SESSION_" plus the group id. Because the ids are
 * sorted, either participant derives the same key. The parsers reverse these formats, reading the
 * logged-in user from DataModel to tell which id belongs to the other party, and they report
 * failures as null or -1 instead of throwing.
 */
package com.brivazo.im.utils;

import android.text.TextUtils;

import com.brivazo.im.data.DataModel;
import com.brivazo.im.entity.BaseUser;
import com.brivazo.im.entity.CommonUser;
import com.brivazo.im.entity.GroupUser;

public class SessionUtil {

    /**
     * If either argument is a GroupUser, its group key is used, and the first argument is checked
     * first. Otherwise both are cast to CommonUser; a failed cast is caught and null is returned.
     */
    public static String getSession(BaseUser baseUser1, BaseUser baseUser2) {
        String sessionFlag = null;
        try {
            if (!(baseUser1 instanceof GroupUser) && !(baseUser2 instanceof GroupUser))
                sessionFlag = "USER-SESSION" + "_" + getSessionContent((CommonUser) baseUser1, (CommonUser) baseUser2);
            else if (baseUser1 instanceof GroupUser)
                sessionFlag = "GROUP-SESSION" + "_" + ((GroupUser) baseUser1).getGroupId();
            else if (baseUser2 instanceof GroupUser)
                sessionFlag = "GROUP-SESSION" + "_" + ((GroupUser) baseUser2).getGroupId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionFlag;
    }

    public static boolean isUserSession(final String session) {
        if (TextUtils.isEmpty(session)) {
            return false;
        }
        // This matches anywhere in the string, so shop keys starting "USER-SESSION_SHOP_" also
        // count as user sessions.
        if (session.contains("USER-SESSION")) {
            return true;
        }
        return false;
    }

    public static boolean isGroupSession(final String session) {
        if (TextUtils.isEmpty(session)) {
            return false;
        }
        if (session.contains("GROUP-SESSION")) {
            return true;
        }
        return false;
    }

    /**
     * Example with logged-in id "a3": "USER-SESSION_a3_b7" splits to the remainder "a3_b7", then
     * to ["a3","b7"]. The first id equals the login id, so "b7" is returned.
     */
    public static String getUserIdBySession(final String session) {
        String userId = null;
        try {
            if (!TextUtils.isEmpty(session)) {
                String[] str1 = session.split("USER-SESSION" + "_");
                if (str1 == null || str1.length < 2) {
                    return null;
                }
                // For shop keys the leftover "SHOP_" is dropped before splitting, so
                // "USER-SESSION_SHOP_a3_s9" yields ["a3","s9"].
                String[] str2 = (session.startsWith("USER-SESSION_SHOP_") ? str1[1].substring("SHOP_".length()) : str1[1]).split("_");
                if (str2 == null || str2.length < 2) {
                    return null;
                }
                // The id that differs from the logged-in user is the peer. If neither id matches,
                // the first one is returned.
                if (str2[0].equals(DataModel.getInstance().getLoginUser().getUserId())) {
                    userId = str2[1];
                } else {
                    userId = str2[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * Returns -1 for empty input, for a key without the group prefix, or for a suffix that
     * Integer.valueOf cannot parse. For example, "GROUP-SESSION_42" gives 42 and "GROUP-SESSION_x"
     * gives -1.
     */
    public static int getGroupIdBySession(final String session) {
        int groupId = -1;
        try {
            if (!TextUtils.isEmpty(session)) {
                String[] str = session.split("GROUP-SESSION" + "_");
                String groupIdStr;
                if (str == null || str.length < 2) {
                    return -1;
                }
                groupIdStr = str[1];
                groupId = Integer.valueOf(groupIdStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupId;
    }

    public static String getSessionByGroupId(int groupId) {
        String sessionId = null;
        try {
            sessionId = "GROUP-SESSION" + "_" + groupId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    /**
     * Orders the two ids the same way getSessionContent does, so a key built from an id matches
     * one built from user objects. Returns null when there is no logged-in id or when id is empty.
     */
    public static String getSessionByUserId(final String id) {
        String sessionId = null;
        try {
            String content = "";
            String flag = "USER-SESSION" + "_";
            String curId = DataModel.getInstance().getLoginUser() != null ? DataModel.getInstance().getLoginUser().getUserId() : "";
            if (!TextUtils.isEmpty(curId) && !TextUtils.isEmpty(id)) {
                if (id.compareTo(curId) < 0) {
                    content = id + "_" + curId;
                } else {
                    content = curId + "_" + id;
                }
                sessionId = flag + content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    /**
     * Uses the same ordering as getSessionByUserId but under the shop prefix, which
     * getUserIdBySession strips off again.
     */
    public static String getSessionByShopId(final String shoId) {
        String sessionId = null;
        try {
            String content = "";
            String flag = "USER-SESSION_SHOP_";
            String curId = DataModel.getInstance().getLoginUser() != null ? DataModel.getInstance().getLoginUser().getUserId() : "";
            if (!TextUtils.isEmpty(curId) && !TextUtils.isEmpty(shoId)) {
                if (shoId.compareTo(curId) < 0) {
                    content = shoId + "_" + curId;
                } else {
                    content = curId + "_" + shoId;
                }
                sessionId = flag + content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionId;
    }

    /**
     * Returns null when either user is null. For example, ids "b7" and "a3" give "a3_b7" because
     * "a3" sorts first.
     */
    private static String getSessionContent(CommonUser baseUser1, CommonUser baseUser2) {
        String sessionContent = null;
        if (baseUser1 != null && baseUser2 != null) {
            try {
                String id1 = baseUser1.getUserId();
                String id2 = baseUser2.getUserId();
                sessionContent = id1.compareTo(id2) < 0 ? id1 + "_" + id2 : id2 + "_" + id1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sessionContent;
    }
}

/*
 * Holds a comment-list total that is kept at 0 or more. The setter maps negatives to 0, and the
 * getter also clamps the stored value and writes it back. For example, setTotalTalks(-3) stores 0.
 */
package com.brivazo.uni.biz.data.profiledynamic;

/**
 * DynamicCommentHeader.java
 * @Description: 评论列表header 数据
 *
 */
public class DynamicCommentHeader {
    private int totalTalks;

    public int getTotalTalks() {
        if (totalTalks < 0) {
            totalTalks = 0;
        }
        return totalTalks;
    }

    public void setTotalTalks(int talks) {
        totalTalks = talks < 0 ? 0 : talks;
    }

}

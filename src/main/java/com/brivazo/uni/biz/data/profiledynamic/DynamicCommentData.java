/*
 * Wraps a single-comment response. getResult stores an empty Result when none is set, and that
 * Result stores an empty DynamicComment in the same way.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.bellano.model.MGBaseData;

/**
 * Function:评论动态数据
 */
public class DynamicCommentData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Shortcut through getResult(), which first creates any missing Result, so the call chain
     * never meets a null along the way.
     */
    public DynamicComment getComment() {
        return getResult().getComment();
    }

    public static class Result {
        private DynamicComment comment;

        public DynamicComment getComment() {
            if (comment == null) {
                comment = new DynamicComment();
            }
            return comment;
        }
    }
}

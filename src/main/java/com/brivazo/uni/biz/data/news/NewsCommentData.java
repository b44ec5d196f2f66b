package com.brivazo.uni.biz.data.news;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.profiledynamic.DynamicComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:消息评论
 */
public class NewsCommentData extends MGBaseData {

    /**
     * Like the other response classes here, this field is replaced when null.
     */
    private Result result;

    /**
     * Stores an empty Result when absent, so the three delegating getters below can dereference
     * it safely.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Static nested, unlike the inner ResultEntity classes in the news package.
     */
    public static class Result {
        List<DynamicComment> comment;
        String mbook;
        boolean isEnd;

        /**
         * Stores an empty list when absent, so callers can iterate or add without a null check.
         */
        public List<DynamicComment> getComment() {
            if (comment == null) {
                comment = new ArrayList<>();
            }
            return comment;
        }

        public String getMBook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }
    }

    /**
     * Shortcuts into Result; getResult() supplies an empty Result when none was parsed.
     */
    public List<DynamicComment> getComment() {
        return getResult().getComment();
    }

    public String getMBook() {
        return getResult().getMBook();
    }

    public boolean isEnd() {
        return getResult().isEnd();
    }
}

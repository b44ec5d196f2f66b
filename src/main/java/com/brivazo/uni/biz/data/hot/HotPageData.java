/*
 * Wraps one page's result: a current category id, several links, a list of NewTwitter items and a
 * list of HotStylesEntity. getResult and both list getters create an empty object on first call
 * when their field is null, store it, and return that same instance afterwards. Items a caller
 * adds to a returned list therefore stay in this object.
 */
package com.brivazo.uni.biz.data.hot;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.home.model.HotStylesEntity;
import com.brivazo.uni.user.data.profile.NewTwitter;

import java.util.ArrayList;

public class HotPageData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }


    public static class Result {

        public String getCurrentCateId() {
            return StringUtil.getNonNullString(currentCateId);
        }

        /**
         * Result's fields are package-private, so other classes in this package can read them
         * directly and bypass the getters' StringUtil.getNonNullString step.
         */
        String currentCateId;

        String rankingLink;

        public String getRankingLink() {
            return StringUtil.getNonNullString(rankingLink);
        }

        String hotTwittersLink;

        public String getHotTwittersLink() {
            return StringUtil.getNonNullString(hotTwittersLink);
        }


        ArrayList<NewTwitter> hotTwitters;

        public ArrayList<NewTwitter> getHotTwitters() {

            if (hotTwitters == null) {
                hotTwitters = new ArrayList<NewTwitter>();
            }
            return hotTwitters;
        }


        String homeIntroduceLink;

        public String getHomeIntroduceLink() {
            return StringUtil.getNonNullString(homeIntroduceLink);
        }

        ArrayList<HotStylesEntity> hotStyles;

        public ArrayList<HotStylesEntity> getHotStyles() {
            if (hotStyles == null) {
                hotStyles = new ArrayList<HotStylesEntity>();
            }
            return hotStyles;
        }

    }
}

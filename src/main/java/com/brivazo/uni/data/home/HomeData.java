/*
 * Home-screen response model: HomeData holds one Result with lists of subject, category, journey
 * and style entities plus two link strings. Lists are created empty on first request and cached,
 * and links pass through StringUtil.getNonNullString. As a result, a Result that was never filled
 * still reads as empty lists rather than nulls.
 */
package com.brivazo.uni.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.home.model.HotCateEntity;
import com.brivazo.uni.data.home.model.HotJourneyEntity;
import com.brivazo.uni.data.home.model.HotStylesEntity;
import com.brivazo.uni.data.home.model.SubjectEntity;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class HomeData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Fields are package-private and have no setters here. The getters return the stored list
     * instances, so edits to a returned list change this Result.
     */
    public static class Result {
        ArrayList<SubjectEntity> subject;
        ArrayList<HotCateEntity> hotCate;
        ArrayList<HotJourneyEntity> hotJourney;
        ArrayList<HotStylesEntity> hotStyles;
        String goJourneyLink;
        String homeIntroduceLink;

        public ArrayList<SubjectEntity> getSubject() {
            if (subject == null) {
                subject = new ArrayList<SubjectEntity>();
            }
            return subject;
        }

        public ArrayList<HotCateEntity> getHotCate() {
            if (hotCate == null) {
                hotCate = new ArrayList<HotCateEntity>();
            }
            return hotCate;
        }

        public ArrayList<HotJourneyEntity> getHotJourney() {
            if (hotJourney == null) {
                hotJourney = new ArrayList<HotJourneyEntity>();
            }
            return hotJourney;
        }

        /**
         * Both link getters follow this pattern; unlike the lists, nothing is cached back into the
         * field.
         */
        public String getGoJourneyLink() {
            return StringUtil.getNonNullString(goJourneyLink);
        }

        public String getHomeIntroduceLink() {
            return StringUtil.getNonNullString(homeIntroduceLink);
        }

        public ArrayList<HotStylesEntity> getHotStyles() {
            if (hotStyles == null) {
                hotStyles = new ArrayList<HotStylesEntity>();
            }
            return hotStyles;
        }
    }
}

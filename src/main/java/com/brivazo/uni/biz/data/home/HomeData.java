/*
 * Gathers the sections of one home response in a static nested Result. These are subject images,
 * express items, news categories, news cells, one todayBest image, circulars, the mbook paging
 * marker with its isEnd flag, and two more-links. getResult and each list or object getter create
 * an empty value on first call and keep it, so callers can chain calls without null checks.
 * Strings go through StringUtil.getNonNullString, and isEnd is a primitive that reads false when
 * unset.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.home.model.ImageEntity;
import com.brivazo.uni.biz.data.news.NewsCellData;

import java.util.ArrayList;

public class HomeData extends MGBaseData {
    private Result result;

    public HomeData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private ArrayList<ImageEntity> subject;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public ArrayList<ImageEntity> getSubject() {
            if (subject == null) {
                subject = new ArrayList<ImageEntity>();
            }
            return subject;
        }

        // ================ 精选部分 =======
        private ArrayList<ExpressData> express;

        /**
         * Each list getter returns the stored list, so changes a caller makes stay in this Result.
         */
        public ArrayList<ExpressData> getExpress() {
            if (express == null) {
                express = new ArrayList<ExpressData>();
            }
            return express;
        }

        // ============= 早新闻 =============
        private ArrayList<NewsCateData> newsCate;

        /**
         * 返回新闻的分类list
         */
        public ArrayList<NewsCateData> getNewsCate() {
            if (newsCate == null) {
                newsCate = new ArrayList<NewsCateData>();
            }
            return newsCate;
        }

        private ArrayList<NewsCellData> news;

        public ArrayList<NewsCellData> getNews() {
            if (news == null) {
                news = new ArrayList<NewsCellData>();
            }
            return news;
        }

        // ==========今日最佳
        private ImageEntity todayBest;

        /**
         * When nothing is stored, this creates and keeps a new ImageEntity, so a missing todayBest
         * looks like an empty one rather than null.
         */
        public ImageEntity getTodayBest() {
            if (todayBest == null) {
                todayBest = new ImageEntity();
            }
            return todayBest;
        }

        // 星光部分
        private ArrayList<CircularData> circulars;

        public ArrayList<CircularData> getCirculars() {
            if (circulars == null) {
                circulars = new ArrayList<CircularData>();
            }
            return circulars;
        }

        // ======= 服务器用于作为下次分页的标示
        private String mbook;

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        /**
         * A primitive, unlike the Boolean in BestListResultData.Result, so it cannot be null and
         * defaults to false.
         */
        private boolean isEnd;

        public boolean isEnd() {
            return isEnd;
        }

        // ====== 今日最佳更多的链接
        private String moreBestLink;

        public String getMoreBestLink() {
            return StringUtil.getNonNullString(moreBestLink);
        }

        private String moreCircular;

        public String getMoreCircular() {
            return StringUtil.getNonNullString(moreCircular);
        }
    }
}

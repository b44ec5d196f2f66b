/*
 * Models a block of activities: a join count, an album link, a create-activity link and a list of
 * Act entries, each with its own optional Extra. Neither class has setters, so values are filled
 * outside their methods. getActivities and getExtra never return null, because a missing list or
 * Extra is replaced by an empty one. Every string getter passes its field through
 * StringUtil.getNonNullString.
 */
package com.brivazo.uni.user.data.feeds;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity {

    /**
     * joinActivityCount : 参加活动数量
     * activityLink : 活动专辑地址
     * activities : [{"extra":{"extraLink":"评论跳转","extraIcon":"评论icon","extraTitle":"评论标题"},"title":"上海小团队招聘","img":"http://xxxx","time":"时间","location":"地点","organizer":"举办人","organizerLink":"举办人链接","uniIcon":"icon","extraDesc":"100人参与"},{"title":"上海小团队招聘","img":"http://xxxx","time":"时间","location":"地点","organizer":"举办人","organizerLink":"举办人链接","uniIcon":"icon","extraDesc":"100人参与"}]
     */

    private String joinActivityCount;
    private String activityLink;
    /**
     * 创建活动链接
     */
    private String editActLink;
    private List<Act> activities;

    public FeedActivity() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getJoinActivityCount() {
        return StringUtil.getNonNullString(joinActivityCount);
    }

    public String getActivityLink() {
        return StringUtil.getNonNullString(activityLink);
    }

    public String getEditActLink() {
        return StringUtil.getNonNullString(editActLink);
    }

    public List<Act> getActivities() {
        // The created list is kept in the field, so later calls return the same instance and
        // additions made by a caller persist.
        if (activities == null) {
            activities = new ArrayList<>();
        }
        return activities;
    }

    /**
     * One activity card; extra is its only nested object, and every other field is a string read
     * through a normalizing getter.
     */
    public static class Act {
        /**
         * extra : {"extraLink":"评论跳转","extraIcon":"评论icon","extraTitle":"评论标题"}
         * title : 上海小团队招聘
         * img : http://xxxx
         * time : 时间
         * location : 地点
         * organizer : 举办人
         * organizerLink : 举办人链接
         * uniIcon : icon
         * extraDesc : 100人参与
         */

        private Extra extra;
        private String title;
        private String img;
        private String link;
        private String time;
        private String location;
        private String organizer;
        private String organizerLink;
        private String uniIcon;
        private String extraDesc;

        public Act() {
            // never runs; only references BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public Extra getExtra() {
            // An absent extra becomes an empty Extra that is stored, so repeated calls return one
            // object whose getters run on null fields.
            if (extra == null) {
                extra = new Extra();
            }
            return extra;
        }

        public String getTitle() {
            // This and the remaining getters return the normalized value without writing it back
            // to the field, unlike getExtra.
            return StringUtil.getNonNullString(title);
        }

        public String getImg() {
            return StringUtil.getNonNullString(img);
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }

        public String getTime() {
            return StringUtil.getNonNullString(time);
        }

        public String getLocation() {
            return StringUtil.getNonNullString(location);
        }

        public String getOrganizer() {
            return StringUtil.getNonNullString(organizer);
        }

        public String getOrganizerLink() {
            return StringUtil.getNonNullString(organizerLink);
        }

        public String getUniIcon() {
            return StringUtil.getNonNullString(uniIcon);
        }

        public String getExtraDesc() {
            return StringUtil.getNonNullString(extraDesc);
        }

    }
}

/*
 * Holds a journey detail response as a Result made up of journey fields, a list of enrolled people
 * and a Poster block. getResult, getEnrolledPersons and getPoster each create and store an empty
 * object when their field is null, so callers can chain through them without null checks and later
 * calls return the same instance. Most String getters pass their field through
 * StringUtil.getNonNullString, but getPersons and getMbook return their fields as stored. No
 * method in this class assigns the journey fields.
 */
package com.brivazo.uni.data.journey;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class JourneyDetailData extends MGBaseData {
    private JourneyDetailData.Result result;


    /**
     * The first call on an instance with no result stores a new empty Result, and the same object
     * comes back after that, so changes a caller makes to it are kept.
     */
    public JourneyDetailData.Result getResult() {
        if (result == null) {
            result = new JourneyDetailData.Result();
        }
        return this.result;
    }


    public static class Result {
        private boolean isEnd;
        private String mbook;
        private String journeyShootingId;
        private String journeyShootingStatus;
        private boolean isEnrolled;
        private String destination;
        private String journeyTime;
        private String journeyPath;
        private String price;
        private String merchantCount;
        private String cutoffTime;
        private String remainCount;
        private String cPersons;
        private String approvalTime;
        private String btnLink;
        private ArrayList<StarData> enrolledPersons;
        private Poster poster;

        /**
         * Author block of the journey, and every getter here passes its field through
         * StringUtil.getNonNullString.
         */
        public static class Poster {
            private String userId;
            private String avatar;
            private String uname;
            private String link;
            private String levelImg;

            public String getUserId() {
                return StringUtil.getNonNullString(userId);
            }


            public String getAvatar() {
                return StringUtil.getNonNullString(avatar);
            }


            public String getUname() {
                return StringUtil.getNonNullString(uname);
            }


            public String getLink() {
                return StringUtil.getNonNullString(link);
            }


            public String getLevelImg() {
                return StringUtil.getNonNullString(levelImg);
            }

        }

        /**
         * Reads the field cPersons and, unlike most getters in this class, returns it unchanged,
         * so the result may be null.
         */
        public String getPersons() {
            return cPersons;
        }


        /**
         * Also returned unchanged, so null is possible here, unlike MineData.Result.getMbook,
         * which wraps its field of the same name.
         */
        public String getMbook() {
            return mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }


        public String getJourneyShootingId() {
            return StringUtil.getNonNullString(journeyShootingId);
        }


        public String getJourneyShootingStatus() {
            return StringUtil.getNonNullString(journeyShootingStatus);
        }


        public boolean isEnrolled() {
            return isEnrolled;
        }


        public String getDestination() {
            return StringUtil.getNonNullString(destination);
        }


        public String getJourneyTime() {
            return StringUtil.getNonNullString(journeyTime);
        }


        public String getJourneyPath() {
            return StringUtil.getNonNullString(journeyPath);
        }


        public String getPrice() {
            return StringUtil.getNonNullString(price);
        }


        public String getMerchantCount() {
            return StringUtil.getNonNullString(merchantCount);
        }


        public String getCutoffTime() {
            return StringUtil.getNonNullString(cutoffTime);
        }


        public String getRemainCount() {
            return StringUtil.getNonNullString(remainCount);
        }


        public String getApprovalTime() {
            return StringUtil.getNonNullString(approvalTime);
        }


        public String getBtnLink() {
            return StringUtil.getNonNullString(btnLink);
        }


        /**
         * An absent list becomes a new empty ArrayList held by this Result, so items a caller adds
         * are still there on later reads.
         */
        public ArrayList<StarData> getEnrolledPersons() {
            if (enrolledPersons == null) {
                enrolledPersons = new ArrayList<StarData>();
            }
            return enrolledPersons;
        }

        public Poster getPoster() {
            if (poster == null) {
                poster = new Poster();
            }
            return poster;
        }
    }
}

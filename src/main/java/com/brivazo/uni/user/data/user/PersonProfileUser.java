/*
 * Holds a person's profile fields on top of BaseUser. The object and list getters never return
 * null: each of those fields is created empty on first read and kept for later calls. The string
 * getters route their field through StringUtil.getNonNullString instead of returning it raw. Only
 * the contact button status and the favourited flag have setters in this class.
 */
package com.brivazo.uni.user.data.user;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.feeds.FeedActivity;
import com.brivazo.uni.user.data.feeds.Personinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonProfileUser extends BaseUser implements Serializable {
    private String shareAvatar;
    private FeedActivity activity;
    private Personinfo personinfo;
    private String darenLevel;
    private String levelImg;
    private List<Classify> classify;
    private String friendsCount;
    private int contactBtnStatus;

    private String profileDesc;
    private String profileDescLink;

    private String uniVerify;
    private int verifyStatus;

    private DynamicData dynamic;

    //日程
    private String scheduleLink;

    //用户关注的数量
    private String followCount;

    /**
     * The guarded block never runs because Boolean.FALSE unboxes to false, so construction only
     * sets default field values.
     */
    public PersonProfileUser() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getShareAvatar() {
        return StringUtil.getNonNullString(shareAvatar);
    }

    public FeedActivity getActivity() {
        if (activity == null) {
            activity = new FeedActivity();
        }
        return activity;
    }

    public Personinfo getPersoninfo() {
        if (personinfo == null) {
            personinfo = new Personinfo();
        }
        return personinfo;
    }

    public String getDarenLevel() {
        return StringUtil.getNonNullString(darenLevel);
    }

    public String getLevelImg() {
        return StringUtil.getNonNullString(levelImg);
    }

    /**
     * Returns the stored list itself, so items a caller adds stay on this user; a null field
     * becomes a new empty ArrayList that is kept for later calls.
     */
    public List<Classify> getClassify() {
        if (classify == null) {
            classify = new ArrayList<Classify>();
        }
        return classify;
    }

    public String getFriendsCount() {
        return StringUtil.getNonNullString(friendsCount);
    }

    /**
     * Unlike the string fields, this int is returned as is; it stays 0 until setContactBtnStatus
     * is called or the field is filled.
     */
    public int getContactBtnStatus() {
        return contactBtnStatus;
    }

    public void setContactBtnStatus(int contactBtnStatus) {
        this.contactBtnStatus = contactBtnStatus;
    }

    public String getProfileDesc() {
        return StringUtil.getNonNullString(profileDesc);
    }

    /**
     * These three getters override BaseUser, so code holding a BaseUser reference reaches this
     * class's field values.
     */
    @Override
    public String getProfileDescLink() {
        return StringUtil.getNonNullString(profileDescLink);
    }

    @Override
    public String getUniVerify() {
        return StringUtil.getNonNullString(uniVerify);
    }

    @Override
    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getScheduleLink() {
        return StringUtil.getNonNullString(scheduleLink);
    }

    /**
     * A key/value pair in the classify list; both getters route their field through
     * StringUtil.getNonNullString.
     */
    public static class Classify {
        private String key;
        private String value;

        public Classify() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getKey() {
            return StringUtil.getNonNullString(key);
        }

        public String getValue() {
            return StringUtil.getNonNullString(value);
        }
    }

    public String getFollowCount() {
        return StringUtil.getNonNullString(followCount);
    }

    /**
     * Declared after the nested class but still an instance field; it starts false and changes
     * only through setFavourited.
     */
    private boolean isFavourited;

    public boolean isFavourited() {
        return isFavourited;
    }

    public void setFavourited(boolean favourited) {
        isFavourited = favourited;
    }

    public DynamicData getDynamic() {
        if (dynamic == null) {
            dynamic = new DynamicData();
        }
        return dynamic;
    }

}

/*
 * Serializable detail record for one circular: poster info, tags, content blocks, pricing, and two
 * people lists, enrolled and selected, each with its own count, paging marker and end flag. Most
 * string getters pass their field through StringUtil.getNonNullString, and each list getter
 * creates and stores an empty list on first read. The enroll status is held as a string while the
 * status codes below are ints, so comparing them needs a conversion.
 */
package com.brivazo.uni.biz.data.cooperation;

import android.text.TextUtils;

import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.home.StarData;
import com.brivazo.uni.user.data.profile.coop.CircularListContentData;
import com.brivazo.uni.user.data.profile.coop.CooperationTagData;

import java.io.Serializable;
import java.util.ArrayList;

public class CircularDetailModel implements Serializable {
    /**
     * Codes 0 to 3 match the text values documented on enrollStatus; for example, getEnrollStatus
     * returning "1" corresponds to ENROLL_STATUS_ENABLE only after parsing or String.valueOf.
     */
    public static final int ENROLL_STATUS_DISENABLE = 0;// 不可报名
    public static final int ENROLL_STATUS_ENABLE = 1;// 可报名
    public static final int ENROLL_STATUS_HIDEN = 2;// 不显示报名icon
    public static final int ENROLL_STATUS_ALREADY_ENROLL = 3;// 已报名

    private String uname;
    private String avatar;
    private String levelImg;
    private String taLink;
    private String circularImg;
    private ArrayList<CooperationTagData> tags;
    private String title;
    private boolean isFinish;
    private ArrayList<Integer> tagIds;
    private String topicTitle;

    private ArrayList<CircularListContentData> contentList;
    private String extraInfo;
    private String desc;
    private String price;
    private String priceTitle;
    private String priceUnit;
    private String cPersons;
    /**
     * These top-level paging values are separate from selMbook and selIsEnd, which belong to the
     * selected list.
     */
    private String mbook;
    private boolean isEnd;
    private String enrollStatus; // 报名状态 1 能报名 0 不能报名 2 不显示 3 已报名
    private ArrayList<StarData> enrolledPersons; // 已经报名的人物
    private ArrayList<StarData> selectedPersons; // 已经入单的人物
    private String cSelPersons; // 已入单人数
    private String selMbook; // 已入单偏移
    private boolean selIsEnd; // 已入单是否到底
    private boolean isMe;
    private String tips;
    private ArrayList<String> referencePics;
    private String shareContent;

    /**
     * Returns the raw field without the non-null wrapping the other string getters use, so it can
     * be null.
     */
    public String getShareContent() {
        return shareContent;
    }

    public String getPriceUnit() {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives "", and any other
        // unit is returned unchanged.
        return TextUtils.isEmpty(priceUnit) ? "" : priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceTitle() {
        return StringUtil.getNonNullString(priceTitle);
    }

    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public String getTaLink() {
        return StringUtil.getNonNullString(taLink);
    }

    public String getCircularImg() {
        return StringUtil.getNonNullString(this.circularImg);
    }

    /**
     * The new list is stored in the field, so items a caller adds to the returned list stay in
     * this model; every list getter here follows the same rule.
     */
    public ArrayList<CooperationTagData> getTags() {
        if (tags == null) {
            tags = new ArrayList<CooperationTagData>();
        }
        return tags;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Apart from setPriceUnit, this is the only setter, so isFinish is the one flag callers can
     * change after loading.
     */
    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public ArrayList<Integer> getTagIds() {
        if (tagIds == null) {
            tagIds = new ArrayList<Integer>();
        }
        return tagIds;
    }

    public String getTopicTitle() {
        return StringUtil.getNonNullString(topicTitle);
    }

    public ArrayList<CircularListContentData> getContentList() {
        if (contentList == null) {
            contentList = new ArrayList<CircularListContentData>();
        }
        return contentList;
    }

    public String getExtraInfo() {
        return StringUtil.getNonNullString(extraInfo);
    }

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public String getPrice() {
        return StringUtil.getNonNullString(price);
    }

    /**
     * Reads the same cPersons field as getcPersons, so both return the same text.
     */
    public String getPersons() {
        return StringUtil.getNonNullString(cPersons);
    }

    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    /**
     * Paging end flag for the top-level list, unrelated to isFinish.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public String getEnrollStatus() {
        return StringUtil.getNonNullString(enrollStatus);
    }

    public ArrayList<StarData> getEnrolledPersons() {
        if (enrolledPersons == null) {
            enrolledPersons = new ArrayList<StarData>();
        }
        return enrolledPersons;
    }

    public ArrayList<StarData> getSelectedPersons() {
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<StarData>();
        }
        return selectedPersons;
    }

    /**
     * Selected-people count as text, kept apart from the size of getSelectedPersons, which holds
     * only the entries loaded so far.
     */
    public String getcSelPersons() {
        return StringUtil.getNonNullString(cSelPersons);
    }

    public String getSelMbook() {
        return StringUtil.getNonNullString(selMbook);
    }

    public boolean isSelIsEnd() {
        return selIsEnd;
    }

    public boolean isMe() {
        return isMe;
    }

    public String getTips() {
        return StringUtil.getNonNullString(tips);
    }

    public String getcPersons() {
        return StringUtil.getNonNullString(cPersons);
    }

    public String getLevelImg() {
        return StringUtil.getNonNullString(levelImg);
    }

    public ArrayList<String> getReferencePics() {
        if (referencePics == null) {
            referencePics = new ArrayList<String>();
        }
        return referencePics;
    }
}

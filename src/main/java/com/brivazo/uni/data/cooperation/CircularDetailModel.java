/*
 * Detail model for one circular: display strings, enrollment status, two people lists (enrolled
 * and selected) with their own count and paging values, content rows and tags. String getters pass
 * their field through StringUtil.getNonNullString. List getters create and keep an empty list when
 * the field is null, so later calls return the same instance and anything a caller adds stays in
 * the model. The class declares no setters, so apart from those returned lists, its shown methods
 * only read state.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.data.home.StarData;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CircularDetailModel implements Serializable {
    /**
     * enrollStatus is held and returned as a String, so comparing it with these int codes needs a
     * conversion first; for example, "1" parsed to 1 matches ENROLL_STATUS_ENABLE.
     */
    public static final int ENROLL_STATUS_DISENABLE = 0, ENROLL_STATUS_ENABLE = 1, ENROLL_STATUS_HIDEN = 2, ENROLL_STATUS_ALREADY_ENROLL = 3;

    private String shareContent;
    private String priceTitle;
    private String topicTitle;
    private String title;
    private String desc;
    private String circularImg;
    private String uname;
    private String avatar;
    private String tips;
    private String extraInfo;
    private String taLink;
    private String price;
    private String cPersons;
    private String mbook;
    private boolean isEnd;     // 是否加载完毕

    /******* 圈子状态， 0不可应征，1可应征，2应征隐藏, 3已应征 ****/
    private String       enrollStatus;
    private boolean      isMe; //判断是否是明星自己
    private ArrayList<StarData> enrolledPersons;  // 已经应征的人
    private ArrayList<StarData> selectedPersons;  // 最终入选的人
    private String       cSelPersons ;
    private String       selMbook;
    private boolean      selIsEnd;

    private ArrayList<CircularListContentData> contentList;
    private ArrayList<CooperationTagData> tags;
    /**
     * tagIds and tags are separate lists, and nothing in this class keeps them in step with each
     * other.
     */
    private ArrayList<Integer> tagIds;

    /**
     * This is the only getter here that returns its field without StringUtil.getNonNullString, so
     * the result can be null.
     */
    public String getShareContent(){
        return shareContent;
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
        return StringUtil.getNonNullString(circularImg);
    }

    public ArrayList<CooperationTagData> getTags() {
        if(tags == null) {
            tags = new ArrayList<CooperationTagData>();
        }
        return tags;
    }

    public ArrayList<Integer> getTagIds(){
        if (tagIds == null){
            tagIds = new ArrayList<Integer>();
        }
        return tagIds;
    }

    public String getTopicTitle() {
        return StringUtil.getNonNullString(topicTitle);
    }

    public ArrayList<CircularListContentData> getContentList() {
        if(contentList == null) {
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
     * getPersons and getcPersons both read cPersons, so they always return the same value.
     */
    public String getPersons() {
        return StringUtil.getNonNullString(cPersons);
    }

    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    public boolean isEnd() {
        return isEnd;
    }

    public String getEnrollStatus() {
        return StringUtil.getNonNullString(enrollStatus);
    }

    /**
     * The list is created on the first call when the field is null and then stored, so both
     * getters hand out one shared, live list.
     */
    public ArrayList<StarData> getEnrolledPersons()  {
        if (this.enrolledPersons == null) {
            this.enrolledPersons = new ArrayList<StarData>();
        }

        return this.enrolledPersons;
    }

    public ArrayList<StarData> getSelectedPersons()  {
        if (this.selectedPersons == null) {
            this.selectedPersons = new ArrayList<StarData>();
        }

        return this.selectedPersons;
    }

    /**
     * Reads cSelPersons, which is separate from the cPersons value behind getPersons.
     */
    public String getcSelPersons()  {

        return StringUtil.getNonNullString(this.cSelPersons);
    }

    public String getSelMbook(){
        return StringUtil.getNonNullString(this.selMbook);
    }

    public boolean isSelIsEnd(){
        return this.selIsEnd;
    }

    public boolean isMe(){
        return this.isMe;
    }

    public String getTips(){
        return StringUtil.getNonNullString(this.tips);
    }

    public String getcPersons(){
        return StringUtil.getNonNullString(this.cPersons);
    }
}

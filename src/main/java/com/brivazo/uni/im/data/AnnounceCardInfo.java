/*
 * Holds an announcement card's title, publisher name and link, and both constructors tag it with
 * the announce card type. AnnounceCardMsgData fills it from message JSON through the no-argument
 * constructor.
 */
package com.brivazo.uni.im.data;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/**
 * 公告卡片数据
 */
public class AnnounceCardInfo extends BaseCardInfo implements Serializable{
    /** 标题  */
    private String title;
    /** 发布人*/
    private String name;
    /** 跳转链接*/
    private String url;

    public AnnounceCardInfo(){
        setType(BaseCardInfo.CARD_TYPE_ANNOUNCE);
    }

    public AnnounceCardInfo(final String announceTitle, final String publishName, final String announceUrl){
        setType(BaseCardInfo.CARD_TYPE_ANNOUNCE);
        title = announceTitle;
        name = publishName;
        url = announceUrl;
    }

    /**
     * Each getter routes its field through StringUtil.getNonNullString rather than returning the
     * raw field.
     */
    public String getTitle() {
        return StringUtil.getNonNullString(title);
    }

    public String getName() {
        return StringUtil.getNonNullString(name);
    }

    public String getUrl() {
        return StringUtil.getNonNullString(url);
    }

}

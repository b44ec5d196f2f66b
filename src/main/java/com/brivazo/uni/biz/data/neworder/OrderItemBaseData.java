/*
 * Holds the fields shared by one order entry in a list, which the merchant and influencer
 * subclasses extend with their own action flags. Every String getter passes its field through
 * StringUtil.getNonNullString, including the fields that start out null rather than "". The
 * contentList and cooperator getters create and store an empty object on first access, so callers
 * can chain calls without null checks. There are no setters, so the values arrive by some means
 * outside this class.
 */
package com.brivazo.uni.biz.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.user.BaseUser;

import java.util.ArrayList;
import java.util.List;

public class OrderItemBaseData extends MGBaseData {
    private String orderCoopType;//商家, 红人
    private String gotoPicUrl;
    private String tipsDesc = "";
    private boolean isDelete;//删除订单
    private int orderStatus;
    private String orderDesc = "";
    private String orderId = "";
    /**
     * Rows of title and content pairs for the entry, read through getContentList.
     */
    private List<ContentItem> contentList;
    private String createTime = "";
    private String commitPicTime = "";
    private boolean isExpress;
    private BaseUser cooperator;
    private boolean isGotoPic;
    private String expressInfoUrl = "";
    private String payPrice = "";
    private String orderUrl = "";

    public String getOrderCoopType() {
        return StringUtil.getNonNullString(orderCoopType);
    }

    public String getGotoPicUrl() {
        return StringUtil.getNonNullString(gotoPicUrl);
    }

    public String getTipsDesc() {
        return StringUtil.getNonNullString(tipsDesc);
    }

    public boolean isDelete() {
        return isDelete;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderDesc() {
        return StringUtil.getNonNullString(orderDesc);
    }

    public String getOrderId() {
        return StringUtil.getNonNullString(orderId);
    }

    public List<ContentItem> getContentList() {
        // The first call with no list stores a new empty list in the field, so later calls return
        // that same instance and items added through it stay visible.
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        return contentList;
    }

    public String getCreateTime() {
        return StringUtil.getNonNullString(createTime);
    }

    public String getCommitPicTime() {
        return StringUtil.getNonNullString(commitPicTime);
    }

    public String getExpressInfoUrl() {
        return StringUtil.getNonNullString(expressInfoUrl);
    }

    public BaseUser getCooperator() {
        // An empty BaseUser is created and kept when none was set, so getCooperator().someGetter()
        // cannot fail on null, but the caller cannot tell a missing cooperator from an empty one.
        if (cooperator == null) {
            cooperator = new BaseUser();
        }
        return cooperator;
    }

    public String getPayPrice() {
        return StringUtil.getNonNullString(payPrice);
    }

    public String getOrderUrl() {
        return StringUtil.getNonNullString(orderUrl);
    }

    public boolean isExpress() {
        return isExpress;
    }

    public boolean isGotoPic() {
        return isGotoPic;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to an enclosing
     * OrderItemBaseData and cannot be created without one.
     */
    public class ContentItem{
        private String title;
        private String content;

        public String getTitle() {
            return StringUtil.getNonNullString(title);
        }

        public String getContent() {
            return StringUtil.getNonNullString(content);
        }
    }
}

/*
 * Models one order list entry. It holds a description, a numeric status, an id, flags, a
 * cooperator user, times, a price, URLs, an order type, a tips string and a list of ContentItem
 * title/content pairs. Most String fields start as "", but gotoPicUrl and orderCoopType have no
 * initializer and so start as null. Every String getter passes its field through
 * StringUtil.getNonNullString. getCooperator and getContentList create and keep empty objects when
 * their field is null.
 */
package com.brivazo.uni.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderItemBaseData extends MGBaseData {

    private String orderDesc = "";
    /**
     * A plain int with no initializer, so it reads 0 until set, and this class gives no meaning to
     * particular values.
     */
    private int orderStatus;
    private String orderId = "";
    private boolean isDelete;
    private boolean isGotoPic;
    //是否需要跳转到物流界面 false-提交物流信息 true-修改物流信息
    private boolean isExpress;
    //红人信息
    private BaseUser cooperator;
    private String createTime = "";
    private String commitPicTime = "";
    // 物流信息Url(页面嵌套)
    private String expressInfoUrl = "";
    private String payPrice = "";
    // 跳转到订单详情的分享Url
    private String orderUrl = "";
    private List<ContentItem> contentList;
    // 完善物流时会要用到
    private String gotoPicUrl;
    // 订单类型(同订单生成字段type)
    private String orderCoopType;
    // 特殊订单提示信息
    private String tipsDesc = "";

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
    	if(cooperator == null)
    	{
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
	 * An inner, non-static class, so each instance belongs to an enclosing OrderItemBaseData and
	 * cannot be created without one, unlike the static nested types in OrderDetailBaseData.
	 */
	public class ContentItem {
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

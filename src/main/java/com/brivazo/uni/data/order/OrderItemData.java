/*
 * Deprecated model of a single order: ids, state code and text, int time values, a list of
 * DarenInfo entries, amounts kept as strings, and links. String getters pass values through
 * StringUtil.getNonNullString, and getDarens lazily creates its list. Only stateText, state and
 * detailUrl have setters, so only those can be changed after the object is filled.
 */
package com.brivazo.uni.data.order;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class OrderItemData implements Serializable {

    /**
     * 状态： 1 - 等待确认预约 2 - 等待支付定金 3 - 等待支付尾款 4 - 等待评价 5 - 已取消/已关闭 11 - 完成订单
     */

    public static final int STATE_TO_CONFIRM = 1;
    public static final int STATE_TO_PAY_DEPOSIT = 2;
    public static final int STATE_TO_PAY_REST = 3;
    public static final int STATE_TO_COMMENT = 4;
    public static final int STATE_CANCELED = 5;
    public static final int STATE_FINISHED = 11;

    private String orderId;
    private String orderNum;
    private int created;
    private String stateText;
    private int state;
    private int startTime;
    private int endTime;
    /**
     * 达人列表
     */
    private ArrayList<DarenInfo> darens;
    private String totalPrice;
    private String deposit;
    private String paid;
    private String balance;
    private String summary;
    private String imlink;
    private String orderUrl;
    private String detailUrl;

    /**
     * Serializable so that the ArrayList of DarenInfo inside a serialized OrderItemData can be
     * written as well.
     */
    public static class DarenInfo implements Serializable {

        private String userId;
        private String uname;
        private String avatar;
        private int rank;

        public static final int COMMENT_RATE_GOOD = 1;
        public static final int COMMENT_RATE_OK = 2;
        public static final int COMMENT_RATE_BAD = 3;

        public String getUserId() {
            return StringUtil.getNonNullString(userId);
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        /**
         * Clamps rank to the three rates: a value from 1 to 3 is returned as stored, and anything
         * else gives COMMENT_RATE_GOOD. An unset rank of 0 returns 1, a rank of 2 returns 2, and a
         * rank of 7 returns 1.
         */
        public int getRank() {
            int myRank = COMMENT_RATE_GOOD;
            if (rank >= COMMENT_RATE_GOOD && rank <= COMMENT_RATE_BAD) {
                myRank = rank;
            }
            return myRank;
        }

        /**
         * Stores rank unchecked; an out-of-range value is kept here and is only mapped on read by
         * getRank.
         */
        public void setRank(int rank) {
            this.rank = rank;
        }

    }

    public OrderItemData() {

    }

    public String getOrderId() {
        return StringUtil.getNonNullString(orderId);
    }

    public String getOrderNum() {
        return StringUtil.getNonNullString(orderNum);
    }

    /**
     * 返回创建时间
     *
     * @return 时间戳
     */
    public int getCreated() {
        return created;
    }

    /**
     * 返回订单状态描述，比如，待支付尾款、已取消
     *
     * @return 状态描述
     */
    public String getStateText() {
        return StringUtil.getNonNullString(stateText);
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    /**
     * There is no check against the STATE_ constants, so any int is kept as given.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 返回订单状态
     *
     * @return 订单状态
     */
    public int getState() {
        return state;
    }

    /**
     * 返回订单标题
     *
     * @return 标题
     */
    public String getSummary() {
        return StringUtil.getNonNullString(summary);
    }

    /**
     * 返回预约开始时间，时间戳
     *
     * @return 开始时间，时间戳
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * 返回预约结束时间，时间戳
     *
     * @return 结束时间，时间戳
     */
    public int getEndTime() {
        return endTime;
    }

    /**
     * 返回针对的达人列表
     *
     * @return 达人信息列表
     */
    public ArrayList<DarenInfo> getDarens() {
        // A missing list is replaced once by an empty one stored on the object, so callers always
        // get a list and anything they add through it persists.
        if (darens == null) {
            this.darens = new ArrayList<DarenInfo>();
        }
        return darens;
    }

    public String getTotalPrice() {
        return StringUtil.getNonNullString(totalPrice);
    }

    public String getDeposit() {
        return StringUtil.getNonNullString(deposit);
    }

    public String getPaid() {
        return StringUtil.getNonNullString(paid);
    }

    public String getBalance() {
        return StringUtil.getNonNullString(balance);
    }

    public String getImlink() {
        return StringUtil.getNonNullString(imlink);
    }

    public String getOrderUrl() {
        return StringUtil.getNonNullString(orderUrl);
    }

    public String getDetailUrl() {
        return StringUtil.getNonNullString(detailUrl);
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

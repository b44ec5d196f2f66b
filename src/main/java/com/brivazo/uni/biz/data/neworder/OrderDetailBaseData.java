/*
 * Shared model for an order's details: ids, times, prices, flags, a step list, content, offers,
 * evaluations, two addresses, a cooperator and tips. String getters pass through
 * StringUtil.getNonNullString. Most object and list getters create and store an empty default on
 * first null access, so repeated calls return the same instance. The class exposes no setters, and
 * OrderDetailMerchantData extends it with extra flags.
 */
package com.brivazo.uni.biz.data.neworder;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.user.BaseUser;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBaseData {

    /**
     * Progress of an order as an ordered list of step labels plus the index of the current step.
     */
    public static class OrderStatusSteps {
        private List<String> steps;
        /**
         * -1 lies outside any list index, so while unfilled no step is current. With steps
         * ["a","b","c"], a value of 1 would point at "b".
         */
        private int currStep = -1;

        public int getCurrStep() {
            return currStep;
        }

        public List<String> getSteps() {
            // Capacity 0 keeps the default small. The list is stored, so later calls return the
            // same list.
            if (steps == null) {
                steps = new ArrayList<String>(0);
            }
            return steps;
        }
    }

    /**
     * Title and content pair; both getters wrap their field with the non-null helper.
     */
    public static class OrderContent {
        private String title;
        private String content;

        public String getTitle() {
            return StringUtil.getNonNullString(title);
        }

        public String getContent() {
            return StringUtil.getNonNullString(content);
        }
    }

    /**
     * An offer entry with title and content strings and an isDeleted flag that reads false unless
     * filled.
     */
    public static class Offers {
        private boolean isDeleted;
        private String offerTitle;
        private String offerContent;

        public boolean isDeleted() {
            return isDeleted;
        }

        public String getOfferTitle() {
            return StringUtil.getNonNullString(offerTitle);
        }

        public String getOfferContent() {
            return StringUtil.getNonNullString(offerContent);
        }
    }

    /**
     * One name/value pair of an evaluation; both parts are wrapped strings.
     */
    public static class EvaluateItem {
        private String evaluateName;
        private String evaluateValue;

        public String getEvaluateName() {
            return StringUtil.getNonNullString(evaluateName);
        }

        public String getEvaluateValue() {
            return StringUtil.getNonNullString(evaluateValue);
        }
    }

    /**
     * Evaluation block with two flags that default to false and a list of EvaluateItem pairs
     * created empty on first access.
     */
    public static class Evaluates {

        private boolean isDefaultEvaluate;
        private boolean isShow;
        private ArrayList<EvaluateItem> evaluateList;

        public boolean isDefaultEvaluate() {
            return isDefaultEvaluate;
        }

        public ArrayList<EvaluateItem> getEvaluateList() {
            if (evaluateList == null) {
                evaluateList = new ArrayList<>();
            }
            return evaluateList;
        }

        public boolean isShow() {
            return isShow;
        }
    }

    private OrderStatusSteps orderStatusSteps;
    /**
     * The boolean flags below are primitives, so each reads false when never filled.
     */
    private boolean isCanEdit;
    private String originPrice;    // 案稿价格
    /**
     * Prices, counts and times in this class are Strings, so no numeric parsing or range check
     * happens here.
     */
    private String skuCount;
    private String gotoPicUrl;
    private String expressInfoUrl;
    private boolean isExpress;         //是否显示物流，默认否
    private boolean isGotoPic;        //是否查看案稿，默认否
    private boolean isDelete;        //是否可删除当前订单
    private String orderCoopType;
    private OrderContent orderContent;
    private String promoteTime;    //推广日期
    private String activityStartTime;
    private String activityEndTime;
    private String otherDes;
    private List<Offers> offers;
    private Evaluates evaluate;
    private String orderDesc;
    private String orderUrl;
    private DetailAddressInfo backAddressInfo;
    private DetailAddressInfo sendAddressInfo;
    private BaseUser cooperator;
    private String orderId;
    private String orderNumber;
    private String createTime;
    private String commitPicTime;
    private String payPrice;
    private Tips tips;

    /**
     * Creates an empty OrderStatusSteps on first null access, so a missing step block shows as no
     * steps with currStep -1.
     */
    public OrderStatusSteps getOrderStatusSteps() {
        if (orderStatusSteps == null) {
            orderStatusSteps = new OrderStatusSteps();
        }
        return orderStatusSteps;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public String getOriginPrice() {
        return StringUtil.getNonNullString(originPrice);
    }

    public String getSkuCount() {
        return StringUtil.getNonNullString(skuCount);
    }

    public String getGotoPicUrl() {
        return StringUtil.getNonNullString(gotoPicUrl);
    }

    public String getExpressInfoUrl() {
        return StringUtil.getNonNullString(expressInfoUrl);
    }

    public boolean isExpress() {
        return isExpress;
    }

    public boolean isGotoPic() {
        return isGotoPic;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public String getOrderCoopType() {
        return StringUtil.getNonNullString(orderCoopType);
    }

    public OrderContent getOrderContent() {
        if (orderContent == null) {
            orderContent = new OrderContent();
        }
        return orderContent;
    }

    public String getPromoteTime() {
        return StringUtil.getNonNullString(promoteTime);
    }

    public String getActivityStartTime() {
        return StringUtil.getNonNullString(activityStartTime);
    }

    public String getActivityEndTime() {
        return StringUtil.getNonNullString(activityEndTime);
    }

    public String getOtherDes() {
        return StringUtil.getNonNullString(otherDes);
    }

    /**
     * Builds and stores an empty list on first null access, so items a caller adds stay on this
     * order.
     */
    public List<Offers> getOffers() {
        if (offers == null) {
            offers = new ArrayList<>();
        }
        return offers;
    }

    public Evaluates getEvaluate() {
        if (evaluate == null) {
            evaluate = new Evaluates();
        }
        return evaluate;
    }

    public String getOrderDesc() {
        return StringUtil.getNonNullString(orderDesc);
    }

    public String getOrderUrl() {
        return StringUtil.getNonNullString(orderUrl);
    }

    /**
     * backAddressInfo and sendAddressInfo are separate fields, and each getter creates its own
     * default, so the two never share one instance.
     */
    public DetailAddressInfo getBackAddressInfo() {
        if (backAddressInfo == null)
            backAddressInfo = new DetailAddressInfo();
        return backAddressInfo;
    }

    public DetailAddressInfo getSendAddressInfo() {
        if (sendAddressInfo == null)
            sendAddressInfo = new DetailAddressInfo();
        return sendAddressInfo;
    }

    /**
     * Falls back to a new BaseUser so cooperator fields can be read without a null check.
     */
    public BaseUser getCooperator() {
        if (cooperator == null)
            cooperator = new BaseUser();
        return cooperator;
    }

    public String getOrderId() {
        return StringUtil.getNonNullString(orderId);
    }

    public String getOrderNumber() {
        return StringUtil.getNonNullString(orderNumber);
    }

    public String getCreateTime() {
        return StringUtil.getNonNullString(createTime);
    }

    public String getCommitPicTime() {
        return StringUtil.getNonNullString(commitPicTime);
    }

    public String getPayPrice() {
        return StringUtil.getNonNullString(payPrice);
    }

    public Tips getTips() {
        if (tips == null)
            tips = new Tips();
        return tips;
    }

    /**
     * Six express strings, each wrapped by the non-null helper. This type is reached only through
     * DetailAddressInfo.getExpressInfo.
     */
    public static class DetailExpressInfo {
        private String expressStatus;
        private String expressCode;
        private String expressNumber;
        private String expressName;
        private String expressTime;
        private String expressInfoUrl;

        public String getExpressStatus() {
            return StringUtil.getNonNullString(expressStatus);
        }

        public String getExpressCode() {
            return StringUtil.getNonNullString(expressCode);
        }

        public String getExpressNumber() {
            return StringUtil.getNonNullString(expressNumber);
        }

        public String getExpressName() {
            return StringUtil.getNonNullString(expressName);
        }

        public String getExpressTime() {
            return StringUtil.getNonNullString(expressTime);
        }

        public String getExpressInfoUrl() {
            return StringUtil.getNonNullString(expressInfoUrl);
        }
    }

    public static class DetailAddressInfo {

        /**
         * Reads false unless filled, which is the same result as an address with no express need.
         */
        private boolean isNeedExpress;
        private DetailExpressInfo expressInfo;
        private String contact;
        private String phone;
        private String address;
        private String addressPartDesc;
        private GISInfo gisInfo;

        /**
         * Creates and stores a new GISInfo on first null access, so location reads do not hit
         * null.
         */
        public GISInfo getGisInfo() {
            if (gisInfo == null) {
                gisInfo = new GISInfo();
            }
            return gisInfo;
        }

        public String getAddressPartDesc() {
            return StringUtil.getNonNullString(addressPartDesc);
        }

        public boolean isNeedExpress() {
            return isNeedExpress;
        }

        public String getContact() {
            return StringUtil.getNonNullString(contact);
        }

        public String getPhone() {
            return StringUtil.getNonNullString(phone);
        }

        public String getAddress() {
            return StringUtil.getNonNullString(address);
        }

        /**
         * Unlike the other object getters here, this returns the field directly. It is null when
         * no express info was filled, so callers must check before use.
         */
        public DetailExpressInfo getExpressInfo() {
            return expressInfo;
        }
    }

    public static class Tips {
        private String title;
        /**
         * Returned as a raw long and 0 when unfilled; this class applies no unit or conversion.
         */
        private long endTime;
        private String desc;

        public String getTitle() {
            return StringUtil.getNonNullString(title);
        }

        public long getEndTime() {
            return endTime;
        }

        public String getDesc() {
            return StringUtil.getNonNullString(desc);
        }
    }
}

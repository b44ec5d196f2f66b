/*
 * Models an order detail that two subclasses extend with their own boolean flags. It holds prices,
 * ids, times, content, offers, send and return addresses with express info, status steps, a
 * cooperator user, evaluations and tips. Nested types hold each sub-block, and most object getters
 * create and store an empty instance when their field is null, so chained reads do not hit null.
 * getExpressInfo is the exception and returns its field as stored. String getters pass through
 * StringUtil.getNonNullString, booleans default to false, and nothing in this class assigns the
 * fields.
 */
package com.brivazo.uni.data.neworder;

import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.user.BaseUser;
import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBaseData {
	
	private String originPrice;
	private String skuCount;
	private String orderId;
	private String createTime;
	private String payPrice;
	private String orderNumber;
	private String orderDesc;
	private OrderContent orderContent;
	private List<Offers> offers;
	private String otherDes;
	/**
	 * Two separate address blocks share the DetailAddressInfo type, and each getter below keeps
	 * its own lazily made instance.
	 */
	private DetailAddressInfo backAddressInfo;
	private DetailAddressInfo sendAddressInfo;
	private OrderStatusSteps orderStatusSteps;
	private BaseUser cooperator;
	private String activityStartTime;
	private String activityEndTime;
	private String orderUrl;
	private String orderCoopType;
	private String commitPicTime;
	private String promoteTime;
	// 是否需要填物流信息
	private boolean isGotoPic;
	// 是否已删除
	private boolean isDelete;
	// 是否可以编辑
	private boolean isCanEdit;
	// 是否需要跳转到物流界面 false-提交物流信息 true-修改物流信息
	private boolean isExpress;
	// url加载嵌套页面
	private String expressInfoUrl;
	private String gotoPicUrl;
	private Evaluates evaluate;
	private Tips tips;

	/**
	 * Creates an empty Tips when the field is null and returns that same instance on every later
	 * call.
	 */
	public Tips getTips() {
		if(tips == null)
		{
			tips = new Tips();
		}
		return tips;
	}

	/**
	 * A default OrderStatusSteps has currStep -1 and an empty steps list, and that is what callers
	 * see when the field was absent.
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
	 * An absent offer list becomes an empty ArrayList kept on this object. The getter does no
	 * filtering, so entries whose isDeleted is true are still included.
	 */
	public List<Offers> getOffers() {
		if (offers == null) {
			offers = new ArrayList<>();
		}
		return offers;
	}

	public Evaluates getEvaluate() {
		if(evaluate == null)
		{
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

	public DetailAddressInfo getBackAddressInfo() {
		if (backAddressInfo == null) {
			backAddressInfo = new DetailAddressInfo();
		}
		return backAddressInfo;
	}

	public DetailAddressInfo getSendAddressInfo() {
		if (sendAddressInfo == null) {
			sendAddressInfo = new DetailAddressInfo();
		}
		return sendAddressInfo;
	}

	/**
	 * Falls back to a new empty BaseUser, which is stored in cooperator so later calls share it.
	 */
	public BaseUser getCooperator() {
		if (cooperator == null) {
			cooperator = new BaseUser();
		}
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

	/**
	 * isShow and isDefaultEvaluate default to false, and getEvaluateList never returns null
	 * because it stores a new list on its first call when the field is null.
	 */
	public static class Evaluates{
		private boolean isShow;
		private boolean isDefaultEvaluate;
		private ArrayList<EvaluateItem> evaluateList;

		public boolean isDefaultEvaluate() {
			return isDefaultEvaluate;
		}

		public ArrayList<EvaluateItem> getEvaluateList() {
			if(evaluateList == null){
				evaluateList = new ArrayList<>();
			}
			return evaluateList;
		}

		public boolean isShow() {
			return isShow;
		}
	}
	public static class EvaluateItem{
		private String evaluateName;
		private String evaluateValue;

		public String getEvaluateName() {
			return StringUtil.getNonNullString(evaluateName);
		}

		public String getEvaluateValue() {
			return StringUtil.getNonNullString(evaluateValue);
		}
	}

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
	 * isDeleted is a flag carried with the entry, and nothing here removes flagged entries from
	 * the offers list.
	 */
	public static class Offers {
		private String offerTitle;
		private String offerContent;
		private boolean isDeleted;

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
	 * Used for both sendAddressInfo and backAddressInfo. getGisInfo builds an empty GISInfo when
	 * absent, but getExpressInfo returns expressInfo unchanged.
	 */
	public static class DetailAddressInfo {
		private String contact;
		private String phone;
		private String address;
		private boolean isNeedExpress;
		private GISInfo gisInfo;
		private String addressPartDesc;
		private DetailExpressInfo expressInfo;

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
		 * Can return null when no express info was set, so callers must check before reading
		 * DetailExpressInfo fields.
		 */
		public DetailExpressInfo getExpressInfo() {
			return expressInfo;
		}

	}

	/**
	 * Each getter passes its field through StringUtil.getNonNullString, and expressInfoUrl here is
	 * separate from the order-level expressInfoUrl above.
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

	/**
	 * currStep starts at -1, which is no valid index into steps, so an instance whose value was
	 * never set points at no step. For example, with three steps the valid indices are 0 to 2.
	 */
	public static class OrderStatusSteps {
		private int currStep = -1;
		private List<String> steps;

		public int getCurrStep() {
			return currStep;
		}

		public List<String> getSteps() {
			if (steps == null) {
				// A capacity of zero keeps the placeholder list small until something is added,
				// and the list is kept for later calls.
				steps = new ArrayList<String>(0);
			}
			return steps;
		}
	}

	/**
	 * endTime is a long that reads 0 when unset, while title and desc pass through
	 * StringUtil.getNonNullString.
	 */
	public static class Tips{
		private String title;
		private String desc;
		private long endTime;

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

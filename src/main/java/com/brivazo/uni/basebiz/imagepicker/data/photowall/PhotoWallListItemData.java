/*
 * Describes one order in the photo wall list: its ids, cover image, partial images, order time, a
 * jump link and the cooperator's user info, with getters that never hand back a null list or a
 * null cooperator object.
 */
package com.brivazo.uni.basebiz.imagepicker.data.photowall;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大家来秀列表页-ListView
 */
public class PhotoWallListItemData implements Serializable {
	private String orderId;// 订单id
	private String orderNumber;// 订单号
	private String cPhoto;// 封面图url
	private ArrayList<String> imgs;// 局部图列表
	private String orderDate;// 买家下单时间

	private String gotoPicUrl;// H5跳转地址(绝对跳转)
	private PhotoWallUserInfoData cooperator;// 商家信息

	public String getOrderId() {
		return StringUtil.getNonNullString(orderId);
	}

	public String getOrderNumber() {
		return StringUtil.getNonNullString(orderNumber);
	}

	public String getcPhoto() {
		return StringUtil.getNonNullString(cPhoto);
	}

	public ArrayList<String> getImgs() {
		if (imgs == null) {
			imgs = new ArrayList<String>();
		}
		return imgs;
	}

	public String getOrderDate() {
		return StringUtil.getNonNullString(orderDate);
	}

	/**
	 * Stores the newly created empty PhotoWallUserInfoData, so repeated calls return the same
	 * instance.
	 */
	public PhotoWallUserInfoData getCooperator() {
		if (cooperator == null) {
			cooperator = new PhotoWallUserInfoData();
		}
		return cooperator;
	}

	/**
	 * Returns gotoPicUrl; the cooperator's own link is reached through getCooperator().getLink().
	 */
	public String getLink() {
		return StringUtil.getNonNullString(gotoPicUrl);
	}

}

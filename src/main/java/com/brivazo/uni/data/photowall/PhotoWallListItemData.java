/*
 * Describes one order on the photo wall: its id, number and date, the uploaded credential photo,
 * the first group of image addresses, the cooperator and the album jump address. String getters go
 * through StringUtil.getNonNullString. The image list and the cooperator are built on the first
 * read when missing, so callers can chain calls without null checks.
 */
package com.brivazo.uni.data.photowall;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoWallListItemData implements Serializable {
    private String orderId; //订单ID
    private String orderNumber; //订单编号
    private String cPhoto;   //用户上传凭证照
    private ArrayList<String> imgs; //相册第一组数据图
    private PhotoWallUserInfoData cooperator;   //订单中合作者的用户信息
    private String orderDate;   //订单日期
    private String gotoPicUrl; //跳转相册的路径

    /**
     * @return 获取订单ID
     */
    public String getOrderId() {
        return StringUtil.getNonNullString(orderId);
    }

    /**
     * @return 获取订单编号
     */
    public String getOrderNumber() {
        return StringUtil.getNonNullString(orderNumber);
    }

    /**
     * @return 获取订单中用户的上传凭证照
     */
    public String getcPhoto() {
        return StringUtil.getNonNullString(cPhoto);
    }

    /**
     * @return 获取相册第一组图片数据
     */
    public ArrayList<String> getImgs() {
        // The new empty list is stored in the field, so repeated calls return the same instance
        // and additions to it stay in this order.
        if (imgs == null) {
            imgs = new ArrayList<String>();
        }
        return imgs;
    }

    /**
     * @return 获取订单日期
     */
    public String getOrderDate() {
        return StringUtil.getNonNullString(orderDate);
    }

    /**
     * @return 获取照片墙中的用户数据
     */
    public PhotoWallUserInfoData getCooperator() {
        // A missing cooperator is replaced by an empty PhotoWallUserInfoData stored in the field,
        // whose getters use the same string helper.
        if (cooperator == null) {
            cooperator = new PhotoWallUserInfoData();
        }
        return cooperator;
    }

    /**
     * getLink returns gotoPicUrl, the album jump address, under a different name.
     */
    public String getLink() {
        return StringUtil.getNonNullString(gotoPicUrl);
    }
}

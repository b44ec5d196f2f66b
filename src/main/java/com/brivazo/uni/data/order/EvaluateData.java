/*
 * Serializable holder for an order evaluation: the order id, orderCoopType and seven evaluation
 * fields, all kept as strings. Every field has a setter that stores the value as given and a
 * getter that returns it through StringUtil.getNonNullString. Values are therefore written one by
 * one after the no-argument constructor and read back through that helper. Because the class is
 * Serializable, a whole instance can be put into an Intent or Bundle.
 */
package com.brivazo.uni.data.order;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class EvaluateData implements Serializable {
    private String orderId;
    private String orderCoopType;
    // 图片质量
    private String graphQuality;
    // 图片发送时间
    private String sendPhotoOnTime;
    // 文章质量
    private String expandEffect;
    // 文章发布时间
    private String expandOnTime;
    // 文章推广效果
    private String spreadEffect;
    // 压轴短视频
    private String liveEffect;
    // 服务态度
    private String serveAttitude;

    /**
     * No fields are set here, so each one stays null until its setter runs.
     */
    public EvaluateData() {

    }

    public String getOrderId() {
        return StringUtil.getNonNullString(orderId);
    }

    /**
     * Stores the argument unchanged, including null; getOrderId applies the helper when the value
     * is read.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCoopType() {
        return StringUtil.getNonNullString(orderCoopType);
    }

    public void setOrderCoopType(String orderCoopType) {
        this.orderCoopType = orderCoopType;
    }

    public String getSendPhotoOnTime() {
        return StringUtil.getNonNullString(sendPhotoOnTime);
    }

    public void setSendPhotoOnTime(String sendPhotoOnTime) {
        this.sendPhotoOnTime = sendPhotoOnTime;
    }

    public String getGraphQuality() {
        return StringUtil.getNonNullString(graphQuality);
    }

    public void setGraphQuality(String graphQuality) {
        this.graphQuality = graphQuality;
    }

    public String getExpandOnTime() {
        return StringUtil.getNonNullString(expandOnTime);
    }

    public void setExpandOnTime(String expandOnTime) {
        this.expandOnTime = expandOnTime;
    }

    public String getExpandEffect() {
        return StringUtil.getNonNullString(expandEffect);
    }

    public void setExpandEffect(String expandEffect) {
        this.expandEffect = expandEffect;
    }

    public String getSpreadEffect() {
        return StringUtil.getNonNullString(spreadEffect);
    }

    public void setSpreadEffect(String spreadEffect) {
        this.spreadEffect = spreadEffect;
    }

    public String getLiveEffect() {
        return StringUtil.getNonNullString(liveEffect);
    }

    public void setLiveEffect(String liveEffect) {
        this.liveEffect = liveEffect;
    }

    public String getServeAttitude() {
        return StringUtil.getNonNullString(serveAttitude);
    }

    public void setServeAttitude(String serveAttitude) {
        this.serveAttitude = serveAttitude;
    }
}

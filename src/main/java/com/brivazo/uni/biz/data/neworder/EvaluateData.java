/*
 * Serializable holder for an order evaluation: an order id, a cooperation type and seven rating
 * fields, each kept as a String. Setters store values as given, null included. Every getter
 * returns its field through StringUtil.getNonNullString rather than raw.
 */
package com.brivazo.uni.biz.data.neworder;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/**
 * Serializable lets instances go through Java serialization, and every field is a String, which is
 * serializable too. No serialVersionUID is declared, so the runtime derives one from the class
 * shape. Adding or renaming fields therefore changes that id for previously serialized data.
 */
public class EvaluateData implements Serializable {
  private String orderId;
  private String orderCoopType;
  /**
   * The rating fields from here down are free-form strings, and nothing in this class checks their
   * range or format.
   */
  private String sendPhotoOnTime;
  private String graphQuality;
  private String expandOnTime;
  private String expandEffect;
  private String spreadEffect;
  private String liveEffect;
  private String serveAttitude;

  public String getOrderId() {
    return StringUtil.getNonNullString(orderId);
  }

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

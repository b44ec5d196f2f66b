/*
 * Carries the request code and the chosen payment key, or "cancel", from either failure UI to bus
 * subscribers.
 */
package com.brivazo.mgjpaysdk.cashierdesk;

/**
 * 支付失败后用户所选操作（换支付方式或取消）的事件
 */
public class PaymentFailureResponseEvent {
  public PaymentFailureResponseEvent(int reqCode, String payment) {
    this.reqCode = reqCode;
    this.payment = payment;
  }

  public int reqCode;
  public String payment;
}

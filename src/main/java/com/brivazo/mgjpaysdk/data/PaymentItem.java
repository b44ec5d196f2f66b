package com.brivazo.mgjpaysdk.data;

/**
 * One payment of a {@link Payments} list.
 */
public class PaymentItem {
}

package com.brivazo.mgjpaysdk.data.model;

/**
 * Constant order fixes each ordinal(). Reordering changes any value derived from it.
 */
public enum TradeBizType {
    Bill, // 账单
    Order,// 订单
    Fund, // 理财基金
    Other // 其他
}

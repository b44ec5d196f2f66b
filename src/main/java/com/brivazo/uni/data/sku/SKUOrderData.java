/*
 * Collects quote lines for one order, with an order type code as the Javadoc lists. The list is
 * created on demand.
 */
package com.brivazo.uni.data.sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 1:	拍摄报价
 * 2： 	推广报价
 * 3：	活动报价
 */
public class SKUOrderData implements Serializable {

    private int orderType;
    private List<QuoteCellData> orderList;

    public SKUOrderData(){
    }

    public List<QuoteCellData> getOrderList() {
        if(orderList == null){
            orderList = new ArrayList<>();
        }
        return orderList;
    }

    /**
     * Goes through getOrderList so the list exists before the add, even on a fresh instance.
     */
    public void addSkuItem(QuoteCellData skuData){
        List<QuoteCellData> skuDatas = getOrderList();
        skuDatas.add(skuData);
    }

    public int getOrderType() {
        return orderType;
    }

}

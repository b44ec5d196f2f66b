/*
 * Holds an order type and the quotes to request. addSkuItem appends through getOrderList, which
 * creates the list on first use, so items can be added without any prior setup.
 */
package com.brivazo.uni.user.data.sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报价请求数据封装
 */
public class SKUOrderData implements Serializable
{
    private int orderType;
    private List<QuoteCellData> orderList;

    public List<QuoteCellData> getOrderList()
    {
        if (orderList == null) {
            orderList = new ArrayList<>();

        }
        return orderList;
    }

    public void addSkuItem(QuoteCellData item) {
        List<QuoteCellData> list = getOrderList();
        list.add(item);
    }

    public int getOrderType()
    {
        return orderType;
    }
}

/*
 * Keeps three optional lists of quote lines, one per quote group. It reports which groups have
 * entries and totals a single group. The total uses the count set on each QuoteCellData, so those
 * counts must be set before getTotalPrice is called.
 */
package com.brivazo.uni.data.sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SKUData implements Serializable {

    private List<QuoteCellData> shooting;
    private List<QuoteCellData> expand;
    private List<QuoteCellData> activities;

    public boolean isShootPriceSetted() {
        return shooting != null && shooting.size() > 0;
    }

    public boolean isPromotePriceSetted() {
        return expand != null && expand.size() > 0;
    }

    public boolean isActivityPriceSetted() {
        return activities != null && activities.size() > 0;
    }

    /**
     * Sums count times price over the list; a null or empty list gives 0. For example, items (2,
     * 5.0) and (1, 3.5) give 13.5.
     */
    private double calList(List<QuoteCellData> orderList) {
        double ret = 0;
        if (orderList != null) {
            for (QuoteCellData item : orderList) {
                ret += (item.getCount() * item.getServePrice());
            }
        }
        return ret;
    }

    /**
     * Adds a type code only for a non-empty list, in the order shooting, expand, activities.
     */
    public List<Integer> getList() {
        List<Integer> ret = new ArrayList<>();
        if (isShootPriceSetted()) {
            ret.add(QuoteCellData.TYPE_SHOOTING);
        }
        if (isPromotePriceSetted()) {
            ret.add(QuoteCellData.TYPE_EXPAND);
        }
        if (isActivityPriceSetted()) {
            ret.add(QuoteCellData.TYPE_ACTIVITIES);
        }
        return ret;
    }

    /**
     * Totals only the first non-empty group, in priority order shooting, expand, activities; the
     * others are ignored. When all are empty it falls through to activities, which may be null,
     * and calList then returns 0.
     */
    public double getTotalPrice() {
        List<QuoteCellData> temp = null;
        if (isShootPriceSetted()) {
            temp = shooting;
        } else {
            if (isPromotePriceSetted()) {
                temp = expand;
            } else {
                temp = activities;
            }
        }
        return calList(temp);
    }
}

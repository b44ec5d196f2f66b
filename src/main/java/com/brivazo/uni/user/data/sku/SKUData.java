/*
 * Groups selectable quotes into shooting, expand and activities lists. It reports which groups
 * have entries and returns a total for one group only.
 */
package com.brivazo.uni.user.data.sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择SKU的数据
 */
public class SKUData implements Serializable {
    /**
     * 拍摄费用
     */
    private List<QuoteCellData> shooting;

    /**
     * 推广费用
     */
    private List<QuoteCellData> expand;

    /**
     * 营销活动
     */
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
     * Adds count times price over the list, and a null list gives 0. For example, counts 2 and 1
     * at prices 100.0 and 50.0 give 250.0.
     */
    private double calList(List<QuoteCellData> list) {
        double ret = 0;

        if (list != null) {
            for (QuoteCellData item : list) {
                ret += item.getCount() * item.getServePrice();
            }
        }

        return ret;
    }

    /**
     * Lists the type constants of the non-empty groups in the fixed order shooting, expand,
     * activities.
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
     * Only the first non-empty group is summed: with shooting empty and expand filled, the
     * activities group is ignored. When no group has entries, activities is passed as null or
     * empty and the result is 0.
     */
    public double getTotalPrice() {
        List<QuoteCellData> list = null;
        if (isShootPriceSetted()) {
            list = shooting;
        } else if (isPromotePriceSetted()) {
            list = expand;
        } else {
            list = activities;
        }

        return calList(list);
    }

}

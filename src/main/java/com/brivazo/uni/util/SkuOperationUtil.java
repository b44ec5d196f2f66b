/*
 * Checks that a map of SKUs keyed by integer holds every entry a given SKU type needs, with the
 * matching price set. The type constants run from 0 to 3, and the dictionary builders return an
 * empty map.
 */
package com.brivazo.uni.util;

import com.brivazo.uni.data.sku.SKUData;

import java.util.ArrayList;
import java.util.HashMap;

public class SkuOperationUtil {
    /** sku全部类型 */
    public static final int SKU_TYPE_ALL = 0;
    /** sku只返回实拍类型的 */
    public static final int SKU_TYPE_SHOOT = SKU_TYPE_ALL + 1;
    /** sku只返回推广类型的 */
    public static final int SKU_TYPE_PROMOTE = SKU_TYPE_SHOOT + 1;
    /** sku只返回活动类型的 */
    public static final int SKU_TYPE_ACTIVITY = SKU_TYPE_PROMOTE + 1;

    public static HashMap<Integer, SKUData> getSKUDictionary(
            ArrayList<SKUData> skuDatas) {
        return getSKUDictionary(skuDatas, SKU_TYPE_ALL);
    }

    /**
     * 目前始终返回空的HashMap
     */
    public static HashMap<Integer, SKUData> getSKUDictionary(
            ArrayList<SKUData> skuDatas, int skuType) {
        return new HashMap<Integer, SKUData>();
    }

    /**
     * 验证sku信息
     */
    public static boolean verifySKUIntegrity(HashMap<Integer, SKUData> mDatas,
            int skuType) {
        // Shooting needs keys 1 to 3, promotion needs keys 4 to 6 and activity needs key 7, each
        // with its matching price flag set. A null map, a missing key, SKU_TYPE_ALL or any other
        // type gives false, so an empty map from getSKUDictionary never passes.
        if (mDatas != null) {
            if (skuType == SKU_TYPE_SHOOT && mDatas.containsKey(1)
                    && mDatas.containsKey(2) && mDatas.containsKey(3)) {
                if (mDatas.get(1).isShootPriceSetted()
                        && mDatas.get(2).isShootPriceSetted()
                        && mDatas.get(3).isShootPriceSetted()) {
                    return true;
                }
            } else if (skuType == SKU_TYPE_PROMOTE && mDatas.containsKey(4)
                    && mDatas.containsKey(5) && mDatas.containsKey(6)) {
                if (mDatas.get(4).isPromotePriceSetted()
                        && mDatas.get(5).isPromotePriceSetted()
                        && mDatas.get(6).isPromotePriceSetted()) {
                    return true;
                }
            } else if (skuType == SKU_TYPE_ACTIVITY && mDatas.containsKey(7)
                    && mDatas.get(7).isActivityPriceSetted()) {
                return true;
            }
        }
        return false;
    }
}

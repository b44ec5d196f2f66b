/*
 * Checks that the SKU records a given SKU type needs are present and have their price set, keyed
 * by number. Type 1 needs keys 1 to 3 with shoot prices, type 2 needs keys 4 to 6 with promote
 * prices, and type 3 needs key 7 with an activity price.
 */
package com.brivazo.uni.biz.util;

import com.brivazo.uni.user.data.sku.SKUData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提供SKU操作工具相关的内容
 */
public class SkuOperationUtil {

    /**
     * 所有类型sku
     **/
    public static final int SKU_TYPE_ALL = 0;
    /**
     * sku集合的param为1， 代表拍摄sku
     */
    public static final int SKU_TYPE_SHOOT = 1;
    /**
     * sku集合的param为2， 代表促销
     */
    public static final int SKU_TYPE_PROMOTE = 2;
    /**
     * sku集合的param为3， 代表活动
     */
    public static final int SKU_TYPE_ACTIVITY = 3;

    /**
     * 获取不区分sku类型的sku关系字典
     * @param skuList sku集合
     * @return skuInfo map
     */
    public static HashMap<Integer, SKUData> getSKUDictionary(ArrayList<SKUData> skuList) {
        return getSKUDictionary(skuList, SKU_TYPE_ALL);
    }

    /**
     * 获取指定sku类型的sku关系字典， 目前总是返回空字典
     * @param skuList sku集合
     * @param skuShowWhichType 获取指定sku类型， 0:获取所有sku， 1：获取拍摄类型sku, 2：促销sku，3：活动sku
     * @return skuInfo map
     */
    public static HashMap<Integer, SKUData> getSKUDictionary
                (ArrayList<SKUData> skuList, int skuShowWhichType) {
        // A new map is built on each call, so every caller owns its result and can fill or change
        // it.
        HashMap<Integer, SKUData> mDatas = new HashMap<>();
        return mDatas;
    }

    /**
     * 校验sku所需sku类型的信息有没有设置完整
     * @param dictionary sku信息字典
     * @param skuType sku操作相关字段， 1:拍摄类别, 2:促销类别, 3:活动类别
     * @return true:所需类别的sku信息设置完整， false:所需类别sku信息没有全部填写
     */
    public static boolean verifySKUIntegrity(HashMap<Integer, SKUData> dictionary, int skuType) {
        boolean canCompleted = false;
        // The do-while(false) runs once and lets the null check break straight to the return with
        // false.
        do {
            if (dictionary == null) {
                break;
            }

            // Any other skuType, SKU_TYPE_ALL included, matches no branch and gives false.
            // Example: type 2 with keys 4, 5 and 6 present and all promote prices set gives true;
            // if key 6 is absent or its promote price is unset, the result stays false. Keys
            // outside the listed ones are not examined.
            if (skuType == SKU_TYPE_SHOOT
                    && dictionary.containsKey(1)
                    && dictionary.containsKey(2)
                    && dictionary.containsKey(3)) {
                // 拍摄款sku中的三个sku必须存在
                if (dictionary.get(1).isShootPriceSetted()
                        && dictionary.get(2).isShootPriceSetted()
                        && dictionary.get(3).isShootPriceSetted()) {
                    // 拍摄款的skuId设置完整需要设置拍摄款的价格信息
                    canCompleted = true;
                }
            } else if (skuType == SKU_TYPE_PROMOTE
                    && dictionary.containsKey(4)
                    && dictionary.containsKey(5)
                    && dictionary.containsKey(6)) {
                // 促销款sku中的三个sku必须存在
                if (dictionary.get(4).isPromotePriceSetted()
                        && dictionary.get(5).isPromotePriceSetted()
                        && dictionary.get(6).isPromotePriceSetted()) {
                    // 促销款的skuId设置完整需要设置促销款的价格信息
                    canCompleted = true;
                }
            } else if (skuType == SKU_TYPE_ACTIVITY
                    && dictionary.containsKey(7)) {
                // 活动款sku必须存在
                if (dictionary.get(7).isActivityPriceSetted()) {
                    // 活动款的skuId设置完整需要设置活动款的价格信息
                    canCompleted = true;
                }
            }
        } while (false);
        return canCompleted;
    }
}

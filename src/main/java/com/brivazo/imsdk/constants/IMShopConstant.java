/*
 * Integer shop-type codes grouped under nested ShopType, from -1 for malformed data up to 100.
 */
package com.brivazo.imsdk.constants;

public class IMShopConstant {

    public static class ShopType {

        // 逻辑上使用的店铺类型
        public static final int SHOP_TYPE_JIEWAI = 100;
        // 自营店
        public static final int SHOP_TYPE_JIENEI = 2;
        // 邮店
        public static final int SHOP_TYPE_YOUDIAN = 1;
        // 调试店 只能测试
        public static final int SHOP_TYPE_TEST = 0;
        // 数据异常的类型
        public static final int SHOP_TYPE_UNKNOWN = -1;

    }
}

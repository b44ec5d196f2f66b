package com.brivazo.mgjpaysdk.util;

public class MoneyTextUtils {

    /**
     * The amount as the server gives it, behind the yuan sign.
     */
    public static String getMoneyWithSymbol(String money) {
        return "¥" + (money == null ? "" : money);
    }
}

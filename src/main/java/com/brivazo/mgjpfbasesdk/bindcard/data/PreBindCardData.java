/*
 * Plain public-field holder for pre-bind card data; its one behaviour is choosing the bind flow
 * from bindWay.
 */
package com.brivazo.mgjpfbasesdk.bindcard.data;

public class PreBindCardData {
    public static final int BIND_WAY_INDEPENDENT_CONTRACT = 2;

    public String bankId;
    public String cardNo;
    public String bankNum;
    public String bindKey;
    public String notice;
    public String bankName;
    public String freePwdToken;

    public int cardType;
    /**
     * 绑卡流程选择
     * 2:独立签约绑卡流程, 其他:收银台签约绑卡流程
     */
    public int bindWay;
    public String outPayId;

    /**
     * @return true 使用独立签约绑卡流程, false 使用收银台签约绑卡流程
     */
    public boolean isUsingNewBindWay() {
        // Only an exact match counts: 2 gives true, while the default 0 or any other value gives
        // false.
        return bindWay == BIND_WAY_INDEPENDENT_CONTRACT;
    }
}

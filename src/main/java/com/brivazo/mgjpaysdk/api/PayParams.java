/*
 * Plain public-field holder for payment ids, a verification code and an int modou.
 */
package com.brivazo.mgjpaysdk.api;

public class PayParams {
    public int modou;
    public String payId;
    public String outPayId;
    public String verifyCode;

}

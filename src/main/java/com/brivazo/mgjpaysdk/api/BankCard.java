/*
 * Mutable public-field holder for one bank card; requestSmsCodeForCard reads its bindId, tradeMark
 * and secNo.
 */
package com.brivazo.mgjpaysdk.api;

public class BankCard {
	public String cardNo;
	public String effectYear;
	public String effectMonth;
	public String certNo;
	public String cardHolderName;
	public String bankId;
	public String isRememberCardNum;
	public int cardType;
	public String bindId;
	public String secNo;
	public String mobile;
	public String tradeMark;
}

/*
 * Bundles selected quote lines with a total amount and a total bill. The list getter never returns
 * null, but the setter can store null.
 */
package com.brivazo.uni.data.sku;

import java.io.Serializable;
import java.util.ArrayList;

public class SKUOrderDataNew implements Serializable {

	ArrayList<QuoteCellData> quoteCellDatas;
	int totalAmount;
	double totalBill;
	
	/**
	 * A null list, from construction or from setQuoteCellDatas(null), is replaced with a new empty
	 * list that is kept.
	 */
	public ArrayList<QuoteCellData> getQuoteCellDatas() {
		if(quoteCellDatas == null){
			quoteCellDatas = new ArrayList<QuoteCellData>();
		}
		return quoteCellDatas;
	}
	public void setQuoteCellDatas(ArrayList<QuoteCellData> quoteCellDatas) {
		this.quoteCellDatas = quoteCellDatas;
	}
	public int getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}
	public double getTotalBill() {
		return totalBill;
	}
	public void setTotalBill(double totalBill) {
		this.totalBill = totalBill;
	}
	
}

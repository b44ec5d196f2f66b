/*
 * Holds one int count with no setter in code; a fresh instance reports 0.
 */
package com.brivazo.uni.biz.data.cooperation.brand;

public class BrandCollectModel {
	private int count;
	
	public int getCount() {
		return count;
	}
}

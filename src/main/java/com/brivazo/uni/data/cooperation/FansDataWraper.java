/*
 * Collects channel/number pairs in a list the constructor creates, so addFansNumber can append
 * right away and getFansNumber returns that same live list. FunsNumber stores its two strings but
 * declares no getters.
 */
package com.brivazo.uni.data.cooperation;

import java.util.ArrayList;

public class FansDataWraper {
	private ArrayList<FunsNumber> fansNumber;
	
	public FansDataWraper(){
		this.fansNumber = new ArrayList<FunsNumber>();
	}
	
	public void addFansNumber(FunsNumber fn){
		fansNumber.add(fn);
	}
	
	public ArrayList<FunsNumber> getFansNumber(){
		return fansNumber;
	}
	
	public static class FunsNumber{
		private String channel;
		private String number;
		
		public FunsNumber(String channel1,String number1){
			this.channel = channel1;
			this.number = number1;
		}
	}
}

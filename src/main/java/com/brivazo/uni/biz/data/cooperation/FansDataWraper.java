/*
 * Collects channel-and-number pairs, each held as strings, into one list that is created with the
 * wrapper, so adding never meets a null list.
 */
package com.brivazo.uni.biz.data.cooperation;

import java.util.ArrayList;

public class FansDataWraper {
    private ArrayList<FunsNumber> fansNumber;

    public FansDataWraper() {
        fansNumber = new ArrayList<FunsNumber>();
    }

    public void addFansNumber(FunsNumber number) {
        fansNumber.add(number);
    }

    /**
     * Returns the live list itself rather than a copy, so changes made through it show in the
     * wrapper.
     */
    public ArrayList<FunsNumber> getFansNumber() {
        return fansNumber;
    }

    public static class FunsNumber {
        private String channel;
        private String number;

        public FunsNumber(String channel, String number) {
            this.channel = channel;
            this.number = number;
        }
    }
}

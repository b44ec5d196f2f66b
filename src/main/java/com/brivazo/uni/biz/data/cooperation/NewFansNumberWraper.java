/*
 * Same shape as FansDataWraper, but each pair holds channel and number as ints; the list is built
 * in the constructor and appended to by addFansNumber.
 */
package com.brivazo.uni.biz.data.cooperation;

import java.util.ArrayList;

public class NewFansNumberWraper {
    private ArrayList<NewFunsNumber> fansNumber;

    public NewFansNumberWraper() {
        fansNumber = new ArrayList<NewFunsNumber>();
    }

    public void addFansNumber(NewFunsNumber number) {
        fansNumber.add(number);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<NewFunsNumber> getFansNumber() {
        return fansNumber;
    }

    public static class NewFunsNumber {
        private int channel;
        private int number;

        public NewFunsNumber(int channel, int number) {
            this.channel = channel;
            this.number = number;
        }
    }
}

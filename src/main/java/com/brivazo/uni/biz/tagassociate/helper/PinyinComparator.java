/*
 * Orders brand tips by shortcut name, ignoring case, with "@" names first and "#" names last; tips
 * sharing a shortcut are ordered by title, also ignoring case.
 */
package com.brivazo.uni.biz.tagassociate.helper;

import com.brivazo.uni.database.BrandTip;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BrandTip> {

    public int compare(BrandTip o1, BrandTip o2) {
        // Equal shortcuts are checked first, so two "@" or two "#" entries fall through to title
        // order.
        if (o1.getShortCutName().equalsIgnoreCase(o2.getShortCutName())){
            return o1.getTitle().compareToIgnoreCase(o2.getTitle());
        } else if (o1.getShortCutName().equals("@")
                || o2.getShortCutName().equals("#")) {
            return -1;
        } else if (o1.getShortCutName().equals("#")
                || o2.getShortCutName().equals("@")) {
            return 1;
        } else {
            return o1.getShortCutName().compareToIgnoreCase(o2.getShortCutName());
        }
    }

}

/*
 * Plain holder for a title, icon and des, with no accessors.
 */
package com.brivazo.mgjpaysdk.data.model;

public class ShortcutpayItem {
    String title;
    String icon;
    String des;
}

/*
 * Holds des, icon and title strings; the fields are package-private and the class has no
 * accessors.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 支付摘要项图标、标题、摘要文字
 *
 */
public class ShortcutpayItem {

  String des;

  String icon;

  String title;

  public ShortcutpayItem() {
    try {
      Class<BreakPreverified> c = BreakPreverified.class;
    } catch (Throwable e) {}
  }

}

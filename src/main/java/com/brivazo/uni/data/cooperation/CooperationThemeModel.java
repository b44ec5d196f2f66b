/*
 * Holds the list of selectable theme backgrounds. Each BgItem carries an id, a path, a cover and a
 * selection flag; the flag is its only setter, so selection is the one state callers change.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CooperationThemeModel {
   public static class BgItem implements Serializable {
      /**
       * -1 remains the id until a value is assigned to bgId.
       */
      int bgId = -1;
      String path;
      String cover;
      boolean isSelect = false;

      public boolean isSelect() {
         return isSelect;
      }

      public void setSelect(boolean isSelect) {
         this.isSelect = isSelect;
      }

      public String getPath() {
         return StringUtil.getNonNullString(path);
      }

      public String getCover() {
         return StringUtil.getNonNullString(cover);
      }

      public int getId() {
         return bgId;
      }
   }

   /**
    * The list starts empty at construction; the null check in getItems still covers the field
    * being set to null later, and it keeps returning the stored list.
    */
   private ArrayList<BgItem> items = new ArrayList<BgItem>();

   public ArrayList<BgItem> getItems() {
      if(items == null) {
         items = new ArrayList<BgItem>();
      }
      return items;
   }
}

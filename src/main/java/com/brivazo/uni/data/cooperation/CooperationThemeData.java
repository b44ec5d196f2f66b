/*
 * Wraps a CooperationThemeModel result and creates an empty one on the first getResult call.
 */
package com.brivazo.uni.data.cooperation;

import com.bellano.model.MGBaseData;

public class CooperationThemeData extends MGBaseData {
   private CooperationThemeModel result;

   public CooperationThemeModel getResult() {
      if(result == null) {
         result = new CooperationThemeModel();
      }
      return result;
   }
}

/*
 * Contract for loading a list from a given URL and following a user, reporting through
 * CommHotListModelImpl's listener.
 */
package com.brivazo.uni.biz.hotpage.model;

import java.util.Map;

public interface ICommHotListModel {
  void loadData(String reqUrl, Map<String, String> params, CommHotListModelImpl.onModelStatusChangeListener listener);

  void follow(boolean isLiked, Map<String, String> params, int position, CommHotListModelImpl.onModelStatusChangeListener listener);
}

/*
 * Contract for the hot page: first load, loading more by mbook, and follow toggling.
 */
package com.brivazo.uni.biz.hotpage.model;

public interface IHotPageModel {
  void loadPageData(HotPageModelImpl.onModelChangeListener listener);

  void loadMore(String mbook, HotPageModelImpl.onModelChangeListener listener);

  void follow(String uid, boolean isLiked, HotPageModelImpl.onModelChangeListener listener);
}

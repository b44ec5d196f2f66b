/*
 * Contract for loading indexed hand-photo data for a snapshot.
 */
package com.brivazo.uni.biz.hotpage.model;

public interface IHandClapModel {
  void loadData(String mbook, String snapshotId, int index, HandclapModelImpl.OnHandDataloadListener listener);
}

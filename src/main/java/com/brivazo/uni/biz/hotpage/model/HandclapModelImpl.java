/*
 * Builds the request parameters from the mbook value, the snapshot id and an index, calls
 * HandclapApi.getHandPhoto, and passes the result or error message to the listener along with that
 * same index. There is no thread switching here: the listener runs on whatever thread the API
 * calls back on.
 */
package com.brivazo.uni.biz.hotpage.model;

import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.hotpage.api.HandclapApi;
import com.brivazo.uni.biz.hotpage.domain.HandclapData;

import java.util.HashMap;
import java.util.Map;

public class HandclapModelImpl implements IHandClapModel {
  @Override
  public void loadData(String mbook, String snapshotId, final int index, final OnHandDataloadListener listener) {
    Map<String, String> params = new HashMap<>();
    params.put("snapshotId", snapshotId);
    // The index is sent as the "type" string (2 becomes "2") and echoed back to the listener, so
    // overlapping loads can be matched to their callers.
    params.put("type", "" + index);
    params.put("mbook", mbook);
    HandclapApi.getHandPhoto(params, new IUniRequestCallback<HandclapData>() {
      @Override
      public void onSuccess(HandclapData response) {
        listener.onDataLoadSuccess(response, index);
      }

      @Override
      public void onFailure(int code, String msg) {
        // Only the message is passed on; the failure code is dropped.
        listener.onDataLoadError(msg, index);
      }
    });
  }

  public interface OnHandDataloadListener {
    void onDataLoadSuccess(HandclapData result, int index);

    void onDataLoadError(String msg, int index);
  }
}

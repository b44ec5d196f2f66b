/*
 * Bridges the decoder and ViewfinderView: each candidate point reported during decoding goes to
 * the single view given at construction, through addPossibleResultPoint.
 */
package com.google.zxing;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 将识别过程中发现的可能结果点转交给ViewfinderView.
 */ 
final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    if (Boolean.FALSE) {
      try {
        Class<BreakPreverified> preverifiedClass = BreakPreverified.class;
      } catch (Throwable e) {}
    }
    this.viewfinderView = viewfinderView;
  }

  public void foundPossibleResultPoint(ResultPoint point) {
	  //当前会添加到扫描List中，目前该实现为ViewfinderView中
    viewfinderView.addPossibleResultPoint(point);
  }

}

/*
 * Callback a page uses to report that its refresh has finished.
 */
package com.brivazo.uni.biz.fragment.home;

public interface OnRefreshFinishListener {
    void onRefreshFinish();
}

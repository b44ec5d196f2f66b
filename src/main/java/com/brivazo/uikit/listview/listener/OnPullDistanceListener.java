package com.brivazo.uikit.listview.listener;

/**
 * Told how far the list is pulled down while the finger moves.
 */
public interface OnPullDistanceListener {
    void onPullDistance(int distance);
}

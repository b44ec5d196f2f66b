package com.brivazo.uikit.listview.adapter;

import android.view.View;

/**
 * Told of a tap on an item of a recycler list: the item's view and its adapter position.
 */
public interface OnRecycleItemClickListener {
    void onItemClick(View view, int position);
}

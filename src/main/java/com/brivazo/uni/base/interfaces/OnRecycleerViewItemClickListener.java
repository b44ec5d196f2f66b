/*
 * Callback for a list item click, receiving the clicked view and its position.
 */
package com.brivazo.uni.base.interfaces;

import android.view.View;

public interface OnRecycleerViewItemClickListener {
    public void onItemClicked(View view, int position);
}

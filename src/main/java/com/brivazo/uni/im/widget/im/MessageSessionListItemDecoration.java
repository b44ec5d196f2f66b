/*
 * Adds a bottom gap of `space` pixels under the one RecyclerView child whose adapter position
 * equals `position`, and leaves every other item at the default zero offsets. For example, space
 * 20 and position 0 put 20 px below the first item.
 */
package com.brivazo.uni.im.widget.im;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MessageSessionListItemDecoration extends
        RecyclerView.ItemDecoration {

    private int space = 0;
    private int position = 0;

    public MessageSessionListItemDecoration(int space, int position) {
        this.space = space;
        this.position = position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (position == parent.getChildAdapterPosition(view)) {
            if (space >= 0) {
                outRect.set(0, 0, 0, space);
            }
        }
    }
}

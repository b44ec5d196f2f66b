package com.brivazo.uikit.listview.animator;

import android.support.v7.widget.RecyclerView;
import android.view.ViewPropertyAnimator;

/**
 * New items fade in while sliding in from a quarter of their width to the left.
 */
public class FadeInLeftAnimator extends BaseItemAnimator {

    @Override
    protected void preAnimateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(-holder.itemView.getRootView().getWidth() * .25f);
        holder.itemView.setAlpha(0);
    }

    @Override
    protected ViewPropertyAnimator animateAddImpl(RecyclerView.ViewHolder holder) {
        return holder.itemView.animate().translationX(0).alpha(1);
    }
}

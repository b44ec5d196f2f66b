/*
 * Runs add animations defined by a subclass on top of DefaultItemAnimator. animateAdd ends
 * anything running on the holder, sets the start pose and queues the holder. runPendingAnimations
 * starts the superclass's work and then one property animation for each queued add, tracking each
 * until it ends. endAnimation, endAnimations and isRunning account for both the queued and the
 * running adds.
 */
package com.brivazo.uikit.listview.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose add animation is given by a subclass: preAnimateAdd puts the new item in
 * its start pose and animateAddImpl moves it back. Removes, moves and changes run as in
 * DefaultItemAnimator.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    /**
     * Holders waiting for runPendingAnimations, and holders whose add animation has started but
     * not yet ended.
     */
    private final List<RecyclerView.ViewHolder> mPendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunningAdds = new ArrayList<>();

    protected abstract void preAnimateAdd(RecyclerView.ViewHolder holder);

    protected abstract ViewPropertyAnimator animateAddImpl(RecyclerView.ViewHolder holder);

    protected void clear(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preAnimateAdd(holder);
        mPendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        // The queue is copied and cleared before anything starts, so adds that arrive later wait
        // for the next pass.
        List<RecyclerView.ViewHolder> adds = new ArrayList<>(mPendingAdds);
        mPendingAdds.clear();
        for (final RecyclerView.ViewHolder holder : adds) {
            final View view = holder.itemView;
            final ViewPropertyAnimator animation = animateAddImpl(holder);
            mRunningAdds.add(holder);
            animation.setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    dispatchAddStarting(holder);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled animation leaves the view fully opaque and untranslated;
                    // onAnimationEnd still follows the cancel and does the bookkeeping.
                    clear(view);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animation.setListener(null);
                    mRunningAdds.remove(holder);
                    dispatchAddFinished(holder);
                    // Only when nothing else is running, here or in the superclass, is the finish
                    // of all animations reported.
                    if (!isRunning()) {
                        dispatchAnimationsFinished();
                    }
                }
            }).start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        // A queued add never started, so its pose is reset and its finish is reported here.
        if (mPendingAdds.remove(item)) {
            clear(item.itemView);
            dispatchAddFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (int i = mPendingAdds.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingAdds.remove(i);
            clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        // Cancelling fires each listener's onAnimationEnd, which removes that holder from
        // mRunningAdds; walking backwards keeps the remaining indices valid.
        for (int i = mRunningAdds.size() - 1; i >= 0; i--) {
            mRunningAdds.get(i).itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdds.isEmpty() || !mRunningAdds.isEmpty() || super.isRunning();
    }
}

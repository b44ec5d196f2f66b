/*
 * A floating panel whose body is a ViewFlipper of pages inflated from a subclass layout, shown
 * with the slide-up animation inherited from the parent. showNext and showPrev load a
 * direction-specific pair of slide animations before each flip. The back key steps back one page
 * at a time and only falls through to the parent's close on the first page. needMGEvent returns
 * true, so the base class registers each instance on the event bus; two small payload classes
 * describe a flip request and a page change.
 */
package com.brivazo.mgjpfbasesdk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import com.brivazo.mgjpfbasesdk.R;

public abstract class PFAbsFlipperFloatingFragment extends PFFloatingFragment {
    /**
     * Assigned in setupSubViews, so showNext, showPrev, getCurrentView and back handling may only
     * run once the view has been created.
     */
    private ViewFlipper mViewFlipper;

    @Override
    protected int getFragmentLayout() {
        return R.layout.mgjpf_floating_fragment_flipper_base_layout;
    }

    @Override
    protected int getContentLayout() {
        // Zero because the pages come from getFlipperPagesLayout instead; setupSubViews here does
        // not call the parent's version, which is the one that inflates the content layout.
        return 0;
    }

    @Override
    protected int getTitle() {
        return 0;
    }

    @Override
    protected boolean canDismissByBgDimmer() {
        return true;
    }

    @Override
    protected boolean needMGEvent() {
        return true;
    }

    @Override
    protected void setupSubViews(LayoutInflater inflater) {
        // Order matters: initViewAnimHelper reads getTargetAnimView, which returns mViewFlipper,
        // so the flipper must be found and filled before the helper is built and the slide-up
        // starts.
        if (canDismissByBgDimmer()) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideDownContentView();
                }
            });
        }
        mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.pf_floating_fragment_view_flipper);
        // Attaches the inflated layout directly to the flipper; the flipper's children are the
        // pages it switches between.
        inflater.inflate(getFlipperPagesLayout(), mViewFlipper, true);
        onPagesLayoutAdded();
        initViewAnimHelper();
        slideUpContentView();
    }

    @Override
    protected View getTargetAnimView() {
        // Slide animations move the whole flipper rather than the parent's main container.
        return mViewFlipper;
    }

    protected void onPagesLayoutAdded() {
    }

    protected abstract int getFlipperPagesLayout();
    /**
     * Moving forward, the new page enters from the right while the old one leaves to the left; the
     * two prev methods mirror this.
     */
    protected int getNextInAnim() {
        return R.anim.mgjpf_view_anim_slide_in_from_right;
    }
    protected int getNextOutAnim() {
        return R.anim.mgjpf_view_anim_slide_out_to_left;
    }
    protected int getPrevInAnim() {
        return R.anim.mgjpf_view_anim_slide_in_from_left;
    }
    protected int getPrevOutAnim() {
        return R.anim.mgjpf_view_anim_slide_out_to_right;
    }

    public void showNext() {
        // Animations are reset on every flip because both directions share one flipper.
        // ViewFlipper wraps, so showNext on the last page returns to the first.
        mViewFlipper.setInAnimation(getActivity(), getNextInAnim());
        mViewFlipper.setOutAnimation(getActivity(), getNextOutAnim());
        mViewFlipper.showNext();
    }

    public void showPrev() {
        mViewFlipper.setInAnimation(getActivity(), getPrevInAnim());
        mViewFlipper.setOutAnimation(getActivity(), getPrevOutAnim());
        mViewFlipper.showPrevious();
    }

    public View getCurrentView() {
        return mViewFlipper.getCurrentView();
    }

    /**
     * this will assume that the first page index is zero.
     *
     */
    @Override
    public void handleBackKeyPressed() {
        // With three pages and index 2 showing, back goes to 1, then 0, and only the next press
        // closes the panel.
        if (mViewFlipper.getDisplayedChild() != 0) {
            showPrev();
        } else {
            super.handleBackKeyPressed();
        }
    }

    public static class RequestFlipPageEvent {
        /** 1. <code>toNext == true</code> means app want flip to next page. <br>
         *  2. <code>toNext == false</code> means app want flip to prev page. */
        public final boolean toNext;

        public RequestFlipPageEvent(boolean toNext) {
            this.toNext = toNext;
        }
    }

    /**
     * Bus payload carrying the page that became visible and the page that was hidden.
     */
    public static class FlipperPageChangedEvent{
        public final View show;
        public final View gone;

        public FlipperPageChangedEvent(View show, View gone) {
            this.show = show;
            this.gone = gone;
        }
    }
}

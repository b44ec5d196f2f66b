/*
 * A bottom floating panel that builds a header, inflates subclass content into a main container
 * and slides that container up. The header has a close icon, a title, an optional subtitle and a
 * right icon that opens a link. Every dismissal goes through slideDownContentView, which starts
 * the helper's slide-down. The helper's animation-end listener calls closeFragment, which pops the
 * back stack and then calls onFragmentClosed. mIsShowing becomes true on slide-up and false when
 * slide-down starts and again on close. initViewAnimHelper must run before either slide method,
 * which setupSubViews ensures.
 */
package com.brivazo.mgjpfbasesdk.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbasesdk.utils.PFViewAnimHelper;
import com.brivazo.mgjpfcommon.utils.CheckUtils;

public abstract class PFFloatingFragment extends PFBaseFragment {
    protected ViewGroup mMainContainer;
    protected ImageView mCloseIcon;
    protected TextView mTitle;
    protected TextView mSubtitle;
    protected ImageView mRightIcon;
    /**
     * Built in initViewAnimHelper; both slide methods dereference it, so they require
     * setupSubViews to have run first.
     */
    private PFViewAnimHelper mViewAnimHelper;
    private boolean mIsShowing;

    @Override
    protected int getFragmentLayout() {
        return R.layout.mgjpf_floating_fragment_base_layout;
    }

    /**
     * Re-declared abstract so that each subclass must supply a title string resource instead of
     * inheriting the base value of 0.
     */
    @Override
    protected abstract int getTitle();

    /**
     * When true, a click that reaches the root view starts the same slide-down as the close icon.
     */
    protected boolean canDismissByBgDimmer() {
        return false;
    }

    protected abstract int getContentLayout();

    @Override
    protected void setupSubViews(LayoutInflater inflater) {
        // The root must be a ViewGroup because the container and the content are looked up and
        // inflated inside it.
        CheckUtils.checkAssert(mRootView instanceof ViewGroup, "mRootView = " + mRootView);

        if (canDismissByBgDimmer()) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideDownContentView();
                }
            });
        }
        mMainContainer = (ViewGroup) mRootView.findViewById(R.id.pf_floating_fragment_main_container);
        mCloseIcon = (ImageView) mMainContainer.findViewById(R.id.pf_floating_fragment_close_icon);
        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideDownContentView();
            }
        });
        mRightIcon = (ImageView) mMainContainer.findViewById(R.id.pf_floating_fragment_right_icon);
        mTitle = (TextView) mMainContainer.findViewById(R.id.pf_floating_fragment_title);
        mTitle.setText(getTitle());
        mSubtitle = (TextView) mMainContainer.findViewById(R.id.pf_floating_fragment_subtitle);

        // The content is inflated after the header fields are found, so onContentLayoutAdded can
        // already find both header and content children.
        inflater.inflate(getContentLayout(), mMainContainer, true);
        onContentLayoutAdded();
        initViewAnimHelper();
        slideUpContentView();
    }

    protected void onContentLayoutAdded() {
        // default implementation. //
    }

    protected View getTargetAnimView() {
        return mMainContainer;
    }

    protected void initViewAnimHelper() {
        // The listener passed last turns a finished animation into closeFragment, which pops the
        // back stack and then calls onFragmentClosed.
        mViewAnimHelper = new PFViewAnimHelper(getActivity(), getTargetAnimView(), null, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeFragment();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    protected void slideUpContentView() {
        mIsShowing = true;
        mViewAnimHelper.slideUp();
    }

    public void slideDownContentView() {
        slideDownContentView(false, true);
    }

    public void slideDownContentView(boolean isOk, boolean isCanceled) {
        // Cleared before the animation runs, so isShowing already reports false while the panel is
        // still sliding out.
        mIsShowing = false;
        mViewAnimHelper.slideDown();
    }

    protected void updateSubtitle(String subtitle) {
        // Null or empty text hides the subtitle with GONE, so it takes no space; any other text is
        // shown and made visible.
        if (!TextUtils.isEmpty(subtitle)) {
            mSubtitle.setText(subtitle);
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }
    }

    protected void updateRightIcon(int iconRes, final String jumpLink) {
        // Each call replaces the previous click listener; a click opens jumpLink with the current
        // activity through PFUriToActUtils.
        mRightIcon.setImageResource(iconRes);
        mRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PFUriToActUtils.toUriAct(getActivity(), jumpLink);
            }
        });
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    protected void onFragmentClosed() {
        // Cleared here as well, so the flag is false even when a subclass calls closeFragment
        // directly without sliding down.
        mIsShowing = false;
    }

    /**
     * slides the content view down, which closes the fragment.
     */
    public void handleBackKeyPressed() {
        slideDownContentView();
    }
}

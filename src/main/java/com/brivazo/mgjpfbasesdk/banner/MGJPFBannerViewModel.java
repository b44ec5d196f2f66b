/*
 * Applies banner settings to a PFBannerLayout. It hands the item list to the pager, sizes the
 * pager's height, sets the auto-scroll period and, when asked, shows and colors the page
 * indicator. It keeps only the layout and reads the pager and indicator from it on each bindData
 * call. If the pager has not been laid out yet, a one-shot layout listener sets the height later.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.banner.data.CommonBanner;
import com.brivazo.mgjpfbasesdk.banner.CommonBannerIndicator;
import com.brivazo.mgjpfbasesdk.utils.ColorUtils;
import com.brivazo.mgjpfbasesdk.utils.PFViewUtils;

class MGJPFBannerViewModel {
    private final PFBannerLayout mBannerLayout;

    public MGJPFBannerViewModel(PFBannerLayout bannerLayout) {
        mBannerLayout = bannerLayout;
    }

    public void bindData(@NonNull CommonBanner bannerData) {
        final PFBannerPager bannerView = mBannerLayout.getBannerPager();
        // A null list leaves the pager's current items in place.
        if (bannerData.getList() != null) {
            bannerView.setBannerData(bannerData.getList());
        }
        // Height changes only when both w and h are non-zero. Otherwise the layout's own height
        // stands, and the division by w below can never hit zero.
        if (bannerData.getW() != 0 && bannerData.getH() != 0) {
            ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
            if (bannerData.getRatio() == 1) {
                //indicates the height is an absolute value
                lp.height = bannerData.getH();
            } else {
                // The height keeps the w:h aspect at the pager's current width. For example, width
                // 1080 with w 750 and h 300 gives 432. A pager not laid out yet has no width, so
                // its height is worked out again once the layout gives it one.
                lp.height = (int) ((double) bannerView.getWidth() * bannerData.getH() / bannerData
                        .getW());
                if (bannerView.getWidth() == 0) {
                    final int w = bannerData.getW();
                    final int h = bannerData.getH();
                    bannerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (right > left) {
                                // The listener removes itself on the first layout with a real
                                // width, so the height is set once and later resizes do not
                                // recompute it.
                                v.removeOnLayoutChangeListener(this);
                                // Uses the final copies w and h made above, since this runs after
                                // bindData has returned.
                                v.getLayoutParams().height = (int) ((double) (right - left) * h / w);
                                // Changing the params object in place does not re-measure the
                                // view, so a new layout pass is requested.
                                v.requestLayout();
                            }
                        }
                    });
                }
            }
            bannerView.setLayoutParams(lp);
        }
        int scrollInterval = bannerData.getSlideshowDuration();
        // The duration is multiplied by 1000, so 3 becomes 3000. Zero or less keeps the pager's
        // existing period.
        if (scrollInterval > 0) {
            bannerView.setTimePeriod(bannerData.getSlideshowDuration() * 1000);
        }
        if (bannerData.isShowPageIndicator()) {
            CommonBannerIndicator indicator = mBannerLayout.getBannerIndicator();
            PFViewUtils.showView(indicator);
            bannerView.setIndicator(indicator);
            // Each color string from the banner data is paired with a resource color: the selected
            // color for the current page, the unselected color for the others.
            int currPageColor = ColorUtils.parseColorSafely(bannerData
                    .getCurrentPageIndicatorColor(), getClr(R.color
                    .mgjpf_banner_indicator_selected));
            int otherPageColor = ColorUtils.parseColorSafely(
                    bannerData.getPageIndicatorColor(), getClr(R.color
                            .mgjpf_banner_indicator_unselected));
            indicator.setIndicatorColor(currPageColor, otherPageColor);

            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            // 0 puts the indicator at the bottom left and 2 at the bottom right. 1, and any other
            // value, centers it along the bottom.
            switch (bannerData.getPageIndicatorAlignment()) {
                case 0:
                    llp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    break;
                case 2:
                    llp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
                case 1:
                default:
                    llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            indicator.setLayoutParams(llp);
        }
    }

    private int getClr(int colorResId) {
        return mBannerLayout.getContext().getResources().getColor(colorResId);
    }
}

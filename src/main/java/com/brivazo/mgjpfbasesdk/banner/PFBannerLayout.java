/*
 * Inflates a frame holding a banner pager and its page indicator and exposes both. It binds data
 * by passing itself to a new MGJPFBannerViewModel.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.banner.data.CommonBanner;
import com.brivazo.mgjpfbasesdk.banner.CommonBannerIndicator;

public class PFBannerLayout extends FrameLayout {
    private PFBannerPager mBannerPager;
    private CommonBannerIndicator mBannerIndicator;

    public PFBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout has to be inflated before the two lookups below, which search its children by
        // id.
        LayoutInflater.from(getContext()).inflate(R.layout.mgjpf_banner_layout_content, this);
        mBannerPager = (PFBannerPager) findViewById(R.id.banner_layout_banner_view);
        mBannerIndicator = (CommonBannerIndicator) findViewById(R.id.banner_layout_banner_indicator);
    }

    public void setData(@NonNull CommonBanner commonBanner) {
        // A fresh view model per call is enough, since it keeps no state apart from this layout.
        MGJPFBannerViewModel viewModel = new MGJPFBannerViewModel(this);
        viewModel.bindData(commonBanner);
    }

    public PFBannerPager getBannerPager() {
        return mBannerPager;
    }

    public CommonBannerIndicator getBannerIndicator() {
        return mBannerIndicator;
    }
}

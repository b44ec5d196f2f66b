/*
 * Composes a banner view with its page indicator by inflating them into this frame, and passes
 * banner data to a view model built around the layout.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivazo.mgjpfbasesdk.R;

public class MGJPFBannerLayout extends FrameLayout {
    private MGJPFBannerView mBannerView;
    private CommonBannerIndicator mBannerIndicator;

    public MGJPFBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaches the inflated content to this layout, so the findViewById lookups below can find
        // both children.
        LayoutInflater.from(getContext()).inflate(R.layout.mgjpf_banner_layout_content, this);
        mBannerView = (MGJPFBannerView) findViewById(R.id.banner_layout_banner_view);
        mBannerIndicator = (CommonBannerIndicator) findViewById(R.id.banner_layout_banner_indicator);
    }

    public void setData(@NonNull CommonBanner commonBanner) {
        // Each call builds a fresh view model for the given data.
        MGJPFBannerViewModel viewModel = new MGJPFBannerViewModel(this);
        viewModel.bindData(commonBanner);
    }

    public MGJPFBannerView getBannerView() {
        return mBannerView;
    }

    public CommonBannerIndicator getBannerIndicator() {
        return mBannerIndicator;
    }
}

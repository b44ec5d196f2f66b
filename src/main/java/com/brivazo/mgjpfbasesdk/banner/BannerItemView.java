/*
 * Builds one banner page from a BannerItem. The page shows either a background image or, without
 * one, a background color and alpha. It can add a styled caption, an icon and a close button, and
 * taps open the item's link. The close button does not remove the page itself; it posts a removal
 * event carrying the owning pager. All setup runs once, in the constructor, and a null item leaves
 * the inflated layout unchanged.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.banner.data.BannerItem;
import com.brivazo.mgjpfbasesdk.mgevent.RequestRemoveBannerEvent;
import com.brivazo.mgjpfbasesdk.utils.PFEvent;
import com.brivazo.mgjpfbasesdk.utils.PFUriToActUtils;
import com.brivazo.mgjpfbasesdk.utils.PFViewUtils;
import com.brivazo.mgjpfcommon.utils.ResUtils;

public class BannerItemView extends RelativeLayout {
    /**
     * Used only as the payload of the removal event, so whoever handles it knows which pager to
     * change.
     */
    private final PFBannerPager pager;

    public BannerItemView(Context context, final BannerItem item, PFBannerPager pager) {
        super(context);
        this.pager = pager;
        // Inflation has to come first, because updateView looks up child views by id inside this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.mgjpf_banner_item, this);
        updateView(item);
    }

    private void updateView(final BannerItem item) {
        if (null != item) {
            //最底层的view，就是背景图片
            WebImageView bannerIconView = (WebImageView) findViewById(R.id.banner_item_bg_img);
            BannerItem.BannerImageInfo bgImgName = item.getBgImage();
            if (null != bgImgName) {
                //有背景图片
                bannerIconView.setImageUrl(bgImgName.getUrl());
                bannerIconView.setVisibility(VISIBLE);
            } else {
                //没有背景图片，检查背景颜色
                bannerIconView.setVisibility(GONE);
                // Color and alpha are set on the whole item view, so caption and icons are
                // affected too, not just the background.
                this.setBackgroundColor(item.getBgColor());
                //检查背景透明度
                float bgAlpha = item.getBgAlpha();
                // A zero or negative alpha leaves the view's current alpha alone, so zero never
                // makes the page invisible.
                if (bgAlpha > 0) {
                    this.setAlpha(bgAlpha);
                }
            }

            //需要检测是否有banner信息
            TextView descTv = (TextView) findViewById(R.id.banner_item_text_view);
            BannerItem.TextInfo info = item.getDesc();
            if (info != null) {
                String text = info.getStr();
                descTv.setText(text);
                descTv.setVisibility(VISIBLE);
                //设置字体大小
                descTv.setTextSize(info.getTextSize());
                //设置文字颜色,默认使用原来的颜色
                int color = info.getTextColor(descTv.getCurrentTextColor());
                descTv.setTextColor(color);
                //设置是否自动滚动
                if (info.isMarquee()) {
                    descTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // A marquee only scrolls while its view is selected, so selecting the caption
                    // starts the scrolling.
                    descTv.setSelected(true);
                } else {
                    descTv.setEllipsize(TextUtils.TruncateAt.END);
                }
                //设置文字对齐方式
                descTv.setGravity(getTextGravity(info.alignment));

            } else {
                PFViewUtils.hideView(descTv);
            }

            //图标和关闭按钮,没有就隐藏
            setImageOrHide(item.getIcon(), R.id.banner_item_icon_view);
            setImageOrHide(item.getCloseIcon(), R.id.banner_item_close_icon);
            //关闭按钮响应事件
            findViewById(R.id.banner_item_close_icon).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("zyzy", "close icon clicked");
                    PFEvent.post(new RequestRemoveBannerEvent(pager));
                }
            });

            //banner跳转链接
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without a link still take taps but do nothing with them.
                    if (item.getLink() != null) {
                        PFUriToActUtils.toUriAct(getContext(), item.getLink());
                    }
                }
            });
        }
    }

    /**
     * Maps 0 to left, 1 to center and 2 to right. Any other value, such as 5, lands on the default
     * label, which falls through to left.
     */
    private int getTextGravity(int alignment) {
        int gravity;
        switch (alignment) {
            default:
            case 0:
                gravity = Gravity.LEFT;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT;
                break;
        }
        return gravity;
    }

    /**
     * 设置图标，没有就隐藏起来.
     */
    private void setImageOrHide(BannerItem.BannerImageInfo imageInfo, int webImageViewId) {
        WebImageView iconView = (WebImageView) findViewById(webImageViewId);
        // Visibility follows the same null check as the loading below, so a missing image hides
        // the view and nothing is loaded.
        PFViewUtils.showView(iconView, imageInfo != null);
        if (imageInfo != null) {
            String url = imageInfo.getUrl();
            int w = imageInfo.getWidthInDp();
            int h = imageInfo.getHeightInDp();
            // Width and height come in dp and are converted to pixels, so the image is requested
            // at the size it is drawn on this screen.
            iconView.setResizeImageUrl(url, ResUtils.dp2px(w), ResUtils.dp2px(h));
        }
    }
}

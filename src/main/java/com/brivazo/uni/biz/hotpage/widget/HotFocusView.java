/*
 * Full-width auto-scrolling pager of focus images, 200dp tall. setData and setCacheData both store
 * a list and, when it is not null, install a view factory and a page count. The factory builds one
 * WebImageView per item, and tapping it passes the item's jump URL to the presenter. setCache
 * turns the stored list back into Gson JSON, which setCacheData can parse later.
 */
package com.brivazo.uni.biz.hotpage.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.google.gson.reflect.TypeToken;
import com.brivazo.uikit.autoscroll.AbsAutoScrollCellLayout;
import com.brivazo.uikit.autoscroll.viewpager.AutoScrollCustomPager;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.utils.LocalGsonGetter;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.presenter.IHotPagePresenter;
import com.brivazo.uni.biz.hotpage.view.IHotItemView;

import java.util.List;

/**
 * Auto scrolling focus image view for hot page
 */
public class HotFocusView implements IHotItemView<List<HotPageData.FocusImage>> {
    private AutoScrollCustomPager mScrollView;
    private List<HotPageData.FocusImage> datas;
    private Context context;
    private boolean hasSetData = false;
    private IHotPagePresenter presenter;

    public HotFocusView(Context context, IHotPagePresenter presenter){
        this.context = context;
        this.presenter = presenter;
        mScrollView = new AutoScrollCustomPager(context);
        // Full parent width, with a fixed height of 200dp converted to pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenTools.instance().dip2px(200));
        mScrollView.setLayoutParams(params);
    }

    @Override
    public View getView() {
        return mScrollView;
    }

    @Override
    public void setData(List<HotPageData.FocusImage> images) {
        // The list is stored even when null, so a later setCache serializes Gson's JSON for null.
        hasSetData = true;
        this.datas = images;
        if (datas != null) {
            fillData();
        }
    }

    @Override
    public String setCache() {
        return LocalGsonGetter.getGson().toJson(datas);
    }

    @Override
    public void setCacheData(String cache) {
        // The TypeToken keeps the element type, so Gson builds FocusImage objects rather than
        // generic maps. Malformed JSON makes Gson throw here.
        datas = LocalGsonGetter.getGson().fromJson(cache, new TypeToken<List<HotPageData.FocusImage>>() {
        }.getType());
        if (datas != null) {
            fillData();
        }
    }

    /**
     * The factory reads the datas field each time it builds a view. Pages created after datas is
     * reassigned therefore see the new list, while the count comes from the size at the time of
     * this call.
     */
    private void fillData() {
        if (mScrollView != null) {
            mScrollView.setFactory(new AutoScrollCustomPager.ViewFactory() {

                @Override
                public View onCreateView(ViewGroup viewGroup, final int i) {
                    final HotPageData.FocusImage item = datas.get(i);
                    WebImageView img = new WebImageView(context);
                    img.setImageUrl(item.getImg());
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is the one this view was created for. A missing jump URL is
                            // turned into a non-null string before it reaches the presenter.
                            String uris = StringUtil.getNonNullString(item.getJumpUrl());
                            presenter.jump(uris);
                        }
                    });
                    return img;
                }
            });
            mScrollView.setIndicatorDrawable(R.drawable.u_biz_hotpagebutton_selector);
            mScrollView.setIndicatorPadding(5, 1);
            mScrollView.setIndicatorLayoutVMargin(12, 1);
            mScrollView.setTimePeriod(6000);
            mScrollView.setIndicatorGravity(AbsAutoScrollCellLayout.IndicatorGravity.CENTER);
            // Passes only the item count. Page views come from the factory set above.
            mScrollView.setData(datas.size());
        }
    }
}

/*
 * Supplies one image page per template to the picker's ViewPager; each page is 167dp wide, full
 * height, and loads the template image from its URL. Pages are tracked in an array indexed by
 * position, which setPageDatas resizes to the new list and destroyItem clears when a page leaves
 * the pager. Tapping a page opens that template's jump link and finishes the hosting activity.
 */
package com.brivazo.uni.biz.mine.modelcard.modelmanager.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.mine.modelcard.modelmanager.data.TemplateData;

import java.util.ArrayList;

public class TemplateViewPagerAdapter extends PagerAdapter{
    private ArrayList<TemplateData> pageDatas;

    private UniBaseAct context;
    private WebImageView[] webImageViews;

    public TemplateViewPagerAdapter(UniBaseAct context) {
        pageDatas = new ArrayList<>();
        this.context = context;
    }

    public void setPageDatas(ArrayList<TemplateData> pageDatas) {
        this.pageDatas.clear();
        this.pageDatas.addAll(pageDatas);
        // The slot array is rebuilt at the new size; it is null before the first call, but
        // getCount is zero then, so no page is created.
        webImageViews = new WebImageView[pageDatas.size()];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Guards against positions beyond a slot array that setPageDatas has since shrunk.
        if(position < webImageViews.length){
            webImageViews[position] = null;
        }
        if(object!=null&&object instanceof  View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        WebImageView imageView;
        if(webImageViews[position] == null) {
            imageView = new WebImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ScreenTools.instance().dip2px(167), ViewGroup.LayoutParams.MATCH_PARENT);
            }
            imageView.setLayoutParams(layoutParams);
        } else {
            imageView = webImageViews[position];
        }
        imageView.setImageUrl(pageDatas.get(position).getImage());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(context, pageDatas.get(position).getJumpLink());
                context.finish();
            }
        });
         container.addView(imageView);
        return imageView;
    }
}

/*
 * Feeds a HotOverlayImageView with one circular avatar per URL in the list. Each index gets a
 * freshly built 40dp square image view with a circle cover and a loading placeholder, and the view
 * count is the list size.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.widget.HotOverlayImageView;

import java.util.List;

public class HotOverlayAdapter implements HotOverlayImageView.HotImageViewAdpter {

    private Context mContext;
    private List<String> datas;
    public HotOverlayAdapter(Context context,List<String> datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public View getView(int index) {
        // A new view is built on every call; nothing is cached or reused.
        WebImageViewWithCover imageView = new WebImageViewWithCover(mContext);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ScreenTools.instance().dip2px(40),
                        ScreenTools.instance().dip2px(40));
        imageView.setLayoutParams(params);
        // Equal width and height arguments keep the image square.
        imageView.setAspectRatio(ScreenTools.instance().dip2px(10),ScreenTools.instance().dip2px(10));
        imageView.setCircleImageUrl(datas.get(index));
        imageView.setCover(R.drawable.u_biz_drawable_avatar_circle);
        imageView.setDefaultResId(R.drawable.u_biz_drawable_defualt_avatar_loading_bg);
        return imageView;
    }

    @Override
    public int getViewCount() {
        // The list must be non-null, and the index passed to getView must be below this count.
        return datas.size();
    }
}

/*
 * Binds one full-width picture of a dynamic, sized to keep its aspect ratio, and a tap opens
 * LargeViewAct with every picture item in the list. It overrides the list-aware onBind because the
 * base class does not forward type 2 items to the single-item overload.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.brivazo.uni.biz.data.profiledynamic.DynamicImage;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailImageVH extends DynamicDetailItemBaseVH {

    public DynamicDetailImageVH(View itemView, Context context) {
        super(itemView, context);

    }

    @Override
    public void onBind(final List<ProfileDynamicItem> datas, final int position, final IRuntimeContext runtimeContext) {
        super.onBind(datas, position, runtimeContext);
        final WebImageView webImageView = getView(R.id.u_biz_img);
        final DynamicImage image = mDynamicItemData.getDynamicImage();
        // A missing URL or a non-positive dimension collapses the row to zero height; this check
        // also keeps the division below from dividing by zero.
        if (TextUtils.isEmpty(image.getImage()) || image.getH() <= 0 || image.getW() <= 0) {
            itemView.getLayoutParams().height = 0;
            return;
        }

        // Restores the height in case an earlier bind collapsed this recycled holder.
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //所有ImageView 加入点击事件
        webImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("8210014");
                //第一张图片所在的位置
                int index = 0;
                List<String> pics = new ArrayList<String>();
                boolean first = true;
                // Collects the URLs of all type 2 items in list order and remembers where the
                // first one sits.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getType() == 2) {
                        if (first) {
                            index = i;
                            first = false;
                        }
                        pics.add(datas.get(i).getDynamicImage().getImage());
                    }
                }

                // Example: for item types 1, 2, 2, 2 and a tap at position 3, index is 1 and the
                // start page is 2, the third picture. The offset matches the tapped picture only
                // while the picture items form one unbroken run.
                LargeViewAct.start(runtimeContext.getHostUniAct(), (ArrayList<String>) pics,
                        position - index);
            }
        });

        int maxWidth = ScreenTools.instance().getScreenWidth();


        // Example: an image 800 wide and 600 high on a 1080 px screen gets a height of
        // 600*1080/800 = 810 px.
        int height = image.getH() * maxWidth / image.getW();
        webImageView.getLayoutParams().height = height;
        webImageView.getLayoutParams().width = maxWidth;
        webImageView.setLayoutParams(webImageView.getLayoutParams());

        webImageView.setImageUrl(image.getImage());
        webImageView.setDefaultResId(R.drawable.u_biz_img_loading_b);
    }

    public static class VHFactory implements IDynamicDetailItemFactory {
        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            View root = LayoutInflater.from(context)
                    .inflate(R.layout.u_biz_dynamic_detail_img, parent,
                            false);
            return new DynamicDetailImageVH(root, context);
        }
    }
}

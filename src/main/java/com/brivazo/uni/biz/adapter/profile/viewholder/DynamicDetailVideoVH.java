/*
 * Binds a video entry of a feed detail as a full-width cover image with a play button, or
 * collapses the row when the video data is incomplete. The cover is sized to the screen width
 * while keeping the video's aspect ratio. A tap on play either opens the video's jump URL or, when
 * runtimeContext.currentFeedsState() returns 2, shows a toast instead. That same state also shows
 * the check-state marker over the image.
 */
package com.brivazo.uni.biz.adapter.profile.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.bellano.view.PinkToast;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.profiledynamic.DynamicVideo;
import com.brivazo.uni.biz.data.profiledynamic.ProfileDynamicItem;
import com.brivazo.utils.MGVegetaGlass;

public class DynamicDetailVideoVH extends DynamicDetailItemBaseVH {


    public DynamicDetailVideoVH(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void onBind(ProfileDynamicItem dynamicData, final IRuntimeContext runtimeContext) {
        super.onBind(dynamicData, runtimeContext);
        WebImageView webImageView = getView(R.id.u_biz_img);
        final View playView = getView(R.id.u_biz_play);
        final DynamicVideo dynamicVideo = dynamicData.getDynamicVideo();
        // A missing id or image, or a zero or negative width or height, hides the row by giving it
        // height 0. The width check also keeps the division below from dividing by zero.
        if (TextUtils.isEmpty(dynamicVideo.getVideoUnique())
                || TextUtils.isEmpty(dynamicVideo.getImage()) || dynamicVideo.getH() <= 0 || dynamicVideo.getW() <= 0) {
            itemView.getLayoutParams().height = 0;
        } else {
            // Reset to wrap content because a recycled holder may still carry height 0 from an
            // earlier incomplete item.
            itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGVegetaGlass.instance().event("8210015");
                    if (runtimeContext.currentFeedsState() == 2) {
                        PinkToast.makeText(runtimeContext.getHostUniAct(), R.string.u_biz_feeds_check_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        Uni2Act.toUriAct(runtimeContext.getHostUniAct(), dynamicVideo.getJumpUrl());
                    }
                }
            });
            playView.setVisibility(View.VISIBLE);
            int destWidth = ScreenTools.instance().getScreenWidth();
            // Integer scaling by screen width, e.g. w 720 and h 1280 on a 1080-wide screen gives
            // 1280 * 1080 / 720 = 1920.
            int destHeight = dynamicVideo.getH() * destWidth / dynamicVideo.getW();

            webImageView.getLayoutParams().height = destHeight;
            webImageView.getLayoutParams().width = destWidth;
            // Setting the mutated params back on the view makes it lay out again at the new size.
            webImageView.setLayoutParams(webImageView.getLayoutParams());
            webImageView.setImageUrl(dynamicVideo.getImage());
            webImageView.setDefaultResId(R.drawable.u_biz_img_loading_b);

            // Toggled both ways on each bind so a recycled holder does not keep the marker from
            // another item.
            if (runtimeContext.currentFeedsState() == 2) {
                getView(R.id.u_biz_check_state).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.u_biz_check_state).setVisibility(View.GONE);
            }
        }
    }

    public static class VHFactory implements IDynamicDetailItemFactory {

        @Override
        public DynamicDetailItemBaseVH makeDynamicDetailItemVH(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.u_biz_dynamic_detail_img, parent , false);
            return new DynamicDetailVideoVH(view, context);
        }
    }
}

/*
 * Fills the star card layout with a circle-cropped avatar and a name, inset by 17dp horizontally
 * and 10dp vertically. After setData, tapping the card passes the star's URL to Uni2Act.toUriAct.
 */
package com.brivazo.uni.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.im.StarCardInfo;
import com.brivazo.uni.util.Uni2Act;

/**
 * <b>功能描述：</b>明星名片信息Item View <br/>
 */
public class StarCardMsgView extends RelativeLayout {

    private WebImageView mAvatar = null;
    private TextView mName = null;
    private StarCardInfo mStarInfo = null;

    public StarCardMsgView(Context ctx) {
        this(ctx, null);
    }

    public StarCardMsgView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_star_card_msg, this, true);

        // The dp values are converted through dip2px, so the inset scales with screen density.
        int paddingHor = ScreenTools.instance(context).dip2px(17);
        int paddingVer = ScreenTools.instance(context).dip2px(10);
        setPadding(paddingHor, paddingVer, paddingHor, paddingVer);

        mAvatar = (WebImageView) findViewById(R.id.star_avatar);
        mName = (TextView) findViewById(R.id.star_name);
    }

    /**
     * A null argument is ignored, leaving the earlier avatar, name and click behaviour; each
     * non-null call replaces all of them.
     */
    public void setData(StarCardInfo starInfo) {
        if (starInfo != null) {
            mStarInfo = starInfo;
            // Always loaded with circle cropping, unlike the picker adapter where cropping is a
            // setting.
            mAvatar.setCircleImageUrl(mStarInfo.getAvatar());
            mName.setText(mStarInfo.getName());
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read at click time, so it comes from the most recent setData
                    // call.
                    if (mStarInfo != null) {
                        Uni2Act.toUriAct(getContext(), mStarInfo.getUrl());
                    }
                }
            });
        }
    }

}

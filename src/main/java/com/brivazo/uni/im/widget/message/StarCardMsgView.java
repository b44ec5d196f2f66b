/*
 * Renders a star card message. The constructor inflates the star-card layout into this
 * RelativeLayout, pads it and finds the avatar and name views. setData loads the avatar as a
 * circular web image, shows the name and makes a tap open the card's URL. getShareUrl returns that
 * same URL for sharing.
 */
package com.brivazo.uni.im.widget.message;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.data.StarCardInfo;

public class StarCardMsgView extends RelativeLayout {

    private WebImageView mAvatar = null;
    private TextView mName = null;

    private StarCardInfo mStarInfo = null;

    public StarCardMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_im_view_star_card_msg, this, true);

        int hPadding = ScreenTools.instance(context).dip2px(17);
        int vPadding = ScreenTools.instance(context).dip2px(10);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        mAvatar = (WebImageView) findViewById(R.id.u_im_star_avatar);
        mName = (TextView) findViewById(R.id.u_im_star_name);
    }

    public StarCardMsgView(Context ctx) {
        this(ctx, null);
    }

    /**
     * Does nothing on null. Otherwise it replaces the stored info, which the click listener reads
     * at the moment of the tap, so a later setData changes where the listener navigates.
     */
    public void setData(StarCardInfo starInfo) {
        if (starInfo != null) {
            mStarInfo = starInfo;

            mAvatar.setCircleImageUrl(mStarInfo.getAvatar());
            mName.setText(mStarInfo.getName());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStarInfo != null) {
                        Uni2Act.toUriAct((Activity)getContext(), mStarInfo.getUrl());
                    }
                }
            });
        }
    }

    public String getShareUrl() {
        // Returns an empty string until a non-null setData has run, so callers never get null when
        // no data is set.
        return mStarInfo != null ? StringUtil.getNonNullString(mStarInfo.getUrl()) : "";
    }
}

/*
 * Renders an announcement card message. The constructor inflates the card layout into this
 * RelativeLayout and pads it. setData copies an AnnounceCardInfo's title and publisher name into
 * the text views and makes a tap on the whole card open the info's URL. getShareUrl exposes the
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

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.data.AnnounceCardInfo;

public class AnnounceCardMsgView extends RelativeLayout {

    private AnnounceCardInfo mAnnounceInfo = null;
    private TextView mTitle = null;
    private TextView mName = null;

    public AnnounceCardMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_im_view_announce_card_msg, this, true);

        // Padding is given in dp and converted to pixels for the current screen: 17 dp at the
        // sides and 10 dp at the top and bottom.
        int hPadding = ScreenTools.instance(context).dip2px(17);
        int vPadding = ScreenTools.instance(context).dip2px(10);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        mTitle = (TextView) findViewById(R.id.u_im_announce_title);
        mName = (TextView) findViewById(R.id.u_im_publisher_name);
    }

    public AnnounceCardMsgView(Context ctx) {
        this(ctx, null);
    }

    public void setData(AnnounceCardInfo NoticeInfo) {
        // A null argument is ignored, so the card keeps showing any earlier data and keeps its
        // earlier click target.
        if (NoticeInfo != null) {
            mAnnounceInfo = NoticeInfo;

            mTitle.setText(mAnnounceInfo.getTitle());
            mName.setText(mAnnounceInfo.getName());

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAnnounceInfo != null) {
                        // The cast needs the view's context to be an Activity.
                        Uni2Act.toUriAct((Activity)getContext(), mAnnounceInfo.getUrl());
                    }
                }
            });
        }
    }

    public String getShareUrl() {
        return mAnnounceInfo != null ? StringUtil.getNonNullString(mAnnounceInfo.getUrl()) : "";
    }
}

/*
 * Fills the announcement card layout with a title and a publisher name, inset by 17dp horizontally
 * and 10dp vertically, and once given data, opens the announcement's URL through Uni2Act.toUriAct
 * when tapped.
 */
package com.brivazo.uni.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.im.AnnounceCardInfo;
import com.brivazo.uni.util.Uni2Act;

/**
 * <b>功能描述：</b>系统公告卡片型消息Item View <br/>
 */
public class AnnounceCardMsgView extends RelativeLayout {

    private AnnounceCardInfo mAnnounceInfo = null;
    private TextView mTitle = null;
    private TextView mName = null;

    public AnnounceCardMsgView(Context ctx) {
        this(ctx, null);
    }

    public AnnounceCardMsgView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_announce_card_msg, this, true);

        // dip2px converts from dp to pixels, so the inset scales with screen density.
        int paddingHor = ScreenTools.instance(context).dip2px(17);
        int paddingVer = ScreenTools.instance(context).dip2px(10);
        setPadding(paddingHor, paddingVer, paddingHor, paddingVer);

        mTitle = (TextView) findViewById(R.id.announce_title);
        mName = (TextView) findViewById(R.id.publisher_name);
    }

    /**
     * A null argument is ignored, leaving earlier text and click behaviour in place; each non-null
     * call replaces both the shown text and the click listener.
     */
    public void setData(AnnounceCardInfo announceCardInfo) {
        if (announceCardInfo != null) {
            mAnnounceInfo = announceCardInfo;
            mTitle.setText(mAnnounceInfo.getTitle());
            mName.setText(mAnnounceInfo.getName());
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a tap opens the URL from the most recent
                    // setData.
                    if (mAnnounceInfo != null) {
                        Uni2Act.toUriAct(getContext(), mAnnounceInfo.getUrl());
                    }
                }
            });
        }
    }

}

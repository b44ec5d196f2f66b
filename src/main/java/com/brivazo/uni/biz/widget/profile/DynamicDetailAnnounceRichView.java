/*
 * Shows a clickable card for a related work. The constructors inflate the announce layout straight
 * into this view. initDataAndView then copies the poster URL, the type-icon URL and four text
 * fields from a RelevantWork into the child views, and makes the whole card open the work's URL
 * through Uni2Act. It must run after construction so that the lookups find the inflated children.
 */
package com.brivazo.uni.biz.widget.profile;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.database.RelevantWork;

public class DynamicDetailAnnounceRichView extends RelativeLayout
{

    /**
     * The one-argument constructor chains to the two-argument one, which passes defStyle 0. Every
     * path therefore ends in the three-argument constructor, which does the inflation.
     */
    public DynamicDetailAnnounceRichView(Context context)
    {
        this(context, null);
        if (Boolean.FALSE)
        {
            try
            {
                Class<BreakPreverified> c = BreakPreverified.class;
            }
            catch (Throwable e)
            {
            }
        }
    }

    public DynamicDetailAnnounceRichView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }
    public DynamicDetailAnnounceRichView(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // later findViewById lookups can reach them.
        layoutInflater.inflate(R.layout.u_biz_dynamic_announce, this);
    }

    public void initDataAndView(final RelevantWork relevantWork, final Activity activity)
    {
        // A null work returns before any lookup or listener is set, so the card keeps whatever
        // content and click behaviour an earlier call gave it.
        if(relevantWork == null)
        {
            return;
        }
        WebImageView poster = getView(R.id.u_biz_announce_poster);
        poster.setImageUrl(relevantWork.getPoster());
        WebImageView icon = getView(R.id.u_biz_announce_icon);
        icon.setImageUrl(relevantWork.getTypeIcon());
        TextView title = getView(R.id.u_biz_poster_title);
        title.setText(relevantWork.getTypeString());
        TextView msg = getView(R.id.u_biz_msg1);
        msg.setText(relevantWork.getName());
        TextView msg1 = getView(R.id.u_biz_msg2);
        msg1.setText(relevantWork.getMsg1());
        TextView msg2 = getView(R.id.u_biz_msg3);
        msg2.setText(relevantWork.getMsg2());
        // The listener captures the final activity and work parameters. Each call replaces the
        // previous listener, and the URL is read when the click happens.
        this.setOnClickListener(new OnClickListener()
        {
            {
                if (Boolean.FALSE)
                {
                    try
                    {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }

            @Override
            public void onClick(View v)
            {
                Uni2Act.toUriAct(activity, relevantWork.getUrl());
            }
        });
    }

    /**
     * The cast is unchecked: a wrong view type fails only at the caller's assignment, with a
     * ClassCastException.
     */
    private <T extends View> T getView(int resId, ViewGroup parent)
    {
        return (T) parent.findViewById(resId);
    }

    /**
     * Searches starting from this view, so only children of this card are found.
     */
    private <T extends View> T getView(int resId)
    {
        return getView(resId, this);
    }
}

/*
 * Shows a recommendation card for one person. The constructor inflates view_daren_recommend into
 * this layout, finds the avatar, name and location views, and sets a click handler. setData keeps
 * the Album.DetailInfo and fills the views from it. A click opens the stored info's
 * getDarenAppHomeUrl through Uni2Act.toUriAct.
 */
package com.brivazo.uni.widget.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.discover.Album;
import com.brivazo.uni.util.Uni2Act;

/**
 * 达人推荐view
 */
public class DarenRecommendView extends RelativeLayout {
    private WebImageView mAvatar = null;
    private TextView mDarenName = null;
    private TextView mDarenLocation = null;
    private TextView mGoDarenHome = null;
    private Album.DetailInfo mDetailInfo = null;

    public DarenRecommendView(Context ctx) {
        this(ctx, null);
    }

    public DarenRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_daren_recommend, this, true);

        mAvatar = (WebImageView) findViewById(R.id.daren_avatar);
        mDarenName = (TextView) findViewById(R.id.daren_name);
        mDarenLocation = (TextView) findViewById(R.id.daren_location);
        mGoDarenHome = (TextView) findViewById(R.id.go_daren_home);
        setBackgroundResource(R.drawable.bg_recommend);

        // Clicks do nothing until setData has received a non-null info.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDetailInfo != null) {
                    Uni2Act.toUriAct(getContext(), mDetailInfo.getDarenAppHomeUrl());
                }
            }
        });
    }

    /**
     * A null argument is ignored, leaving the earlier info and the views already shown in place.
     */
    public void setData(Album.DetailInfo darenInfo) {
        if (darenInfo != null) {
            mDetailInfo = darenInfo;
            // The default image resource is set before the circle image URL is given.
            mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
            mAvatar.setCircleImageUrl(darenInfo.getAvatar());
            mDarenName.setText(darenInfo.getDrdarenName());
            mDarenLocation.setText(darenInfo.getCity());
        }
    }
}

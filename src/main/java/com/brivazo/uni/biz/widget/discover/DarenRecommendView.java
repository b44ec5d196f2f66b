/*
 * Shows a recommended-user card with an avatar, a name and a city taken from an Album.DetailInfo,
 * and the whole card opens that user's home URL when tapped. The constructor inflates the layout
 * into this view and caches its children. setData fills those children and keeps the detail that
 * the click handler reads.
 */
package com.brivazo.uni.biz.widget.discover;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.discover.Album;

public class DarenRecommendView extends RelativeLayout {
    private WebImageView mAvatar = null;
    private TextView mDarenName = null;
    private TextView mDarenLocation = null;
    private TextView mGoDarenHome = null;

    private Album.DetailInfo mDetailInfo = null;

    public DarenRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_daren_recommend, this, true);
        mAvatar = (WebImageView) findViewById(R.id.u_biz_daren_avatar);
        mDarenName = (TextView) findViewById(R.id.u_biz_daren_name);
        mDarenLocation = (TextView) findViewById(R.id.u_biz_daren_location);
        mGoDarenHome = (TextView) findViewById(R.id.u_biz_go_daren_home);

        setBackgroundResource(R.drawable.u_biz_bg_recommend);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any setData do nothing. The context is cast to Activity, so the view
                // must be created with an Activity context or a tap throws ClassCastException.
                if (mDetailInfo != null) {
                    Uni2Act.toUriAct((Activity) getContext(), mDetailInfo.getDarenAppHomeUrl());
                }
            }
        });
    }

    public DarenRecommendView(Context ctx) {
        this(ctx, null);
    }

    public void setData(Album.DetailInfo detail) {
        // A null detail is ignored, and the card keeps showing its previous data and click target.
        if (detail != null) {
            mDetailInfo = detail;
            mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
            mAvatar.setCircleImageUrl(detail.getAvatar());
            mDarenName.setText(detail.getDrdarenName());
            mDarenLocation.setText(detail.getCity());
        }
    }
}

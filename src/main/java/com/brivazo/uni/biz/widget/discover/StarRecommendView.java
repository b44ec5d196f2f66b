/*
 * Shows one recommended user card: a round avatar, a name, a style line, a cooperation button and
 * up to three square cover images in a row. The constructor inflates the layout into this vertical
 * LinearLayout, finds the child views and sizes the covers from the screen width once. setData
 * then stores the user and a copy of the cover URLs, fills the texts and covers, and uses the
 * login state and identity to decide whether the button shows and what it does. Clicking the card
 * opens the user's link through Uni2Act.
 */
package com.brivazo.uni.biz.widget.discover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.discover.Album;
import com.brivazo.uni.user.data.user.HotUser;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;

public class StarRecommendView extends LinearLayout {

    private WebImageView mAvatar = null;
    private TextView mDarenName = null;
    private TextView mDarenStyle = null;
    private TextView mGoCooperation = null;

    private WebImageView mCover1 = null;
    private WebImageView mCover2 = null;
    private WebImageView mCover3 = null;

    /**
     * Set by setData and read by both click listeners; while it is null, clicks on the card do
     * nothing.
     */
    private HotUser mHotUser = null;
    /**
     * This list belongs to the view: setData refills it from the data and updateCovers reads it.
     */
    private ArrayList<String> mCoverUrls = new ArrayList<String>();

    public StarRecommendView(Context ctx) {
        this(ctx, null);
    }

    public StarRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#ffffff"));
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_biz_view_star_recommend, this, true);
        int paddingHor = ScreenTools.instance(getContext()).dip2px(15);
        setPadding(paddingHor, 0, paddingHor, 0);

        mAvatar = (WebImageView) findViewById(R.id.u_biz_daren_avatar);
        mDarenName = (TextView) findViewById(R.id.u_biz_daren_name);
        mDarenStyle = (TextView) findViewById(R.id.u_biz_daren_style);
        mGoCooperation = (TextView) findViewById(R.id.u_biz_go_cooperation);

        mCover1 = (WebImageView) findViewById(R.id.u_biz_cover1);
        mCover2 = (WebImageView) findViewById(R.id.u_biz_cover2);
        mCover3 = (WebImageView) findViewById(R.id.u_biz_cover3);

        // Must run after the covers are found, since relayoutView skips null views.
        initCoversLayout();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotUser != null) {
                    Uni2Act.toUriAct(UniBaseAct.getCurrentActivity(), mHotUser.getLink());
                }
            }
        });

        // This listener only covers the time before setData runs; setData replaces it with one
        // that checks login and identity first.
        mGoCooperation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotUser != null) {
                    Uni2Act.toUriAct(UniBaseAct.getCurrentActivity(), mHotUser.getBtnUrl());
                }
            }
        });
    }

    private void initCoversLayout() {
        // The three covers split the screen width less dip2px(40) evenly: with a width of 1080 and
        // dip2px(40) at 120, each cover is (1080 - 120) / 3 = 320 square, and integer division
        // drops any remainder.
        int coverSize = (ScreenTools.instance(getContext()).getScreenWidth() - ScreenTools.instance(getContext()).dip2px(40)) / 3;
        relayoutView(mCover1, coverSize, coverSize);
        relayoutView(mCover2, coverSize, coverSize);
        relayoutView(mCover3, coverSize, coverSize);
    }

    private void relayoutView(View view, int width, int height) {
        // Skips a missing view and a non-positive size, such as on a screen narrower than
        // dip2px(40).
        if (view != null && width > 0 && height > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            // Writing the params back makes the view lay itself out again with the new size.
            view.setLayoutParams(lp);
        }
    }

    public void setData(Album.StarInfo starInfo) {
        // A null argument leaves the card exactly as it was.
        if (starInfo != null) {
            mHotUser = starInfo.getStar();
            // When the info has no image list, the earlier URLs are kept and updateCovers shows
            // them again.
            if (starInfo.getImgs() != null) {
                mCoverUrls.clear();
                mCoverUrls.addAll(starInfo.getImgs());
            }
            mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
            // Without a user, the name and style keep whatever text they had.
            if (mHotUser != null) {
                mAvatar.setCircleImageUrl(mHotUser.getAvatar());
                mDarenName.setText(mHotUser.getUname());
                mDarenStyle.setText(mHotUser.getStyle());
            }
            updateCovers();

            // Identity 1 hides the button only for a logged-in user; a logged-out user always sees
            // it.
            if (UniUserManager.getInstance().isLogin() && UniUserManager.getInstance().getIdentity() == 1) {
                mGoCooperation.setVisibility(View.GONE);
            } else {
                mGoCooperation.setVisibility(View.VISIBLE);
            }

            // On click, a logged-out user goes to login and identity 2 opens the user's button
            // URL. Any other logged-in identity gets no action.
            mGoCooperation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UniUserManager.getInstance().isLogin()) {
                        Uni2Act.toLoginAct(UniBaseAct.getCurrentActivity());
                    } else if (UniUserManager.getInstance().getIdentity() == 2) {
                        if (mHotUser != null) {
                            Uni2Act.toUriAct(UniBaseAct.getCurrentActivity(), mHotUser.getBtnUrl());
                        }
                    }
                }
            });
        }
    }

    private void updateCovers() {
        // Only the first three URLs are used. A cover with no URL is hidden, so a reused card
        // shows no image of the user it showed before.
        mCover1.setVisibility(View.INVISIBLE);
        mCover2.setVisibility(View.INVISIBLE);
        mCover3.setVisibility(View.INVISIBLE);
        if (mCoverUrls.size() >= 3) {
            mCover1.setVisibility(View.VISIBLE);
            mCover1.setImageUrl(mCoverUrls.get(0));
            mCover2.setVisibility(View.VISIBLE);
            mCover2.setImageUrl(mCoverUrls.get(1));
            mCover3.setVisibility(View.VISIBLE);
            mCover3.setImageUrl(mCoverUrls.get(2));
        } else if (mCoverUrls.size() > 0) {
            for (int i = 0; i < mCoverUrls.size(); i ++) {
                if (i == 0) {
                    mCover1.setVisibility(View.VISIBLE);
                    mCover1.setImageUrl(mCoverUrls.get(0));
                } else if (i == 1) {
                    mCover2.setVisibility(View.VISIBLE);
                    mCover2.setImageUrl(mCoverUrls.get(1));
                } else if (i == 2) {
                    mCover3.setVisibility(View.VISIBLE);
                    mCover3.setImageUrl(mCoverUrls.get(2));
                }
            }
        }
    }


}

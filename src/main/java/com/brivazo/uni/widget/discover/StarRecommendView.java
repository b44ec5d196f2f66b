/*
 * Card for one recommended user, with a round avatar, name, style text, an action link and up to
 * three square cover images. setData stores the user and the cover URLs and fills the views. It
 * shows the action link only to visitors who are logged out or whose identity is not 1, and it
 * replaces the link's tap handler with one that opens login or, for identity 2, the user's button
 * URL. Tapping anywhere else on the card opens the user's link.
 */
package com.brivazo.uni.widget.discover;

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
import com.brivazo.uni.R;
import com.brivazo.uni.activity.login.LoginAct;
import com.brivazo.uni.data.discover.Album;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;

public class StarRecommendView extends LinearLayout
{
    private WebImageView mAvatar = null;
    private TextView mDarenName = null;
    private TextView mDarenStyle = null;
    private TextView mGoCoopertion = null;

    private WebImageView mCover1 = null;
    private WebImageView mCover2 = null;
    private WebImageView mCover3 = null;

    /**
     * Null until setData supplies a user; both tap handlers do nothing while it is null.
     */
    private HotUser mHotUser = null;
    private ArrayList<String> mCoverUrls = new ArrayList<>();

    public StarRecommendView(Context ctx)
    {
        this(ctx, null);
    }

    public StarRecommendView(Context context,
                             AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#ffffff"));
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(
                R.layout.view_star_recommend, this, true);
        int paddingHor = ScreenTools.instance(getContext()).dip2px(15);
        setPadding(paddingHor, 0, paddingHor, 0);

        mAvatar = (WebImageView)findViewById(R.id.daren_avatar);
        mDarenName = (TextView)findViewById(R.id.daren_name);
        mDarenStyle = (TextView)findViewById(R.id.daren_style);
        mGoCoopertion = (TextView)findViewById(R.id.go_cooperation);

        mCover1 = (WebImageView)findViewById(R.id.cover1);
        mCover2 = (WebImageView)findViewById(R.id.cover2);
        mCover3 = (WebImageView)findViewById(R.id.cover3);
        // The covers are sized once, here, from the screen width.
        initCoversLayout();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotUser!=null)
                {
                    Uni2Act.toUriAct(getContext(), mHotUser.getLink());
                }
            }
        });

        // This handler applies only until setData runs with a non-null StarInfo, which sets a new
        // handler that checks login and identity first.
        mGoCoopertion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotUser!=null)
                {
                    Uni2Act.toUriAct(getContext(), mHotUser.getBtnUrl());
                }
            }
        });
    }

    private void initCoversLayout()
    {
        // Example: on a 1080 px screen at density 3, (1080 - 120) / 3 gives covers of 320 px
        // square.
        int coverSize = (ScreenTools.instance(getContext()).getScreenWidth()
                - ScreenTools.instance(getContext()).dip2px(40)) / 3;
        relayoutView(mCover1, coverSize, coverSize);
        relayoutView(mCover2, coverSize, coverSize);
        relayoutView(mCover3, coverSize, coverSize);
    }

    private void relayoutView(View view, int width, int height)
    {
        // A null view or a non-positive size leaves the layout unchanged.
        if (view != null && width > 0 && height > 0)
        {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public void setData(Album.StarInfo starInfo)
    {
        if (starInfo != null)
        {
            mHotUser = starInfo.getStar();
            // A null image list keeps the previous URLs, so the covers are redrawn from the
            // earlier data.
            if (starInfo.getImgs() != null)
            {
                mCoverUrls.clear();
                mCoverUrls.addAll(starInfo.getImgs());
            }
            mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
            // With no user, the name, style and avatar keep what they showed before; only the
            // default avatar image is set.
            if (mHotUser != null)
            {
                mAvatar.setCircleImageUrl(mHotUser.getAvatar());
                mDarenName.setText(mHotUser.getUname());
                mDarenStyle.setText(mHotUser.getStyle());
            }
            updateCovers();

            // The link is shown to logged-out visitors and to any identity other than 1, and
            // hidden for identity 1.
            if (!UniUserManager.getInstance(getContext()).isLogin() ||
                    UniUserManager.getInstance(getContext()).getIdentity() != 1)
            {
                mGoCoopertion.setVisibility(VISIBLE);
            }
            else
            {
                mGoCoopertion.setVisibility(GONE);
            }
            mGoCoopertion.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out tap opens login. A logged-in identity 2 opens the button URL,
                    // and other identities get no action.
                    if (!UniUserManager.getInstance(getContext()).isLogin()){
                        LoginAct.start(getContext());

                    }else {
                        if (UniUserManager.getInstance(getContext()).getIdentity() == 2) {
                            if(mHotUser != null)
                            Uni2Act.toUriAct(getContext(), mHotUser.getBtnUrl());
                        }
                    }
                }
            });
        }
    }

    private void updateCovers()
    {
        // Only the first three URLs are used. With fewer, just that many covers are set and the
        // rest are hidden, so a reused card shows no image of the user it showed before.
        mCover1.setVisibility(INVISIBLE);
        mCover2.setVisibility(INVISIBLE);
        mCover3.setVisibility(INVISIBLE);
        // Hidden covers use INVISIBLE, so they keep their space and the row stays the same width.
        if (mCoverUrls.size() >= 3)
        {
            mCover1.setVisibility(VISIBLE);
            mCover1.setImageUrl(mCoverUrls.get(0));
            mCover2.setVisibility(VISIBLE);
            mCover2.setImageUrl(mCoverUrls.get(1));
            mCover3.setVisibility(VISIBLE);
            mCover3.setImageUrl(mCoverUrls.get(2));
        }
        else if (mCoverUrls.size() > 0)
        {
            // With one or two URLs the covers fill from the left, and the rest stay hidden.
            for (int i=0; i<mCoverUrls.size(); i++)
            {
                if (i == 0)
                {
                    mCover1.setVisibility(VISIBLE);
                    mCover1.setImageUrl(mCoverUrls.get(0));
                }
                else if (i == 1)
                {
                    mCover2.setVisibility(VISIBLE);
                    mCover2.setImageUrl(mCoverUrls.get(1));
                }
                else if (i == 2)
                {
                    mCover3.setVisibility(VISIBLE);
                    mCover3.setImageUrl(mCoverUrls.get(2));
                }
            }
        }
    }
}

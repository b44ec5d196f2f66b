/*
 * Row holder for search filter results. It binds a HotPageData.UserInfo into an avatar with a
 * level badge, a name, a tag line, a follow button, and up to three cover images with play
 * markers. Taps on the title area and the covers go to BaseItemClickListener.onClick with a link.
 * Follow taps reach onFollowClick only when the listener also implements FollowItemClickListener.
 * The static getTitle, getReqUrl and getReqParams give the page title, the endpoint path and the
 * filter parameter taken from the Uri.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.DynamicData;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;
import com.brivazo.uni.biz.util.BanFrequentlyClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterResultRecycleView extends BaseuserListRecycleHolder {
    private TextView title;
    private AutoSizeCircleAvatar avatar;
    private TextView works;
    private TextView bwh;
    private TextView follow;
    private WebImageView left;
    private WebImageView mid;
    private WebImageView right;
    /**
     * Lists parallel to the three covers and their play markers, so index i in the bind loop
     * addresses both.
     */
    private List<WebImageView> imgviews;
    /**
     * Clickable title area that reports the user link with the row position.
     */
    private RelativeLayout itemTitle;
    private List<ImageView> plays;
    private ImageView play1,play2,play3;
    private ImageView go;

    public FilterResultRecycleView(View itemView,Context context) {
        super(itemView,context);
        avatar = findView(R.id.u_biz_hotpage_iv_avatar);
        title = findView(R.id.u_biz_hotpage_tv_title);
        works = findView(R.id.u_biz_hotpage_tv_visitor);
        bwh = findView(R.id.u_biz_hotpage_tv_time);
        follow = findView(R.id.u_biz_tv_interest);
        left = findView(R.id.u_biz_iv_cover_1);
        mid = findView(R.id.u_biz_iv_cover_2);
        right = findView(R.id.u_biz_iv_cover_3);
        itemTitle = findView(R.id.u_biz_hotpage_rl_title);

        imgviews = new ArrayList<>();
        imgviews.add(left);
        imgviews.add(mid);
        imgviews.add(right);
        play1 = findView(R.id.u_biz_play_1);
        play2 = findView(R.id.u_biz_play_2);
        play3 = findView(R.id.u_biz_play_3);
        plays = new ArrayList<>();
        plays.add(play1);
        plays.add(play2);
        plays.add(play3);

        int avatarSize = ScreenTools.instance().dip2px(35);
        // Same sizing as the dynamic feed rows, except the level badge is 14 dp: a 35 dp avatar, a
        // -5 dp margin and a 40 by 35 dp parent.
        int levelSize = ScreenTools.instance().dip2px(14);
        int margin = ScreenTools.instance().dip2px(5);
        avatar.setAvatarSize(avatarSize, levelSize, -margin, 0);
        avatar.setParentSize(avatarSize + margin, avatarSize);
    }

    @Override
    protected void fillData(HotPageData.UserInfo info,final int position) {
        avatar.setAvatar(info.getAvatar(),info.getLevelImg());
        title.setText(info.getUname());
        // The tags string fills the second line. The third line is hidden for search results.
        works.setText(info.getTags());
        bwh.setVisibility(View.GONE);
        setLikedState(follow,info.isLiked());

        // Copied into finals for the click closures, so a tap reports this bind's values. The row
        // must be rebound after a follow change.
        final String uid = info.getUserId();
        final boolean isLiked = info.isLiked();
        follow.setOnClickListener(new BanFrequentlyClickListener() {
            @Override
            public void onViewClick(View v) {
                // Follow taps are ignored when the listener implements only BaseItemClickListener.
                if (mListener != null && mListener instanceof FollowItemClickListener) {
                    ((FollowItemClickListener)mListener).onFollowClick(uid,position,isLiked);
                }
            }
        });
        final String jumpLink = info.getUserLink();
        itemTitle.setOnClickListener(new BanFrequentlyClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position,jumpLink);
                }
            }
        });
        // Read once per bind. The loop below may swap a null list for an empty local one.
        List<DynamicData.ImageInfo> imgs = info.getImgs();

        for ( int i =0;i<3;i++ ) {

            // A null list becomes a local empty list, leaving the data object unchanged, so every
            // slot hides.
            if (imgs == null) {
                imgs = new ArrayList<DynamicData.ImageInfo>();
            }
            // Slot i shows only for an image at index i with a non-empty URL. For example, one
            // image leaves mid and right GONE along with their play markers.
            if ((i<imgs.size()) && (!TextUtils.isEmpty(imgs.get(i).getImg()))) {
                imgviews.get(i).setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
                imgviews.get(i).setImageUrl(imgs.get(i).getImg());
                imgviews.get(i).setVisibility(View.VISIBLE);
                // type 2 items get a play overlay
                if (imgs.get(i).getType() == 2) {
                    plays.get(i).setVisibility(View.VISIBLE);
                } else {
                    // Markers for images that are not type 2 are GONE here, not INVISIBLE as in
                    // the dynamic feed rows.
                    plays.get(i).setVisibility(View.GONE);
                }
            } else {
                imgviews.get(i).setVisibility(View.GONE);
                plays.get(i).setVisibility(View.GONE);
            }
        }
        // Each cover reports the jump URL of the image at its own index. A cover with no image at
        // that index was set to GONE above and so receives no taps.
        final List<DynamicData.ImageInfo> finalImgs = imgs;
        left.setOnClickListener(new BanFrequentlyClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position,finalImgs.get(0).getJumpUrl());
                }
            }
        });
        mid.setOnClickListener(new BanFrequentlyClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position,finalImgs.get(1).getJumpUrl());
                }
            }
        });
        right.setOnClickListener(new BanFrequentlyClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position,finalImgs.get(2).getJumpUrl());
                }
            }
        });
    }

    /**
     * The Uri is not used, so the title is always the search result string.
     */
    public static String getTitle(Context context, Uri uri) {
        return context.getString(R.string.u_biz_comm_search_result);
    }

    public static String getReqUrl() {
        return "/app/discover/v2/search/filterresult";
    }

    /**
     * Returns one filter entry taken from the Uri's filter query parameter, or an empty value when
     * it is absent. For example, ?filter=abc gives the map {filter=abc}.
     */
    public static Map<String,String> getReqParams(Uri uri) {
        Map<String,String> params = new HashMap<>();
        String filter = uri.getQueryParameter("filter");
        if (filter == null) filter = "";
        params.put("filter",filter);
        return params;
    }
}

/*
 * Binds one row of a user search results list from HotPageData.UserInfo and supplies static
 * request details for the screen that hosts it. The constructor resolves the row views once and
 * sets the avatar sizing, leaving the arrow and follow visibility as the layout defines them.
 * fillData sets the text, follow state and click handlers for each bound item. The static helpers
 * give a fixed title, the search endpoint and a keyword parameter read from the URI query.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;

import java.util.HashMap;
import java.util.Map;

public class SearchMoreUserRecycleHolder extends BaseuserListRecycleHolder {

    private AutoSizeCircleAvatar avatar;

    private TextView title;

    private TextView desc;

    private TextView follow;

    private ImageView go;

    public SearchMoreUserRecycleHolder(View itemView, Context context){
        super(itemView,context);
        avatar = (AutoSizeCircleAvatar) findView(R.id.u_biz_comm_hotlist_item_avatar);
        title = (TextView) findView(R.id.u_biz_comm_item_name);
        desc = (TextView) findView(R.id.u_biz_comm_item_des);
        go = (ImageView) findView(R.id.u_biz_comm_item_go);
        follow = (TextView) findView(R.id.u_biz_comm_tv_follow);
        // Uses a 35dp avatar, a 14dp badge and a 5dp offset, with a parent box of 40dp by 35dp.
        int nasaAllSize = ScreenTools.instance().dip2px(35);
        int nasaLevelSize = ScreenTools.instance().dip2px(14);
        int nasaPadding = ScreenTools.instance().dip2px(5);
        avatar.setAvatarSize(nasaAllSize, nasaLevelSize, -nasaPadding, 0);
        avatar.setParentSize(nasaAllSize + nasaPadding, nasaAllSize);
    }

    @Override
    protected void fillData(final HotPageData.UserInfo info,final int position){
        avatar.setAvatar(info.getAvatar(), info.getLevelImg());
        title.setText(info.getUname());
        desc.setText(info.getDesc());
        // Unlike the ranking row, the follow button is not hidden on the signed-in user's own row.
        setLikedState(follow, info.isLiked());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Row taps pass the item's link, not its user link.
                    mListener.onClick(position,info.getLink());
                }
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaches only listeners that also implement FollowItemClickListener, and sends
                // the liked state captured at bind time.
                if (mListener != null && mListener instanceof FollowItemClickListener) {
                    ((FollowItemClickListener)mListener).onFollowClick(info.getUserId(), position, info.isLiked());
                }
            }
        });
    }

    /**
     * The title is a fixed string resource; the URI does not affect it.
     */
    public static String getTitle(Context context, Uri uri) {
        return context.getString(R.string.u_biz_comm_more_user_title);
    }

    public static String getReqUrl() {
        return "/app/discover/v1/search/moreuser";
    }

    /**
     * Reads the keyword query parameter, using an empty string when it is absent; for example,
     * ?keyword=abc gives keyword=abc. The URI must not be null.
     */
    public static Map<String, String> getReqParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        String keyWords = uri.getQueryParameter("keyword");
        if (keyWords == null) {
            keyWords = "";
        }
        params.put("keyword",keyWords);
        return params;
    }
}

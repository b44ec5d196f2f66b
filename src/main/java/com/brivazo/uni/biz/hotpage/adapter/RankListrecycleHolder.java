/*
 * Binds one row of a user ranking list from HotPageData.UserInfo and supplies static request
 * details for the screen that hosts it. The constructor looks up the row views once through the
 * inherited findView, hides the arrow and sets the avatar sizing. fillData then sets the text,
 * follow state and click handlers for each bound item. The static helpers derive a title and
 * request parameters from a URI path and return the fixed endpoint.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.HotPageData;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.HashMap;
import java.util.Map;

public class RankListrecycleHolder extends BaseuserListRecycleHolder {

    private AutoSizeCircleAvatar avatar;

    private TextView title;

    private TextView desc;

    private TextView follow;

    private ImageView go;

    public RankListrecycleHolder(View itemView, Context context){
        super(itemView,context);
        avatar = (AutoSizeCircleAvatar) findView(R.id.u_biz_comm_hotlist_item_avatar);
        title = (TextView) findView(R.id.u_biz_comm_item_name);
        desc = (TextView) findView(R.id.u_biz_comm_item_des);
        follow = (TextView) findView(R.id.u_biz_comm_tv_follow);
        go = (ImageView) findView(R.id.u_biz_comm_item_go);
        // Ranking rows show the follow button instead of the arrow.
        go.setVisibility(View.GONE);
        follow.setVisibility(View.VISIBLE);
        // Uses a 35dp avatar, a 14dp badge and a 5dp offset, with a parent box of 40dp by 35dp.
        int nasaAllSize = ScreenTools.instance().dip2px(35);
        int nasaLevelSize = ScreenTools.instance().dip2px(14);
        int nasaPadding = ScreenTools.instance().dip2px(5);
        avatar.setAvatarSize(nasaAllSize, nasaLevelSize, - nasaPadding, 0);
        avatar.setParentSize(nasaAllSize + nasaPadding, nasaAllSize);
    }

    @Override
    protected void fillData(final HotPageData.UserInfo info,final int position){
        avatar.setAvatar(info.getAvatar(), info.getLevelImg());
        title.setText(info.getUname());
        desc.setText(info.getDesc());
        // The own-user row hides the follow button, but its liked styling is still applied below
        // while hidden.
        if (info.getUserId().equalsIgnoreCase(UniUserManager.getInstance().getUserId())) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
        }
        setLikedState(follow, info.isLiked());
        // Row taps pass the position and the user's link to the inherited listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position,info.getUserLink());
                }
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A follow tap only reaches listeners that also implement FollowItemClickListener,
                // and it sends the liked state captured at bind time.
                if (mListener != null && mListener instanceof FollowItemClickListener) {
                    ((FollowItemClickListener)mListener).onFollowClick(info.getUserId(), position, info.isLiked());
                }
            }
        });
    }

    /**
     * Returns the URI path without its first character; for example, /weekly gives weekly. A null
     * URI or an empty path gives an empty string.
     */
    public static String getTitle(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }

        String title = "";
        String path = uri.getPath();
        path = TextUtils.isEmpty(path) ? "" : path.substring(1,path.length());

        title += path;
        return title;
    }

    public static String getReqUrl() {
        return "/app/hot/v1/hot/allReds";
    }

    /**
     * A null URI gives a null map rather than an empty one. Otherwise the map holds a single title
     * entry: the path minus its first character, or empty when there is no path.
     */
    public static Map<String, String> getReqParams(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        path = TextUtils.isEmpty(path) ? "" : path.substring(1,path.length());
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(path)){
            params.put("title", "");
        }else {
            params.put("title",path);
        }
        return params;
    }
}

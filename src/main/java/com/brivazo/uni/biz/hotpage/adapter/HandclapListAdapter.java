/*
 * Binds a list of HandclapData.UserInfo rows, each showing an avatar with a level badge, a name,
 * tags, a follow button and up to three image thumbnails. The caller supplies data through the
 * constructor and later through reFreshData, which either appends or swaps the list and then asks
 * the list view to redraw. getView inflates or reuses a row, caches its views in a ViewHolder
 * stored as the row's tag, and rebinds every field and click handler for the current item. Taps on
 * the follow button or the avatar go to an optional OnViewClickListener along with the bound item.
 */
package com.brivazo.uni.biz.hotpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.hotpage.domain.HandclapData;
import com.brivazo.uni.biz.hotpage.widget.AutoSizeCircleAvatar;
import com.brivazo.uni.user.manager.UniUserManager;

import java.util.ArrayList;
import java.util.List;

public class HandclapListAdapter extends BaseAdapter {

    /**
     * Backing rows. This is never null after construction, because a null list is replaced by an
     * empty ArrayList and reFreshData only swaps in non-null lists.
     */
    private List<HandclapData.UserInfo> mDatas;
    private Context context;

    /**
     * Callbacks fired from a row's follow button and avatar. Each receives the row's item as bound
     * at the last getView, plus the view that was tapped.
     */
    public interface OnViewClickListener {
        void onFollowClick(HandclapData.UserInfo mFollowBeenInfo, View view);

        void onAvatarClick(HandclapData.UserInfo item, View view);
    }

    /**
     * May stay null. Both click handlers check it before calling, so taps do nothing until a
     * listener is set.
     */
    private OnViewClickListener listener;
    public void setViewClickListener(OnViewClickListener listener) {
        this.listener = listener;

    }

    public HandclapListAdapter(Context context, List<HandclapData.UserInfo> datas) {
        this.context = context;
        this.mDatas = datas == null? new ArrayList<HandclapData.UserInfo>() : datas;
    }

    /**
     * A null list is ignored entirely and causes no redraw. With is_feed true, the new rows are
     * added to the end of the current list, which may be the very list the caller passed in
     * earlier. With false, the adapter keeps a reference to the given list itself, so later
     * appends also change that list.
     */
    public void reFreshData(List<HandclapData.UserInfo> datas, boolean is_feed) {
        if (datas != null) {
            if (is_feed) {
                this.mDatas.addAll(datas);
            } else {
                this.mDatas = datas;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= mDatas.size()
                ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Built on each call so the three thumbnail slots and their play icons can be indexed 0 to
        // 2 in the loop below.
        final List<WebImageView> covers = new ArrayList<>();
        List<ImageView> plays = new ArrayList<>();
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.u_biz_handclap_item, parent, false);
            holder.avatar = (AutoSizeCircleAvatar) convertView.findViewById(R.id.u_biz_hotpage_iv_avatar);
            holder.title = (TextView) convertView.findViewById(R.id.u_biz_hotpage_tv_title);
            holder.follow = (TextView) convertView.findViewById(R.id.u_biz_tv_interest);
            holder.tags = (TextView) convertView.findViewById(R.id.u_biz_hotpage_tv_visitor);
            holder.cover1 = (WebImageView) convertView.findViewById(R.id.u_biz_iv_cover_1);
            holder.play1 = (ImageView) convertView.findViewById(R.id.u_biz_play_1);
            holder.cover2 = (WebImageView) convertView.findViewById(R.id.u_biz_iv_cover_2);
            holder.play2 = (ImageView) convertView.findViewById(R.id.u_biz_play_2);
            holder.cover3 = (WebImageView) convertView.findViewById(R.id.u_biz_iv_cover_3);
            holder.play3 = (ImageView) convertView.findViewById(R.id.u_biz_play_3);
            // Storing the holder as the tag lets a recycled row skip the inflate and the view
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        covers.add(holder.cover1);
        covers.add(holder.cover2);
        covers.add(holder.cover3);
        plays.add(holder.play1);
        plays.add(holder.play2);
        plays.add(holder.play3);
        final HandclapData.UserInfo userInfo = mDatas.get(position);
        // The avatar is 35dp with a 14dp level badge, and the 5dp offset is passed as a negative
        // value. The parent is widened by the same 5dp, giving a 40dp by 35dp box.
        int nasaAllSize = ScreenTools.instance().dip2px(35);
        int nasaLevelSize = ScreenTools.instance().dip2px(14);
        int nasaPadding = ScreenTools.instance().dip2px(5);
        holder.avatar.setAvatarSize(nasaAllSize, nasaLevelSize, - nasaPadding, 0);
        holder.avatar.setParentSize(nasaAllSize + nasaPadding, nasaAllSize);
        holder.avatar.setAvatar(userInfo.getAvatar(), userInfo.getLevelImg());
        // Concatenating with an empty string makes a null name display as the text null rather
        // than failing.
        holder.title.setText(userInfo.getUname() + "");
        // Hides the follow button on the signed-in user's own row. The ids are compared ignoring
        // case, and the item's id must not be null because the call is made on it.
        if (userInfo.getUserId().equalsIgnoreCase(UniUserManager.getInstance().getUserId())) {
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            setLikedState(holder.follow, userInfo.isLiked()) ;
        }
        List<HandclapData.Image> imgs = userInfo.getImgs();
        // Fills exactly three slots. A slot is shown only when the item has an image at that index
        // with a non-empty URL; otherwise both the cover and the play icon are hidden. For
        // example, with two images where the second URL is empty, slot 0 shows and slots 1 and 2
        // are hidden. imgs must not be null.
        for (int j = 0; j < 3; j ++ ) {
            if (j < imgs.size() && !TextUtils.isEmpty(imgs.get(j).getImg())) {
                covers.get(j).setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
                covers.get(j).setImageUrl(imgs.get(j).getImg());
                covers.get(j).setVisibility(View.VISIBLE);
                // The play overlay appears only for images whose type is 2. Each branch sets it
                // explicitly, so a recycled row does not keep an earlier state.
                if (imgs.get(j).getType() == 2) {
                    plays.get(j).setVisibility(View.VISIBLE);
                } else {
                    plays.get(j).setVisibility(View.GONE);
                }
            } else {
                covers.get(j).setVisibility(View.GONE);
                plays.get(j).setVisibility(View.GONE);
            }
        }
        holder.tags.setText(userInfo.getTags());
        // Handlers are set on every bind, so a recycled row reports its current item rather than
        // the one it showed before.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(userInfo, v);
                }
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(userInfo, v);
                }
            }
        });

        return convertView;
    }

    /**
     * Liked rows get the collected label, 999999 text colour, no icon, no padding and the unfollow
     * background. Other rows get the uncollected label, a plus icon on the left with 9dp left
     * padding, and the follow background. Every property is set in both branches, so reuse cannot
     * carry over a previous state.
     */
    private void setLikedState(TextView followBtn, boolean isLiked) {
        if (isLiked) {
            followBtn.setText(context.getString(R.string.u_biz_profile_collected));
            followBtn.setPadding(0, 0, 0, 0);
            followBtn.setTextColor(context.getResources().getColor(R.color.u_biz_color_999999));
            followBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            followBtn.setBackgroundResource(R.drawable.u_biz_shape_default_unfollow_bg_round_rectangle);
        } else {
            followBtn.setText(context.getText(R.string.u_biz_profile_uncollected));
            followBtn.setPadding(ScreenTools.instance().dip2px(9), 0, 0, 0);
            followBtn.setTextColor(context.getResources().getColor(R.color.u_biz_color_666666));
            followBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uni_profile_plus_black, 0, 0, 0);
            followBtn.setBackgroundResource(R.drawable.u_biz_shape_default_follow_bg_round_rectangle);
        }
    }
    /**
     * Caches a row's views; cover N pairs with play N.
     */
    class ViewHolder{
        AutoSizeCircleAvatar avatar;
        TextView title;
        TextView follow;
        TextView tags;
        WebImageView cover1;
        WebImageView cover2;
        WebImageView cover3;
        ImageView play1;
        ImageView play2;
        ImageView play3;
    }

}

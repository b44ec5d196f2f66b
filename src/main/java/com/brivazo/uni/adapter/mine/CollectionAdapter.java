/*
 * Binds a list of HotUser records to rows of adapter_item_collection, each with a circular avatar,
 * a name, a follow icon and an optional badge. setData copies the caller's list into the adapter's
 * own list and refreshes. getView reuses rows through a ViewHolder kept in the row tag. Clicks
 * leave the adapter: a follow tap goes to the listener set with setFollowClickListener, and a tap
 * on the row container opens the user's link.
 */
package com.brivazo.uni.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
    /**
     * Callback for the follow icon; it receives the adapter position of the tapped row, not the
     * user object.
     */
    public interface FollowClickListener {
        void onFollowClick(int pos);
    }

    private static class ViewHolder {
        WebImageView mAvatar;
        TextView mName;
        ImageView mFollow;
        RelativeLayout mContainer;
        WebImageView mDaren;
    }

    /**
     * The adapter's own list of rows, refilled by setData rather than shared with the caller's
     * list.
     */
    private ArrayList<HotUser> mHotUsers = new ArrayList<HotUser>();
    private FollowClickListener mFollowClickListener;
    private Context mContext;

    public CollectionAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(ArrayList<HotUser> hotUsers) {
        if (hotUsers != null) {
            mHotUsers.clear();
            mHotUsers.addAll(hotUsers);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mHotUsers.size();
    }

    @Override
    public HotUser getItem(int pos) {
        // Positions outside the list yield null, which getView treats as nothing to bind.
        return (pos >= 0 && (pos < mHotUsers.size())) ? mHotUsers.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        View cv;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ViewHolder holderion;
        // A new row is inflated and its views are looked up once; recycled rows take the holder
        // from the tag, so findViewById is not repeated.
        if (v == null) {
            holderion = new ViewHolder();
            cv = inflater.inflate(R.layout.adapter_item_collection, parent, false);
            holderion.mAvatar = (WebImageView) cv.findViewById(R.id.iv_avatar);
            holderion.mName = (TextView) cv.findViewById(R.id.tv_name);
            holderion.mFollow = (ImageView) cv.findViewById(R.id.iv_follow);
            holderion.mContainer = (RelativeLayout) cv.findViewById(R.id.rl_container);
            holderion.mDaren = (WebImageView) cv.findViewById(R.id.iv_daren);
            cv.setTag(holderion);
        } else {
            cv = v;
            holderion = (ViewHolder) cv.getTag();
        }
        final HotUser item = getItem(pos);
        // Every view and listener is set again on each bind, because a recycled row still carries
        // the previous user's state.
        if (item != null && holderion != null) {
            holderion.mAvatar.setDefaultResId(R.drawable.default_avatar_circle_70);
            holderion.mAvatar.setCircleImageUrl(item.getAvatar());
            holderion.mName.setText(item.getUname());
            // The first icon uses the negated flag: for a favourited user, getFollowRes(false)
            // gives icon_start_full.
            holderion.mFollow.setImageResource(getFollowRes(!item.isFavourited()));
            holderion.mFollow.setVisibility(View.GONE);
            holderion.mFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFollowClickListener != null) {
                        mFollowClickListener.onFollowClick(pos);
                    }
                    // This runs after the listener, so the flag is read again at that point; if it
                    // is unchanged for a favourited user, the icon switches to the icon_start that
                    // getFollowRes(true) gives.
                    holderion.mFollow.setImageResource(getFollowRes(item.isFavourited()));
                }
            });

            holderion.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(mContext, item.getLink());
                }
            });
            // The badge shows only for daren users and is hidden otherwise, so a recycled row
            // never keeps another user's badge.
            if (item.isDaren()) {
                holderion.mDaren.setVisibility(View.VISIBLE);
                holderion.mDaren.setImageUrl(item.getLevelImg());
            } else {
                holderion.mDaren.setVisibility(View.GONE);
            }
        }
        return cv;
    }

    public void setFollowClickListener(FollowClickListener followClickListener) {
        mFollowClickListener = followClickListener;
    }

    private int getFollowRes(boolean isFav) {
        return isFav ? R.drawable.icon_start : R.drawable.icon_start_full;
    }
}

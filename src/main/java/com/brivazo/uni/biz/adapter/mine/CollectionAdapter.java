/*
 * Backs a list of users with a reusable row view. setData copies a caller's list into an internal
 * one and refreshes, and getView fills each row with an avatar and a name. A tap on the row opens
 * the user's link, while a tap on the right button is passed to a listener as the row position.
 * getView reads the visibility flag on every bind, so a change made through setRightIconVisibility
 * reaches every row after the refresh that the setter triggers.
 */
package com.brivazo.uni.biz.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.user.BaseUser;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {

    /**
     * Used to open the user's link when a row is tapped; the click handler casts it to Activity
     * for that.
     */
    private Context mContext;

    /**
     * Adapter-owned list; setData replaces its contents rather than the reference, so later
     * changes to the caller's list do not reach the adapter.
     */
    private ArrayList<BaseUser> mHotUsers;

    private FollowClickListener mFollowClickListener;

    /**
     * Starts false, so the right button stays hidden until setRightIconVisibility(true) is called.
     */
    private boolean isRightIconVisible;

    public CollectionAdapter(Context context) {
        mHotUsers = new ArrayList<>();
        isRightIconVisible = false;
        mContext = context;
    }

    /**
     * Notifying makes the visible rows run getView again and pick up the new flag.
     */
    public void setRightIconVisibility(boolean active) {
        isRightIconVisible = active;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and keeps the current rows, while an empty list clears them.
     */
    public void setData(ArrayList<BaseUser> hotUsers) {
        if(hotUsers != null) {
            mHotUsers.clear();
            mHotUsers.addAll(hotUsers);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mHotUsers.size();
    }

    /**
     * Out-of-range positions return null instead of throwing, and getView checks for that before
     * binding.
     */
    @Override
    public BaseUser getItem(int position) {
        if(position >=0 && position < mHotUsers.size()) {
            return mHotUsers.get(position);
        }
        return null;
    }

    /**
     * The row index doubles as the id, so ids do not follow a user when setData reorders the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder = null;
        // Inflation happens only when there is no recycled view; the holder stored in the tag
        // saves repeated findViewById calls when a row is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.u_biz_adapter_item_collection, parent, false);
            viewHolder.mAvatar = (WebImageView)convertView.findViewById(R.id.u_biz_iv_avatar);
            viewHolder.mName = (TextView)convertView.findViewById(R.id.u_biz_tv_name);
            viewHolder.mFollow = (ImageView)convertView.findViewById(R.id.u_biz_iv_follow);
            viewHolder.mContainer = (RelativeLayout)convertView.findViewById(R.id.u_biz_rl_container);
            viewHolder.mRightButton = (TextView)convertView.findViewById(R.id.u_biz_tv_right_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BaseUser item = getItem(position);
        // A null item leaves a recycled row showing whatever it was last bound to.
        if (item != null && viewHolder != null) {
            viewHolder.mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);
            viewHolder.mAvatar.setCircleImageUrl(item.getAvatar());
            viewHolder.mName.setText(item.getUname());
            // Listeners are replaced on each bind so that a recycled row acts on its current item
            // and position, not the one it showed before.
            viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct((Activity)mContext, item.getLink());
                }
            });

            viewHolder.mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setListener can be called after rows
                    // are already bound.
                    if(listener!=null){
                        listener.onRightButtonClicked(position);
                    }
                }
            });

            // INVISIBLE keeps the button's space in the layout, so toggling the flag does not
            // shift the row's other views.
            if(isRightIconVisible) {
                viewHolder.mRightButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRightButton.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Package-private and null until setListener is called.
     */
    OnRightButtonClickListener listener;

    public void setListener(OnRightButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnRightButtonClickListener{
        void onRightButtonClicked(int position);
    }

    public void setFollowClickListener(FollowClickListener listener) {
        mFollowClickListener = listener;
    }

    public interface FollowClickListener {
        void onFollowClick(int position);
    }

    private int getFollowRes(boolean hasSubscribe) {
        return hasSubscribe ? R.drawable.u_biz_icon_start : R.drawable.u_biz_icon_start_full;
    }

    /**
     * Caches a row's child views; one is created for each inflated row and kept in that view's
     * tag.
     */
    private static class ViewHolder {
        public WebImageView mAvatar;
        public TextView mName;
        public ImageView mFollow;
        public RelativeLayout mContainer;
        public TextView mRightButton;
    }
}

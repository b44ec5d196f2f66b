/*
 * Fills a ListView with posts, each row showing the text, a relative creation time, the visitor
 * count and up to three cover images, and opening the post's link when tapped. setData copies a
 * non-null list into the adapter's own list and refreshes the view, while a null list is ignored
 * and the current rows stay. getView reuses row views through a ViewHolder kept in each view's
 * tag.
 */
package com.brivazo.uni.biz.adapter.publish;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ServerTimeUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.profile.Twitter;

import java.util.ArrayList;

@Deprecated
public class OldTwitterListAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<Twitter> mTwitters = new ArrayList<Twitter>();

    public OldTwitterListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<Twitter> twitters) {
        if (twitters != null) {
            mTwitters.clear();
            mTwitters.addAll(twitters);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mTwitters.size();
    }

    @Override
    public Twitter getItem(int position) {
        // The list field is created at construction and never reassigned, so this returns the post
        // at the position.
        return mTwitters != null ? mTwitters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across data changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder;
        // Views are looked up and placeholders set only when a row is first inflated, and recycled
        // rows fetch the holder from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.u_biz_adapter_item_twitterlist, parent, false);
            viewHolder.mRootView = (RelativeLayout) convertView.findViewById(R.id.u_biz_rl_root);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.u_biz_tv_title);
            viewHolder.mAvatar = (WebImageView) convertView.findViewById(R.id.u_biz_iv_avatar);
            viewHolder.mVisitor = (TextView) convertView.findViewById(R.id.u_biz_tv_visitor);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.u_biz_tv_time);

            viewHolder.mCover1 = (WebImageView) convertView.findViewById(R.id.u_biz_iv_cover_1);
            viewHolder.mCover2 = (WebImageView) convertView.findViewById(R.id.u_biz_iv_cover_2);
            viewHolder.mCover3 = (WebImageView) convertView.findViewById(R.id.u_biz_iv_cover_3);

            viewHolder.mCover1.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            viewHolder.mCover2.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            viewHolder.mCover3.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            viewHolder.mAvatar.setDefaultResId(R.drawable.u_base_biz_default_avatar_circle_70);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Twitter twitter = getItem(position);


        if (twitter != null && viewHolder != null) {
            // An empty text hides the title, and a non-empty one makes it visible again, since a
            // recycled row may have hidden it.
            if (TextUtils.isEmpty(twitter.getContent())) {
                viewHolder.mTitle.setVisibility(View.GONE);
            } else {
                viewHolder.mTitle.setVisibility(View.VISIBLE);
                viewHolder.mTitle.setText(twitter.getContent());
            }

            // Relative time is worked out from the post's creation value and the current server
            // time divided by 1000.
            viewHolder.mTime.setText(ToolUtil.getLongTime2DateDesc(twitter.getCreated(),
                    ServerTimeUtil.currentServerTime() / 1000, true));
            viewHolder.mVisitor.setText(twitter.getVisitors());

            // The list order fixes which cover slot receives which image URL.
            ArrayList<WebImageView> coverViews = new ArrayList<>();
            coverViews.add(viewHolder.mCover1);
            coverViews.add(viewHolder.mCover2);
            coverViews.add(viewHolder.mCover3);

            ArrayList<String> covers = twitter.getImgs();
            // The loop always fills three slots; for example, with two images, slots 0 and 1 load
            // URLs and slot 2 is cleared to a transparent drawable, so an old image from a
            // recycled row does not stay.
            for (int i = 0; i < 3; i++) {
                if (i < covers.size()) {
                    // The placeholder is set again before each load because the same slot may have
                    // been cleared to transparent in an earlier bind.
                    coverViews.get(i).setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
                    coverViews.get(i).setImageUrl(covers.get(i));
                } else {
                    coverViews.get(i).setImageResource(R.drawable.u_biz_transparent);
                }
            }
            viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context passed to the constructor must be an Activity, or this cast
                    // fails on tap.
                    Uni2Act.toUriAct((Activity) mContext, twitter.getLink());
                }
            });
            // The avatar is hidden on every row, whatever the data holds.
            viewHolder.mAvatar.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private WebImageView mCover1;
        private WebImageView mCover2;
        private WebImageView mCover3;

        private RelativeLayout mRootView;
        private TextView mTitle;
        private WebImageView mAvatar;
        private TextView mVisitor;
        private TextView mTime;
    }
}

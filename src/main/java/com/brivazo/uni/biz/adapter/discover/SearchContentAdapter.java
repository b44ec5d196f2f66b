/*
 * Backs a list of content search results. Callers fill it through setData, addData or clearData;
 * each changes the internal list and calls notifyDataSetChanged, so the list view asks again for
 * the count and the rows. getView inflates a row once and keeps its cover image and three text
 * views in a ViewHolder stored as the row's tag. On every call it then rebinds that row to the
 * entry at the position. Tapping a row opens the entry's twitter-info link through Uni2Act, which
 * needs the construction Context to be an Activity.
 */
package com.brivazo.uni.biz.adapter.discover;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.discover.ContentData;
import com.brivazo.uni.biz.data.discover.ContentTwitterInfoData;
import com.brivazo.uni.biz.data.discover.ContentUserInfoData;

import java.util.ArrayList;

public class SearchContentAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * The adapter's own list of entries: setData and addData copy references out of the caller's
     * list, so later changes to that list show only after the next call.
     */
    private ArrayList<ContentData> mContentDataList = new ArrayList<ContentData>();

    /**
     * Corner radius in dp for the cover image, turned into pixels by ScreenTools.dip2px on every
     * bind.
     */
    private int corner = 10;

    public SearchContentAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Replaces the whole list; a null argument is ignored, so the old entries stay shown and no
     * change notice is sent.
     */
    public void setData(ArrayList<ContentData> contentDataList) {
        if (contentDataList != null) {
            mContentDataList.clear();
            mContentDataList.addAll(contentDataList);

            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further batch after the current entries, e.g. 20 shown plus 10 added makes
     * getCount return 30; null is ignored.
     */
    public void addData(ArrayList<ContentData> contentDatas) {
        if (contentDatas != null) {
            mContentDataList.addAll(contentDatas);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mContentDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContentDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and are not stable across
        // setData or clearData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // With no recycled row, the layout is inflated with attachToRoot false because the
        // ListView adds the row itself, and the child views are looked up once; a recycled row
        // brings its holder back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(R.layout.u_biz_item_discover_content_list, parent, false);
            viewHolder.imageViewAvatar = (WebImageView) convertView.findViewById(R.id.u_biz_discover_content_cover_image);
            viewHolder.textViewContentSummary = (TextView) convertView
                    .findViewById(R.id.u_biz_discover_content_summary);
            viewHolder.textViewUserName = (TextView) convertView.findViewById(R.id.u_biz_discover_content_username);
            viewHolder.textViewUserLocation = (TextView) convertView.findViewById(R.id.u_biz_discover_content_location);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ContentData contentData = mContentDataList.get(position);
        // A null entry skips binding, so the row keeps whatever it showed when it was inflated or
        // last bound.
        if (contentData != null) {
            final ContentTwitterInfoData twInfo = contentData.getTwitterInfo();
            final ContentUserInfoData userInfo = contentData.getUserInfo();
            // The listener is replaced on every bind; otherwise a recycled row would still open
            // the link of the entry it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct((Activity) mContext, contentData.getTwitterInfo().getLink());
                }
            });

            viewHolder.imageViewAvatar.setRoundCornerImageUrl(twInfo.getCoverImage(),
                    ScreenTools.instance(mContext).dip2px(corner));
            viewHolder.imageViewAvatar.setDefaultResId(R.color.u_biz_color_eeeeee);
            viewHolder.textViewContentSummary.setText(twInfo.getContent());

            String userName = userInfo.getUserName();
            // Both branches set visibility because a recycled row may have been hidden for an
            // earlier entry with no name and must be shown again here.
            if (TextUtils.isEmpty(userName)) {
                viewHolder.textViewUserName.setVisibility(View.GONE);
            } else {
                viewHolder.textViewUserName.setVisibility(View.VISIBLE);
                viewHolder.textViewUserName.setText(userName);
            }

            String location = userInfo.getLocation();
            // The location line uses the same show and hide rule as the name.
            if (TextUtils.isEmpty(location)) {
                viewHolder.textViewUserLocation.setVisibility(View.GONE);
            } else {
                viewHolder.textViewUserLocation.setVisibility(View.VISIBLE);
                viewHolder.textViewUserLocation.setText(location);
            }

        }

        return convertView;
    }

    private static class ViewHolder {
        WebImageView imageViewAvatar;
        TextView textViewContentSummary;
        TextView textViewUserLocation;
        TextView textViewUserName;
    }
}

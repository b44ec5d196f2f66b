/*
 * Shows search results as a list of cards, one per ContentData, each with a rounded cover image,
 * summary text, and the author's name and location. setData replaces the rows and redraws. getView
 * inflates a card once and keeps its child views in a tagged holder. On every call it rebinds the
 * values and a click listener that opens the row's twitter link through Uni2Act.
 */
package com.brivazo.uni.adapter.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.discover.ContentData;
import com.brivazo.uni.data.discover.ContentTwitterInfoData;
import com.brivazo.uni.data.discover.ContentUserInfoData;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;

public class SearchContentAdapter extends BaseAdapter {
    private ArrayList<ContentData> mContentDataList = new ArrayList<ContentData>();
    private final Context mContext;
    /**
     * Corner radius in dp for the cover image, turned into pixels with dip2px at bind time.
     */
    private int corner = 10;

    public SearchContentAdapter(Context context){
        mContext = context;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the adapter copies the rows into
     * its own list.
     */
    public void setData(ArrayList<ContentData> contentDataList){
        if(contentDataList != null) {
            mContentDataList.clear();
            mContentDataList.addAll(contentDataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mContentDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check here, so a bad position throws IndexOutOfBoundsException from
        // ArrayList.get.
        return mContentDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(null == convertView){
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_discover_content_list, parent, false);
            viewHolder.imageViewAvatar = (WebImageView) convertView.findViewById(R.id.discover_content_cover_image);
            viewHolder.textViewContentSummary = (TextView) convertView.findViewById(R.id.discover_content_summary);
            viewHolder.textViewUserName = (TextView) convertView.findViewById(R.id.discover_content_username);
            viewHolder.textViewUserLocation = (TextView) convertView.findViewById(R.id.discover_content_location);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ContentData contentData = mContentDataList.get(position);
        if(contentData != null){
            ContentTwitterInfoData twitterInfo = contentData.getTwitterInfo();
            ContentUserInfoData userInfo = contentData.getUserInfo();
            // The listener reads the link through contentData at click time and is replaced on
            // each bind, so it follows the row bound last to this view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(mContext,contentData.getTwitterInfo().getLink());
                }
            });
            //加载封面图
            viewHolder.imageViewAvatar.setRoundCornerImageUrl(twitterInfo.getCoverImage(),ScreenTools.instance(mContext).dip2px(corner));
            viewHolder.imageViewAvatar.setDefaultResId(R.color.color_eeeeee);
            viewHolder.textViewContentSummary.setText(twitterInfo.getContent());
            String userName = userInfo.getUserName();
            // Name and location are hidden when empty and shown again otherwise, since a recycled
            // card may carry the other state.
            if(TextUtils.isEmpty(userName)){
                viewHolder.textViewUserName.setVisibility(View.GONE);
            } else{
                viewHolder.textViewUserName.setVisibility(View.VISIBLE);
                viewHolder.textViewUserName.setText(userName);
            }

            String location = userInfo.getLocation();
            if(TextUtils.isEmpty(location)){
                viewHolder.textViewUserLocation.setVisibility(View.GONE);
            } else{
                viewHolder.textViewUserLocation.setVisibility(View.VISIBLE);
                viewHolder.textViewUserLocation.setText(location);
            }
        }
        return convertView;
    }

    private static class ViewHolder{
        /**
         * Bound to the discover_content_cover_image view, which shows the cover image.
         */
        WebImageView imageViewAvatar;
        TextView textViewUserName;
        TextView textViewUserLocation;
        TextView textViewContentSummary;
    }
}

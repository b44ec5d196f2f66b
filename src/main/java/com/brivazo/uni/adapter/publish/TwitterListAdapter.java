/*
 * Binds Twitter records to list rows that show the content text, a relative creation time, up to
 * three cover images and a tag for coop entries. setData copies the given records into a list the
 * adapter owns and then refreshes. getView reuses rows through a ViewHolder tag and sets every
 * field on each call, so a recycled row keeps nothing from the record it showed before. Tapping a
 * row opens the record's link through Uni2Act.
 */
package com.brivazo.uni.adapter.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.AMUtils;
import com.ixronex.utils.ServerTimeUtil;
import com.brivazo.uni.R;
import com.brivazo.uni.data.twitter.Twitter;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.uni.widget.RotateTextView;

import java.util.ArrayList;

public class TwitterListAdapter extends BaseAdapter {

    private Context mContext = null;

    /**
     * Created empty and never reassigned, so getCount works before setData is called.
     */
    private ArrayList<Twitter> mTwitters = new ArrayList<Twitter>();

    public TwitterListAdapter(Context context){
        mContext = context;
    }

    /**
     * A null argument is ignored and the current rows stay. Any other list replaces the contents,
     * and later changes to the caller's list have no effect until the next call.
     */
    public void setData(ArrayList<Twitter> mTwitters){

        if(mTwitters != null){
            this.mTwitters.clear();
            this.mTwitters.addAll(mTwitters);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mTwitters.size();
    }

    @Override
    public Twitter getItem(int position) {
        // The position must be within the list, or get throws.
        return mTwitters != null ? mTwitters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Passing the parent with false gives the row the parent's layout params while leaving
            // attachment to the list.
            convertView = inflater.inflate(R.layout.adapter_item_twitterlist, parent, false);
            viewHolder.mTitle = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.mTime = (TextView)convertView.findViewById(R.id.tv_time);

            viewHolder.mCover1 = (WebImageView)convertView.findViewById(R.id.iv_cover_1);
            viewHolder.mCover2 = (WebImageView)convertView.findViewById(R.id.iv_cover_2);
            viewHolder.mCover3 = (WebImageView)convertView.findViewById(R.id.iv_cover_3);

            viewHolder.mCropTag = (RotateTextView)convertView.findViewById(R.id.tv_is_crop);

            viewHolder.mCover1 .setDefaultResId(R.drawable.shape_default_bg_rectangle);
            viewHolder.mCover2 .setDefaultResId(R.drawable.shape_default_bg_rectangle);
            viewHolder.mCover3 .setDefaultResId(R.drawable.shape_default_bg_rectangle);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Twitter twitter = getItem(position);
        if(twitter != null && viewHolder != null)  {
            viewHolder.mTitle.setText(twitter.getContent());

            // The server time is divided by 1000 to turn milliseconds into seconds before it is
            // passed with getCreated.
            viewHolder.mTime.setText(AMUtils.getLongTime2DateDesc(twitter.getCreated(), ServerTimeUtil.currentServerTime() / 1000L, true));

            ArrayList<WebImageView> views= new ArrayList<WebImageView>();
            views.add(viewHolder.mCover1);
            views.add(viewHolder.mCover2);
            views.add(viewHolder.mCover3);

            ArrayList<String> urls = twitter.getImgs();
            // Always fills exactly three slots. With two URLs, covers 1 and 2 load them and cover
            // 3 shows the transparent drawable. URLs past the third are ignored.
            for(int i = 0; i < 3; i++){
                if(i < urls.size()){
                    // The placeholder is set again before each load because this view may be a
                    // recycled one.
                    views.get(i).setDefaultResId(R.drawable.shape_default_bg_rectangle);
                    views.get(i).setImageUrl(urls.get(i));
                }else{
                    // Replacing the image with the transparent drawable stops a recycled row from
                    // showing an earlier record's picture.
                    views.get(i).setImageResource(R.drawable.transparent);
                }
            }

            if(twitter.isCoop()){
                viewHolder.mCropTag.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mCropTag.setVisibility(View.GONE);
            }

            // The title is hidden only for a non-coop record with empty content; coop rows keep
            // the title visible even when it has no text.
            if(!twitter.isCoop() && TextUtils.isEmpty(twitter.getContent())){
                viewHolder.mTitle.setVisibility(View.GONE);
            }else{
                viewHolder.mTitle.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind so that it captures this row's record and not the
            // record the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(mContext, twitter.getLink());
                }
            });

        }
        return convertView;
    }

    private static class ViewHolder {
        private WebImageView mCover1;
        private WebImageView mCover2;
        private WebImageView mCover3;
        private RotateTextView mCropTag;
        private TextView mTitle;
        private TextView mTime;
    }
}

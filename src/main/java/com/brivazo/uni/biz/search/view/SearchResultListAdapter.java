/*
 * Adapter for the list of posts in search results. setData swaps in a new backing list, with null
 * treated as empty, and does not itself trigger a refresh. getView inflates a row or reuses a
 * recycled one through a ViewHolder kept in the view's tag. It then fills in the name, a relative
 * time, the description, up to three cover images with play icons, the avatar and the level badge,
 * and makes the row open the post's link.
 */
package com.brivazo.uni.biz.search.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.ixronex.utils.ServerTimeUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.commondata.CommonImageData;
import com.brivazo.uni.user.data.profile.NewTwitter;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class SearchResultListAdapter extends BaseAdapter{
    /**
     * Used both to inflate rows and as the context passed to Uni2Act when a row is clicked.
     */
    private Activity activity;

    private ArrayList<NewTwitter> newTwitterArrayList = new ArrayList<>();

    public SearchResultListAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * Null becomes an empty list, so getCount returns 0 instead of failing.
     */
    public void setData(ArrayList<NewTwitter> newTwitterArrayList){
        this.newTwitterArrayList =newTwitterArrayList == null ? new ArrayList<NewTwitter>() :newTwitterArrayList;
    }
    @Override
    public int getCount() {
        return newTwitterArrayList.size();
    }

    @Override
    public NewTwitter getItem(int position) {
        return newTwitterArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so it depends on how NewTwitter defines hashCode.
        return newTwitterArrayList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated with attachToRoot false, since the list adds it itself, and its
        // holder is stored as the tag; a recycled row gets its holder back from the tag, so the
        // view lookups happen once per row view.
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.u_biz_adapter_item_search_twitterlist,parent,false);
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final NewTwitter twitter = getItem(position);
        if(twitter != null&&viewHolder!=null){
            viewHolder.mName.setVisibility(View.VISIBLE);
            viewHolder.mName.setText(twitter.getUname());
            // The current server time is divided by 1000 before being passed to ToolUtil together
            // with the post's creation time to build the time text.
            viewHolder.mTime.setText(ToolUtil.getLongTime2DateDesc(twitter.getCreated(), ServerTimeUtil.currentServerTime()/1000L,true));
            viewHolder.mDesc.setText(twitter.getDesc());

            // The cover views and play icons are parallel lists: index i pairs the i-th image slot
            // with its play icon.
            final ArrayList<WebImageView> coverViews = new ArrayList<WebImageView>();
            coverViews.add(viewHolder.mCover1);
            coverViews.add(viewHolder.mCover2);
            coverViews.add(viewHolder.mCover3);

            ArrayList<CommonImageData> covers = twitter.getImgs();
            ArrayList<ImageView> videoPlayIvs = new ArrayList<ImageView>();
            videoPlayIvs.add(viewHolder.mVideoPlayIv1);
            videoPlayIvs.add(viewHolder.mVideoPlayIv2);
            videoPlayIvs.add(viewHolder.mVideoPlayIv3);

            // Only the first three images are used. For example, with two images of types 2 and 1,
            // slot 0 shows its image with the play icon, slot 1 shows its image without the icon,
            // and slot 2 is cleared. Any type other than 2 leaves the icon INVISIBLE. Every branch
            // sets the icon because a recycled row keeps its earlier state.
            for(int i=0;i<3;i++){
                if(i<covers.size()){
                    coverViews.get(i).setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
                    coverViews.get(i).setImageUrl(covers.get(i).getImg());

                    if (covers.get(i).getType() == 1){
                        videoPlayIvs.get(i).setVisibility(View.INVISIBLE);
                    }else if (covers.get(i).getType() == 2){
                        videoPlayIvs.get(i).setVisibility(View.VISIBLE);
                    }else {
                        videoPlayIvs.get(i).setVisibility(View.INVISIBLE);
                    }
                }else{
                    // An unused slot gets the transparent drawable rather than being hidden, which
                    // keeps its layout space and replaces any image left by a recycled row.
                    coverViews.get(i).setImageResource(R.drawable.u_biz_transparent);
                    videoPlayIvs.get(i).setVisibility(View.INVISIBLE);
                }
            }

            // The listener is set on every bind, so a recycled row opens the current post's link
            // and not an earlier one.
            viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct(activity,twitter.getLink());
                }
            });
            viewHolder.mAvatar.setCircleImageUrl(twitter.getAvatar());
            // A final copy of the holder lets the anonymous Callback reach the badge view.
            final ViewHolder holder = viewHolder;
            // The white circle cover is applied only after the level image loads successfully; a
            // failure leaves the badge as it is.
            viewHolder.mLevelImg.setCircleImageUrl(twitter.getLevelImg(), new Callback() {
                @Override
                public void onSuccess() {
                    holder.mLevelImg.setCover(R.drawable.u_biz_drawable_circle_white);
                }

                @Override
                public void onError() {
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the child views of one row. init must be called once on a freshly inflated row before
     * the holder is stored as its tag, and it also sets the loading placeholders for the covers
     * and the avatar.
     */
    private class ViewHolder{
        WebImageView mAvatar;
        TextView mName;
        WebImageViewWithCover mLevelImg;
        TextView mTime;
        TextView mDesc;
        WebImageView mCover1;
        WebImageView mCover2;
        WebImageView mCover3;
        RelativeLayout mRootView;
        ImageView mVideoPlayIv1;
        ImageView mVideoPlayIv2;
        ImageView mVideoPlayIv3;

        private ViewHolder(){
        }

        void init(View convertView){
            mRootView = (RelativeLayout) convertView.findViewById(R.id.u_biz_rl_root);
            mName = (TextView) convertView.findViewById(R.id.name);
            mAvatar = (WebImageView) convertView.findViewById(R.id.u_biz_iv_avatar);
            mTime = (TextView) convertView.findViewById(R.id.time_desc);
            mDesc = (TextView) convertView.findViewById(R.id.desc);

            mCover1 = (WebImageView)convertView.findViewById(R.id.u_biz_iv_cover_1);
            mCover2 = (WebImageView)convertView.findViewById(R.id.u_biz_iv_cover_2);
            mCover3 = (WebImageView)convertView.findViewById(R.id.u_biz_iv_cover_3);

            mCover1.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            mCover2.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            mCover3.setDefaultResId(R.drawable.u_biz_shape_default_bg_rectangle);
            mAvatar.setDefaultResId(R.drawable.u_biz_drawable_defualt_avatar_loading_bg);

            mLevelImg = (WebImageViewWithCover)convertView.findViewById(R.id.level_img);

            mVideoPlayIv1 = (ImageView)convertView.findViewById(R.id.u_biz_play_1);
            mVideoPlayIv2 = (ImageView)convertView.findViewById(R.id.u_biz_play_2);
            mVideoPlayIv3 = (ImageView)convertView.findViewById(R.id.u_biz_play_3);
        }
    }
}

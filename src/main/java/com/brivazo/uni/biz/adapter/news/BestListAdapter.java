/*
 * Shows banner images in a RecyclerView, each sized to the full screen width with a fixed 375:209
 * aspect ratio, and opens the image's link when tapped. setData replaces the entries and addData
 * appends them, and after either a non-null argument causes a full refresh. The list is created
 * lazily, so getItemCount reports zero before any data arrives.
 */
package com.brivazo.uni.biz.adapter.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.model.ImageEntity;

import java.util.ArrayList;

public class BestListAdapter extends RecyclerView.Adapter<BestListAdapter.InnerViewHolder>{

    private ArrayList<ImageEntity> mImageList;

    private int mFixWidth = 375;        //取375px作为标准来竖向适配手机
    /**
     * Together with mFixWidth this sets the ratio used for every image: height = screen width *
     * 209 / 375.
     */
    private int mFixHeight = 209;

    public BestListAdapter(){
        super();
    }


    /**
     * Clears first, then leaves the append and the refresh to addData.
     */
    public void setData(ArrayList<ImageEntity> imgEntityList) {
        if(mImageList == null) {
            mImageList = new ArrayList<>();
        }
        mImageList.clear();
        addData(imgEntityList);
    }

    /**
     * A null list adds nothing and triggers no refresh.
     */
    public void addData(ArrayList<ImageEntity> imgEntityList) {
        if(imgEntityList != null) {
            if(mImageList == null) {
                mImageList = new ArrayList<>();
            }
            mImageList.addAll(imgEntityList);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mImageList != null ? mImageList.size() : 0;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.u_biz_view_best_list,null);
        return new InnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder innerViewHolder, int position) {
        // RecyclerView passes only positions below getItemCount, so the list is non-null here.
        innerViewHolder.setData(mImageList.get(position));
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {

        private WebImageView mWebImageView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            mWebImageView = (WebImageView)itemView.findViewById(R.id.u_biz_iv_best_news);
            mWebImageView.setDefaultResId(R.drawable.u_biz_drawable_defualt_img_loading_bg);
        }

        public void setData(final ImageEntity imageEntity) {

            int realWidth = ScreenTools.instance().getScreenWidth();
            // Multiplying before dividing keeps integer precision; on a 1080 px wide screen, 1080
            // * 209 / 375 = 225720 / 375 = 601, truncated from 601.92.
            int realHeight = realWidth * mFixHeight / mFixWidth;

            //设置大小
            ViewGroup.LayoutParams params = mWebImageView.getLayoutParams();
            // A view without layout params gets new ones; otherwise the existing object is resized
            // in place.
            if(params == null){
                params = new ViewGroup.LayoutParams(
                        realWidth, realHeight);
            } else {
                params.width = realWidth;
                params.height = realHeight;
            }

            mWebImageView.setLayoutParams(params);

            mWebImageView.setImageUrl(imageEntity.getImg());

            // The listener is rebound on every bind so that a recycled holder opens the current
            // entry's link; the context comes from the item view and is cast to Activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uni2Act.toUriAct((Activity)InnerViewHolder.this.itemView.getContext(), imageEntity.getLink());
                }
            });
        }
    }
}

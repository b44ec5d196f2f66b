/*
 * Fills a RecyclerView grid with hot categories. Each cell shows an image and a name, and a tap on
 * the image opens the category link. setData stores the context used for those taps and replaces
 * the list, so it must run before any cell is tapped. The image height is fixed once per
 * ViewHolder from the screen width.
 */
package com.brivazo.uni.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.data.home.model.HotCateEntity;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;

public class HotCateAdapter extends RecyclerView.Adapter<HotCateAdapter.ViewHolder>{
    /**
     * Width-to-height ratio of a category image.
     */
    private static final int CATE_SCALE = 2;

    private Context mContext;
    private ArrayList<HotCateEntity> mHotCateData = new ArrayList<HotCateEntity>();

    /**
     * The context is stored even when data is null. A null list leaves the items as they were.
     */
    public void setData(Context ctx,ArrayList<HotCateEntity> data){
        mContext = ctx;
        if(data != null) {
            mHotCateData.clear();
            mHotCateData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private WebImageView mCateImageItem;
        private TextView mCateTextItem;
        public ViewHolder(View itemView) {
            super(itemView);
            mCateImageItem = (WebImageView)itemView.findViewById(R.id.iv_cate_item);
            mCateTextItem = (TextView)itemView.findViewById(R.id.tv_cate_item);
            // Get screen width
            int screenWidth = ScreenTools.instance(UniApp.sApp).getScreenWidth();
            // 2:1 ratio, 3 images per row
            float cateItemHeight = (screenWidth - ScreenTools.instance(UniApp.sApp).dip2px(10) * 2 - ScreenTools.instance
                    (UniApp.sApp).dip2px(7) * 2) / 3 / (float) CATE_SCALE;
             // Height is the screen width minus twice 10 dp and twice 7 dp, split across three
             // cells and then halved for the 2:1 ratio. Example: 1080 px at 3x density gives (1080
             // - 60 - 42) / 3 = 326 px of width per cell and a height of 163 px.
             mCateImageItem.getLayoutParams().height = (int)(cateItemHeight);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root attributes are not turned into layout
        // params here.
        View view = View.inflate(parent.getContext(), R.layout.item_home_hot_cate,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mCateImageItem.setDefaultResId(R.drawable.shape_default_bg_rectangle);
        holder.mCateImageItem.setImageUrl(mHotCateData.get(position).getImg());
        holder.mCateTextItem.setText(mHotCateData.get(position).getCateName());
        holder.mCateImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at the position captured at bind time, and opens it through the
                // context stored by setData.
                Uni2Act.toUriAct(mContext,mHotCateData.get(position).getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotCateData.size();
    }

}

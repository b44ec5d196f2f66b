/*
 * Fills a RecyclerView with circular categories, three to a row. Each cell shows a background
 * image, the category name with a suffix string and a count badge. setData copies entries into the
 * adapter's own list. onBindViewHolder first fixes the cell width through the holder's one-time
 * resize, then loads the image. When the load finishes, it places the badge at the top right with
 * margins scaled from that width. A tap logs a statistics event chosen by the link's circularType
 * query parameter and then opens the link.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.basebiz.mediacenter.LocalMediaCenter;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.CoopCircularCateEntity;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class CoopCircularListAdapter extends RecyclerView.Adapter<CoopCircularListAdapter.ViewHolder> {
    private Context mCtx;

    /**
     * Null until setData runs; getItemCount reports 0 until then.
     */
    ArrayList<CoopCircularCateEntity> mData;

    public CoopCircularListAdapter(Context ctx) {
        mCtx = ctx;
    }

    public void setData(ArrayList<CoopCircularCateEntity> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.clear();

        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.u_biz_item_circular_list_index, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CoopCircularCateEntity entity = mData.get(position);
        // resize has to run before the image load, because the load callback reads the width that
        // resize writes into the cell's layout parameters.
        holder.resize();
        LocalMediaCenter.loadImageToViewForxhdpi(entity.getImg(), holder.mBg, new LocalMediaCenter.onLoadListener() {
            @Override
            public void onLoadFinished(int width, int height) {
                // The width and height passed to the callback are not used here; the badge
                // position depends only on the cell width.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                int w = holder.mContentView.getLayoutParams().width;
                // The margins scale with the cell width. A 300-pixel cell gives a top margin of
                // (int)(300 / 6.5625) = 45 and a right margin of (int)(300 / 13.125) = 22.
                lp.topMargin = (int)(w/6.5625);
                lp.rightMargin = (int)(w/13.125);
                holder.mDesc.setLayoutParams(lp);
            }
        });
        // The name and a suffix string from resources are joined into one label.
        holder.mName.setText(entity.getCircularName() + mCtx.getString(R.string.u_biz_circular));
        // Counts above 99 are capped to the text "99+" so the badge keeps a bounded width.
        if(entity.getCount()>99){
            holder.mDesc.setText("99+");
        }else{
            holder.mDesc.setText(String.valueOf(entity.getCount()));
        }
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before navigation, using the position captured when the cell
                // was bound.
                eventStatistic(position);
                Uni2Act.toUriAct((Activity)mCtx, entity.getLink());
            }
        });
        // Counts of two or more digits get a different background drawable than single-digit
        // counts.
        if (entity.getCount() > 9) {
            holder.mDesc.setBackgroundResource(R.drawable.u_biz_coop_muti_count);
        } else {
            holder.mDesc.setBackgroundResource(R.drawable.u_biz_shape_oval_bg);
        }
    }

    private void eventStatistic(int position) {
        String uri = mData.get(position).getLink();
        Uri parse = Uri.parse(uri);
        // A link without circularType logs nothing. The value must parse as an integer or parseInt
        // throws NumberFormatException, and values other than 1, 2 and 3 log nothing.
        String circularType = parse.getQueryParameter("circularType");
        if (circularType != null) {
            switch (Integer.parseInt(circularType)){
                case 1:
                    MGVegetaGlass.instance().event("6018");
                    break;
                case 2:
                    MGVegetaGlass.instance().event("6021");

                    break;
                case 3:
                    MGVegetaGlass.instance().event("6020");

                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public TextView mDesc;
        public ImageView mBg;
        private boolean isResized;
        public View mContentView;
        /**
         * These two constants are not read by resize or anywhere else in this adapter.
         */
        private static final int REF_IMAGE_WIDTH = 210;
        private static final int REF_IMAGE_HEIGHT = 160;

        public ViewHolder(View itemView) {
            super(itemView);
            isResized = false;
            mContentView = itemView;
            mName = (TextView)itemView.findViewById(R.id.u_biz_tv_name);
            mDesc = (TextView)itemView.findViewById(R.id.u_biz_tv_desc);
            mBg = (ImageView)itemView.findViewById(R.id.u_biz_bg);
        }

        /**
         * The flag makes sizing happen once per holder, even though onBindViewHolder calls this
         * method on every bind.
         */
        public void resize() {
            if (!isResized) {
                isResized = true;

                int screenWidth = ScreenTools.instance().getScreenWidth();
                int paddingLR = 15;
                int paddingItems = 15;
                int count = 3;
                // Two outer paddings and count - 1 gaps are removed before dividing by count. On a
                // 1080-pixel screen where 15 dp is 45 pixels: (1080 - 90 - 90) / 3 = 300 pixels
                // per cell.
                float cateItemWidth = (screenWidth - ScreenTools.instance().dip2px(paddingLR) * 2
                        - ScreenTools.instance().dip2px(paddingItems) * (count - 1)) / count;
                // An item inflated without a parent has no layout params, so new ones are created.
                if(mContentView.getLayoutParams()==null){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)cateItemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mContentView.setLayoutParams(lp);
                }else{
                    // For existing parameters only the width changes; the height set by the layout
                    // stays as it is.
                    mContentView.getLayoutParams().width = (int)cateItemWidth;
                }
            }
        }
    }
}

/*
 * Fills a ListView with coupon rows showing background and tag images, texts and a "¥" price. When
 * selection is on, tapping a row's background stores that coupon's id in mCouponId, redraws all
 * rows so only the matching one shows its cover and selected button, and reports the choice to the
 * listener. setCouldSelect must be called before rows are first inflated, because the select
 * button's visibility is decided only when a row view is created. cleanSelectStatus and
 * setCouponId change the stored selection.
 */
package com.brivazo.uni.biz.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.coupon.CouponEntity;
import com.brivazo.uni.biz.widget.AutoAdjustSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private List<CouponEntity> mData;

    private Context mContext;

    private CouponListener mListener;

    private boolean mCouldSelect;

    /**
     * Id of the selected coupon, where empty means none. Both constructors set it non-null because
     * getView calls equals on it.
     */
    private String mCouponId;

    public CouponAdapter(Context ctx) {
        mData = new ArrayList<>();
        mContext = ctx;
        mCouldSelect = false;
        mCouponId = "";
    }

    /**
     * The caller's list becomes the backing list, so a later setData clears and refills that same
     * list object.
     */
    public CouponAdapter(Context ctx, List<CouponEntity> data) {
        mData = new ArrayList<>();
        mContext = ctx;
        mData = data;
        mCouldSelect = false;
        mCouponId = "";
    }

    public void setListener(CouponListener mListener) {
        this.mListener = mListener;
    }

    public void setCouldSelect(boolean mCouldSelect) {
        this.mCouldSelect = mCouldSelect;
    }

    public void setCouponId(String mCouponId) {
        this.mCouponId = mCouponId;
    }

    /**
     * Passing null empties the rows, and a change notification is sent either way.
     */
    public void setData(List<CouponEntity> data) {
        // When the held list itself is passed in, clearing it would also empty the source before
        // addAll, so only the notification runs.
        if (data != this.mData) {
            if (this.mData == null) {
                this.mData = new ArrayList<>();
            }
            this.mData.clear();
            if (data != null) {
                this.mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is replaced by an empty one here, and the count is 0.
        int count = 0;
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            count = mData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Positions at or beyond the count give null, and getView then leaves that row's views as
        // they were.
        if (getCount() > position) {
            obj = mData.get(position);
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        if (getCount() > position) {
            // The id is just the position, so ids are not stable across data changes.
            id = position;
        }
        return id;
    }

    public void cleanSelectStatus() {
        // Resets to the "none selected" value, and the redraw clears every row's cover and
        // selected state.
        mCouponId = "";
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view gets its holder stored as its tag, and a recycled view reuses it, so
        // findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.u_biz_view_coupon_item, parent, false);
            holder.bg = (WebImageViewWithCover) convertView.findViewById(R.id.u_biz_bg);
            holder.bg.setDefaultResId(R.drawable.u_biz_icon_default_circular);
            holder.tag = (WebImageView) convertView.findViewById(R.id.u_biz_tag);
            holder.title = (TextView) convertView.findViewById(R.id.u_biz_tv_title);
            holder.suitDesc = (TextView) convertView.findViewById(R.id.u_biz_tv_suitDesc);
            holder.priceDesc = (TextView) convertView.findViewById(R.id.u_biz_tv_priceRequireDesc);
            holder.expireDesc = (TextView) convertView.findViewById(R.id.u_biz_tv_expiredDesc);
            holder.price = (AutoAdjustSizeTextView) convertView.findViewById(R.id.u_biz_tv_price);
            holder.price.setDefaultMaxTextSize(60);
            holder.selectBtn = (TextView) convertView.findViewById(R.id.u_biz_tv_select_btn);
            holder.selectBtn.setVisibility(mCouldSelect ? View.VISIBLE : View.GONE);
            holder.cover = (ImageView) convertView.findViewById(R.id.u_biz_cover);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object obj = getItem(position);
        if (obj != null) {
            final CouponEntity entity = (CouponEntity) obj;
            holder.bg.setImageUrl(entity.getBackgroundUrl());
            holder.tag.setImageUrl(entity.getTagUrl());
            holder.title.setText(entity.getCoupontTitle());
            holder.suitDesc.setText(entity.getSuitDesc());
            holder.priceDesc.setText(entity.getPriceRequireDesc());
            holder.expireDesc.setText(entity.getExpiredDesc());
            holder.price.setSpanSize(16, 0, 1);
            holder.price.setText("¥" + entity.getPrice());

            if (mCouldSelect) {
                // With mCouponId "" and a coupon id "A12", selected is false and the cover is
                // hidden.
                final boolean selected = mCouponId.equals(entity.getCouponId());
                holder.selectBtn.setSelected(selected);
                holder.cover.setVisibility(selected ? View.VISIBLE : View.GONE);

                holder.bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already selected coupon keeps it selected. It does not
                        // toggle off.
                        if (!mCouponId.equals(entity.getCouponId())) {
                            mCouponId = entity.getCouponId();
                        }
                        // Every row is redrawn so that the previously selected row loses its
                        // cover.
                        notifyDataSetChanged();

                        if (mListener != null) {
                            // The listener gets null only when the resulting id is empty. For
                            // example, a coupon whose id is "" leaves mCouponId "" and reports
                            // null.
                            mListener.onSelectId(mCouponId.isEmpty() ? null : entity);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        WebImageViewWithCover bg;
        WebImageView tag;
        TextView title;
        TextView suitDesc;
        TextView priceDesc;
        TextView expireDesc;
        TextView selectBtn;
        AutoAdjustSizeTextView price;
        ImageView cover;
    }

    /**
     * Called on each background tap in selection mode, with the chosen coupon or null.
     */
    public interface CouponListener {
        void onSelectId(CouponEntity entity);
    }
}

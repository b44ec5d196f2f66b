/*
 * Lists coupons, each row showing a background, tag image, texts and a price. In select mode,
 * tapping a coupon's background makes it the selected one, redraws the list so only the coupon
 * whose id matches mCouponId shows its cover and selected button, and reports the choice to the
 * listener. mCouponId is shared between binding and the click handlers, and setCouponId or
 * cleanSelectStatus can set or reset it from outside.
 */
package com.brivazo.uni.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.image.WebImageViewWithCover;
import com.brivazo.uni.R;
import com.brivazo.uni.data.coupon.CouponEntity;
import com.brivazo.uni.widget.AutoAdjustSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The second constructor stores the caller's list itself, so a later setData clears and
     * refills that same caller list.
     */
    private List<CouponEntity> mData = new ArrayList<>();
    private boolean mCouldSelect;
    /**
     * An empty string means no coupon is selected. Rows compare each entity's id against this
     * value when binding.
     */
    private String mCouponId;
    private CouponListener mListener;

    /**
     * Receives the tapped coupon, or null when the resulting selection id is empty.
     */
    public interface CouponListener {
        public void onSelectId(CouponEntity entity);
    }

    public CouponAdapter(Context ctx) {
        mContext = ctx;
        mCouldSelect = false;
        mCouponId = "";
    }

    public CouponAdapter(Context ctx, List<CouponEntity> data) {
        mContext = ctx;
        mData = data;
        mCouldSelect = false;
        mCouponId = "";
    }

    public void setListener(CouponListener listener) {
        mListener = listener;
    }

    public void setCouldSelect(boolean ifSelect) {
        mCouldSelect = ifSelect;
    }

    public void setCouponId(String couponId) {
        mCouponId = couponId;
    }

    public void setData(List<CouponEntity> data) {
        // The list is emptied even when data is null, and a change notification is sent either way.
        if (data != mData) {
            if (mData == null) {
                mData = new ArrayList<CouponEntity>();
            }
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is re-created here because the second constructor may have stored a null list.
        if (mData == null) {
            mData = new ArrayList<CouponEntity>();
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null, and getView then leaves that row's views as they
        // were.
        return getCount() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return getCount() > position ? position : 0;
    }

    /**
     * Only resets the id and redraws. The listener is not told that the selection was cleared.
     */
    public void cleanSelectStatus() {
        mCouponId = "";
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coupon_item, parent, false);
            holder.bg = (WebImageViewWithCover)convertView.findViewById(R.id.bg);
            holder.bg.setDefaultResId(R.drawable.icon_default_circular);
            holder.tag = (WebImageView)convertView.findViewById(R.id.tag);
            holder.title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.suitDesc = (TextView)convertView.findViewById(R.id.tv_suitDesc);
            holder.priceDesc = (TextView)convertView.findViewById(R.id.tv_priceRequireDesc);
            holder.expireDesc = (TextView)convertView.findViewById(R.id.tv_expiredDesc);
            holder.price = (AutoAdjustSizeTextView) convertView.findViewById(R.id.tv_price);
            holder.price.setDefaultMaxTextSize(60);//限制一下
            holder.selectBtn = (TextView)convertView.findViewById(R.id.tv_select_btn);
            // This visibility is set only when a row is inflated, so changing mCouldSelect later
            // affects only rows created after the change.
            holder.selectBtn.setVisibility(mCouldSelect ? View.VISIBLE : View.GONE);
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object obj = getItem(position);
        if (obj != null) {
            final CouponEntity entity = (CouponEntity)obj;

            holder.bg.setImageUrl(entity.getBackgroundUrl());
            holder.tag.setImageUrl(entity.getTagUrl());
            holder.title.setText(entity.getCoupontTitle());
            holder.suitDesc.setText(entity.getSuitDesc());
            holder.priceDesc.setText(entity.getPriceRequireDesc());
            holder.expireDesc.setText(entity.getExpiredDesc());
            holder.price.setSpanSize(16, 0, 1);
            holder.price.setText("\u00a5"+entity.getPrice());
            if (mCouldSelect) {
                // An entity whose id is null never matches, because equals is called on mCouponId.
                boolean selected = mCouponId.equals(entity.getCouponId());
                holder.selectBtn.setSelected(selected);
                holder.cover.setVisibility(selected ? View.VISIBLE : View.GONE);
                holder.bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the coupon that is already selected leaves it selected, so this
                        // handler never deselects anything.
                        if (!mCouponId.equals(entity.getCouponId())) {
                            mCouponId = entity.getCouponId();
                        }

                        notifyDataSetChanged();

                        if (mListener != null) {
                            // Null is reported only when the stored id is empty. For example,
                            // tapping an entity whose id is "" sets mCouponId to "" and sends
                            // null.
                            mListener.onSelectId(mCouponId.isEmpty() ? null : entity);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Holds each row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        WebImageViewWithCover bg;
        WebImageView tag;
        TextView title;
        TextView suitDesc;
        TextView priceDesc;
        TextView expireDesc;
        AutoAdjustSizeTextView price;
        TextView selectBtn;
        ImageView cover;
    }
}

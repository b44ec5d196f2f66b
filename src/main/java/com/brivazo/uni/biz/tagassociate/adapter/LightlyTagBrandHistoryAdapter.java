/*
 * Shows history brand tips as small styled TextViews, each displaying a tip's title. reset swaps
 * in a new list and refreshes the view. getView builds or reuses a styled TextView and, when a
 * click listener is set, forwards taps to it with the row position.
 */
package com.brivazo.uni.biz.tagassociate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.database.BrandTip;

import java.util.ArrayList;
import java.util.List;

public class LightlyTagBrandHistoryAdapter extends BaseAdapter {

    private List<BrandTip> mList;
    private Context mContext;

    private AdapterView.OnItemClickListener mListener;

    /**
     * The caller's list is kept by reference, so a later reset that clears and refills mList
     * writes into that same list.
     */
    public LightlyTagBrandHistoryAdapter(Context context, List<BrandTip> datas) {
        mContext = context;
        mList = datas;
    }

    /**
     * Null or empty input drops the list so that getCount returns 0; passing the list already held
     * skips the copy and only refreshes.
     */
    public void reset(List<BrandTip> datas) {
        if (datas == null || datas.size() == 0) {
            mList = null;
            notifyDataSetChanged();
            return;
        }

        if (mList == null) {
            mList = new ArrayList<BrandTip>(datas);
        } else if (mList != datas) {
            mList.clear();
            mList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        TextView tv;
        if (view == null) {
            tv = new TextView(mContext);
            setAttr(mContext, tv);
            view = tv;
        } else {
            tv = (TextView) view;
        }

        // getItem returns null only when mList is null, and then getCount is 0, so this cast is
        // reached only with a real tip.
        BrandTip brandTip = (BrandTip) getItem(position);
        String title = brandTip.getTitle();
        // One title, matched ignoring case, is shown with a trailing space added; every other
        // title is shown unchanged.
        if ("A.F.Vandevorst".equalsIgnoreCase(title)) {
            title = title + " ";// 这个品牌特例
        }
        tv.setText(title);

        if (mListener != null) {
            // A new listener is attached on each bind so that it captures this position; the
            // AdapterView argument passed on is null and the id equals the position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(null, v, position, position);
                }
            });
        }
        return view;
    }

    /**
     * Sizes are given in dp and converted to pixels for the screen density: at density 2, the 75dp
     * minimum width becomes 150px and the 12dp and 7dp paddings become 24px and 14px. The text is
     * 12sp, white and on a single line ending in an ellipsis.
     */
    private static void setAttr(Context context, TextView tv) {
        android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 75, displayMetrics);
        tv.setMinWidth(width);
        int hPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
        int tPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, displayMetrics);
        int bPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, displayMetrics);

        tv.setBackgroundResource(R.drawable.u_biz_life_brand_tag_history_item_bg);
        tv.setPadding(hPadding, tPadding, hPadding, bPadding);
        tv.setTextSize(12);
        tv.setTextColor(Color.rgb(255, 255, 255));
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
    }
}

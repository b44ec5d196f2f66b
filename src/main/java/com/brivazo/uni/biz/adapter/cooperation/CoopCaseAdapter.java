/*
 * Lists cooperation cases as full-width images with a fixed 700:330 aspect ratio and a spacing gap
 * below each row. setData copies cases into the adapter's own list. getView reuses rows through a
 * ViewHolder, loads the case picture and makes the row open the case link. It then resizes the
 * image to the display width. Both the click cast and the display lookup rely on the context given
 * to the constructor.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.CooperationCaseData;

import java.util.ArrayList;

/**
 * Adapter 合作案例
 */
public class CoopCaseAdapter extends BaseAdapter {

    /**
     * The reference width and height define the image's aspect ratio; only their ratio matters.
     */
    private static final int REF_IMAGE_WIDTH = 700;
    private static final int REF_IMAGE_HEIGHT = 330;
    /**
     * This value, in dp, becomes the bottom padding of each row, so it acts as the gap between
     * rows.
     */
    private static final int LIST_DIVIDER_HEIGHT = 15;
    private ArrayList<CooperationCaseData.CoopCaseEntity> mData;
    private Context mContext;
    /**
     * Not read anywhere in this adapter.
     */
    private int corner = 2;

    public CoopCaseAdapter(Context ctx) {
        mContext = ctx;
    }

    public CoopCaseAdapter(Context ctx, ArrayList<CooperationCaseData.CoopCaseEntity> data) {
        // setData runs before mContext is set; setData does not use the context.
        setData(data);
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked, so a valid position is one below mData.size().
        return (mData != null && mData.size() > position) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mData != null && mData.size() > position) ? position : 0;
    }

    public void setData(ArrayList<CooperationCaseData.CoopCaseEntity> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating against the parent with attachToRoot false keeps the layout's root
            // parameters without adding the row to the list.
            convertView = inflater.inflate(R.layout.u_biz_item_coop_case, parent, false);
            viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.u_biz_discover_subject_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The padding is set again on every call, so reused rows keep the same gap.
        convertView.setPadding(0, 0, 0, ScreenTools.instance(mContext).dip2px(LIST_DIVIDER_HEIGHT));

        final CooperationCaseData.CoopCaseEntity subjectData = mData.get(position);
        viewHolder.imageView.setImageUrl(subjectData.getCasePic());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct((Activity)mContext, subjectData.getLink());
            }
        });
        // Runs on every bind, so the size is reapplied to reused rows as well.
        keepRatio(viewHolder.imageView);
        return convertView;
    }

    private void keepRatio(ImageView imageView) {

        // The display size is read from the window manager of the constructor's context, not from
        // the parent view.
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        Point outSize = new Point();
        windowManager.getDefaultDisplay().getSize(outSize);

        // The cast needs the image's parent in the item layout to be a RelativeLayout; otherwise
        // it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = outSize.x;
        // Multiplying before dividing keeps integer precision: a 1080-pixel display gives 1080 *
        // 330 / 700 = 509 pixels of height.
        layoutParams.height = layoutParams.width * REF_IMAGE_HEIGHT / REF_IMAGE_WIDTH;
        imageView.setLayoutParams(layoutParams);
        imageView.requestLayout();
    }

    private static class ViewHolder {

        WebImageView imageView;
    }
}

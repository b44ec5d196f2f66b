/*
 * Shows a list of subject banners, each a round-cornered image that opens the subject's link when
 * tapped. setData replaces the held list and notifies the list view. getData returns that same
 * list object, so callers who change it must notify the adapter themselves. getView reuses rows
 * through a ViewHolder tag, rebinds the image and the click handler, then calls keepRatio to size
 * the image from the screen width, which needs the image's layout params to be RelativeLayout
 * ones. Each tap also sends event "2003" through MGVegetaGlass before navigating.
 */
package com.brivazo.uni.biz.adapter.discover;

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
import com.brivazo.uni.biz.data.discover.SubjectData;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class SubjectListAdapter extends BaseAdapter {

    private ArrayList<SubjectData> mSubjectDataList = new ArrayList<SubjectData>();

    private Context mContext;

    /**
     * Only the ratio of this width to REF_IMAGE_HEIGHT matters, 700:330 or about 2.12:1; neither
     * value is used as a pixel size.
     */
    private static final int REF_IMAGE_WIDTH = 700;

    private static final int REF_IMAGE_HEIGHT = 330;

    /**
     * Corner radius in dp, turned into pixels on every bind.
     */
    private int corner = 2;

    public SubjectListAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Replaces all entries; null is ignored and no notice is sent.
     */
    public void setData(ArrayList<SubjectData> subjectDataList) {
        if (subjectDataList != null) {
            mSubjectDataList.clear();
            mSubjectDataList.addAll(subjectDataList);
            notifyDataSetChanged();
        }
    }

    public ArrayList<SubjectData> getData() {
        return mSubjectDataList;
    }

    @Override
    public int getCount() {
        return mSubjectDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(R.layout.u_biz_item_discover_subject, parent, false);
            viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.u_biz_discover_subject_item_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final int cornerPix = ScreenTools.instance(mContext).dip2px(corner);
        final SubjectData subjectData = mSubjectDataList.get(position);

        viewHolder.imageView.setRoundCornerImageUrl(subjectData.getImageUrl(), cornerPix);

        // Replaced on every bind so a recycled row reports the tap and opens the link of the
        // subject it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MGVegetaGlass.instance().event("2003");
                Uni2Act.toUriAct((Activity) mContext, subjectData.getSubjectLink());
            }
        });

        // Sizing runs on every bind, for new and recycled rows alike, and reads the display size
        // each time.
        keepRatio(viewHolder.imageView);
        return convertView;
    }

    // sizes the image to the screen width minus margins, keeping the reference aspect ratio
    private void keepRatio(ImageView imageView) {

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);

        // getDimension returns pixels as a float, and the cast drops the fraction.
        final int mHorzMargin = (int) mContext.getResources().getDimension(R.dimen.u_biz_discover_horiz_margin);
        RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The width is the screen width less one margin on each side, e.g. 1080 px with 30 px
        // margins gives 1020 px.
        imageLp.width = outSize.x - mHorzMargin * 2;
        // Multiplying before dividing keeps integer precision: 1020 * 330 / 700 = 480, truncated
        // from 480.86, while 330 / 700 on its own is 0 in integer division.
        imageLp.height = imageLp.width * REF_IMAGE_HEIGHT / REF_IMAGE_WIDTH;
        imageView.setLayoutParams(imageLp);
        imageView.requestLayout();
    }

    private static class ViewHolder {
        WebImageView imageView;
    }
}

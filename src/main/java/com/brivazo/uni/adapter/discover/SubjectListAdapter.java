/*
 * Shows subject banners in a list, one rounded image per row. Each image is sized to the screen
 * width minus the horizontal margins, with a fixed 700:330 shape. setData replaces the list.
 * getView binds the image URL with a 2 dp corner radius, resizes the image through keepRatio, and
 * on a tap records event "2003" before it opens the subject link.
 */
package com.brivazo.uni.adapter.discover;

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
import com.brivazo.uni.R;
import com.brivazo.uni.data.discover.SubjectData;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class SubjectListAdapter extends BaseAdapter {

    /**
     * Reference banner size. Only the ratio of these two values is used, in keepRatio.
     */
    private static final int REF_IMAGE_WIDTH = 700;
    private static final int REF_IMAGE_HEIGHT = 330;

    private static class ViewHolder {
        WebImageView imageView;
    }

    private ArrayList<SubjectData> mSubjectDataList = new ArrayList<SubjectData>();

    private Context mContext;
    /**
     * Corner radius in dp, converted to pixels in getView.
     */
    private int corner = 2;

    public SubjectListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null is ignored. Otherwise the list is replaced by a copy and the view is notified.
     */
    public void setData(ArrayList<SubjectData> subjectDataList) {
        if (subjectDataList != null) {
            mSubjectDataList.clear();
            mSubjectDataList.addAll(subjectDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list object, not a copy.
     */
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_subject, parent,
                                                                           false);
            viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.discover_subject_item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Converted on every getView call, through ScreenTools for mContext.
        int cornerPix = ScreenTools.instance(mContext).dip2px(corner);
        final SubjectData subjectData = (SubjectData)getItem(position);
        viewHolder.imageView.setRoundCornerImageUrl(subjectData.getImageUrl(), cornerPix);
        // The listener is set again on each call, so a reused row stays tied to the subject it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                MGVegetaGlass.instance().event("2003");
                Uni2Act.toUriAct(mContext,subjectData.getSubjectLink());
            }
        });
        // Runs on every bind, reused rows included, so every row gets the same size.
        keepRatio(viewHolder.imageView);
        return convertView;
    }

    /**
     * Sets the image width to the display width minus the margin on both sides, and the height
     * from the reference ratio, using integer math. Example: a 1080 px display and a 30 px margin
     * give width 1020 and height 1020 * 330 / 700 = 336600 / 700 = 480 after truncation. The cast
     * needs the image's layout params to be RelativeLayout ones.
     */
    private void keepRatio(ImageView imageView) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int marginHoriz = (int) mContext.getResources().getDimension(R.dimen.discover_horiz_margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = point.x - 2 * marginHoriz;
        // Multiplying before dividing matters here, because 330 / 700 alone is 0 in integer math.
        layoutParams.height = layoutParams.width * REF_IMAGE_HEIGHT / REF_IMAGE_WIDTH;
        imageView.setLayoutParams(layoutParams);
        // Asks for a new layout pass so that the new size takes effect.
        imageView.requestLayout();
    }

}

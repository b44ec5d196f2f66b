/*
 * Lists cooperation circular categories as banner cells with a title, description, icon and a
 * badge for the new-circular count. An item flagged as failed shows an error cell instead. Tapping
 * a cell opens its URL with an added title parameter. For circular types 1 to 3, read from the
 * URL's query, the tap also records one analytics event per type. The adapter owns the list,
 * exposes it through getData, and its click handlers read it by position when tapped.
 */
package com.brivazo.uni.adapter.cooperation;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.brivazo.uni.R;
import com.brivazo.uni.data.cooperation.CooperationCircularItemData;
import com.brivazo.uni.util.Uni2Act;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class CooperationIndexListAdapter extends BaseAdapter {

    private ArrayList<CooperationCircularItemData> mSubjectDataList = new ArrayList<CooperationCircularItemData>();

    private Context mContext;

    /**
     * Reference banner size; keepRatio uses only the ratio 220/692.
     */
    private static final int REF_IMAGE_WIDTH = 692;

    private static final int REF_IMAGE_HEIGHT = 220;

    public CooperationIndexListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null argument is ignored, and the current data stays.
     */
    public void setData(ArrayList<CooperationCircularItemData> data) {
        if (data != null) {
            mSubjectDataList.clear();
            mSubjectDataList.addAll(data);

            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it show only after
     * notifyDataSetChanged.
     */
    public ArrayList<CooperationCircularItemData> getData() {
        return mSubjectDataList;
    }

    @Override
    public int getCount() {
        return mSubjectDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSubjectDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_cooperation_subject, viewGroup, false);
            viewHolder.errorView = (ImageView) convertView.findViewById(R.id.error_view);
            viewHolder.imageView = (WebImageView) convertView
                    .findViewById(R.id.cooperation_subject_item_image);
            viewHolder.imageView.setDefaultResId(R.drawable.shape_cooperation_index_list_default_bg);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.icon = (WebImageView) convertView.findViewById(R.id.icon);
            viewHolder.num = (TextView) convertView.findViewById(R.id.new_circular_num);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CooperationCircularItemData subjectItemData = mSubjectDataList.get(position);
        // Both branches set all three visibilities, because a recycled row may come from the other
        // state.
        if (subjectItemData.isError()) {
            viewHolder.errorView.setVisibility(View.VISIBLE);
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageUrl(subjectItemData.getBg());
            viewHolder.title.setText(subjectItemData.getItemTitle());
            viewHolder.num.setText(subjectItemData.getCircularNum() + "");

            // Counts above 9 take a wider badge background to fit two or more digits. For example,
            // 12 uses coop_muti_count while 7 uses the oval.
            if (subjectItemData.getCircularNum() > 9) {
                viewHolder.num.setBackgroundResource(R.drawable.coop_muti_count);
            } else {
                viewHolder.num.setBackgroundResource(R.drawable.shape_oval_bg);
            }

            // A count of zero or less hides the badge.
            viewHolder.num
                    .setVisibility(subjectItemData.getCircularNum() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.icon.setImageUrl(subjectItemData.getIconImgUrl());

            viewHolder.desc.setText(subjectItemData.getItemDesc());
        }

        // Bound for error cells too, so tapping one still follows its URL.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read again by position when clicked, so it reflects the list at that
                // moment.
                CooperationCircularItemData cooperationCircularItemData = mSubjectDataList
                        .get(position);

                if (cooperationCircularItemData != null && cooperationCircularItemData.getUrl() != null) {
                    // Extends the URL with "&title=" followed by the encoded title and notice
                    // text.
                    Uni2Act.toUriAct(mContext, cooperationCircularItemData.getUrl() + "&"
                            + createTitleParamter(cooperationCircularItemData.getItemTitle()));

                    // A missing circularType records no event, and values other than 1, 2 and 3
                    // pass through the switch without one.
                    String type = Uri.parse(cooperationCircularItemData.getUrl()).getQueryParameter(
                            "circularType");

                    if (type != null) {
                        // each circular type reports its own entry event
                        switch (Integer.parseInt(type)) {
                            case 1:
                                MGVegetaGlass.instance().event("6002");
                                break;
                            case 2:
                                MGVegetaGlass.instance().event("6003");
                                break;
                            case 3:
                                MGVegetaGlass.instance().event("6004");
                                break;
                        }
                    }

                }

            }
        });

        return convertView;
    }

    /**
     * The title and the notice string are joined before encoding, so spaces or ampersands in
     * either don't break the query.
     */
    private String createTitleParamter(String title) {
        return "title=" + Uri.encode(title + mContext.getResources().getString(R.string.cooperation_notice));
    }

    /**
     * Example: a 1080px screen with 40px margins gives width 1000 and height 1000*220/692 = 317
     * after integer division. The cast needs the image's layout params to be
     * FrameLayout.LayoutParams, which holds when its parent is a FrameLayout.
     */
    private void keepRatio(ImageView imageView) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int screenWidth = size.x;
        int marginSize = (int) mContext.getResources().getDimension(R.dimen.discover_horiz_margin);
        int newImageWidth = screenWidth - 2 * marginSize;
        int newImageHeight = newImageWidth * REF_IMAGE_HEIGHT / REF_IMAGE_WIDTH;
        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) imageView
                .getLayoutParams();
        imageLayoutParams.width = newImageWidth;
        imageLayoutParams.height = newImageHeight;
        imageView.setLayoutParams(imageLayoutParams);
        imageView.requestLayout();
    }

    private static class ViewHolder {
        WebImageView imageView;
        TextView desc;
        TextView num;
        WebImageView icon;
        ImageView errorView;
        TextView title;
        RelativeLayout container;
    }
}

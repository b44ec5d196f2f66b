/*
 * Shows a list of cooperation circles. Each row is either an error view or a background image with
 * title, count badge, icon and description. Clicking a row opens the item's URL with an encoded
 * title parameter added. It then sends an analytics event chosen by the link's circularType query
 * value. keepRatio sizes an image to the screen width minus side margins at a fixed aspect ratio.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import android.app.Activity;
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
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.cooperation.CooperationCircularItemData;
import com.brivazo.utils.MGVegetaGlass;

import java.util.ArrayList;

public class CooperationIndexListAdapter extends BaseAdapter {

    /**
     * Together with REF_IMAGE_HEIGHT, gives the 692:220 aspect ratio that keepRatio applies.
     */
    private static final int REF_IMAGE_WIDTH = 692;

    private static final int REF_IMAGE_HEIGHT = 220;

    private ArrayList<CooperationCircularItemData> mSubjectDataList = new ArrayList<CooperationCircularItemData>();
    private Context mContext;

    public CooperationIndexListAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument is ignored and the current rows stay; only a non-null list replaces them.
     */
    public void setData(ArrayList<CooperationCircularItemData> data) {
        if (data != null) {
            mSubjectDataList.clear();
            mSubjectDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so callers who edit it change the rows without a
     * notify.
     */
    public ArrayList<CooperationCircularItemData> getData() {
        return mSubjectDataList;
    }

    @Override
    public int getCount() {
        return mSubjectDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be in range, or ArrayList.get throws.
        return mSubjectDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Inflates with the parent but without attaching, so the layout params fit the
            // parent's type.
            convertView = layoutInflater.inflate(R.layout.u_biz_item_cooperation_subject, parent, false);
            viewHolder.errorView = (ImageView) convertView.findViewById(R.id.u_biz_error_view);

            viewHolder.imageView = (WebImageView) convertView.findViewById(R.id.u_biz_cooperation_subject_item_image);
            // Set once at creation, because a recycled holder keeps this default.
            viewHolder.imageView.setDefaultResId(R.drawable.u_biz_shape_cooperation_index_list_default_bg);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.u_biz_tv_desc);
            viewHolder.icon = (WebImageView) convertView.findViewById(R.id.u_biz_icon);
            viewHolder.num = (TextView) convertView.findViewById(R.id.u_biz_new_circular_num);
            viewHolder.title = (TextView) convertView.findViewById(R.id.u_biz_tv_title);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.u_biz_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CooperationCircularItemData subjectData = mSubjectDataList.get(position);
        // A recycled view may come from a row of the other kind, so both branches set all three
        // visibilities.
        if (subjectData.isError()) {
            viewHolder.errorView.setVisibility(View.VISIBLE);
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.VISIBLE);

            viewHolder.imageView.setImageUrl(subjectData.getBg());
            viewHolder.title.setText(subjectData.getItemTitle());
            //设置圈合作数
            viewHolder.num.setText(subjectData.getCircularNum() + "");
            // Counts of ten or more get the wider badge background: 12 uses the multi-count shape,
            // 9 the oval.
            if (subjectData.getCircularNum() > 9) {
                viewHolder.num.setBackgroundResource(R.drawable.u_biz_coop_muti_count);
            } else {
                viewHolder.num.setBackgroundResource(R.drawable.u_biz_shape_oval_bg);
            }
            // A count of zero or less hides the badge, though its text and background are still
            // set.
            viewHolder.num.setVisibility((subjectData.getCircularNum() > 0) ? View.VISIBLE : View.GONE);
            viewHolder.icon.setImageUrl(subjectData.getIconImgUrl());
            viewHolder.desc.setText(subjectData.getItemDesc());
        }

        //set item onclick listener
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at click time through the captured position.
                CooperationCircularItemData tmp = mSubjectDataList.get(position);
                if (tmp != null && tmp.getUrl() != null) {
                    // The title is joined with "&", so the link is expected to carry a query
                    // already. For "x?id=5" and title "Foo" the result is "x?id=5&title=" followed
                    // by the encoded "Foo" plus the circle suffix string.
                    String link = tmp.getUrl();
                    //传圈的title过去
                    String url = link + "&" + createTitleParameter(tmp.getItemTitle());
                    Uni2Act.toUriAct((Activity)mContext, url);
                    //按圈类型打点统计
                    Uri uri = Uri.parse(link);
                    // The type is read from the original link, not the URL with the title added.
                    // Types 1, 2 and 3 each send their own event; any other value, or no
                    // parameter, sends nothing.
                    String circularType = uri.getQueryParameter("circularType");
                    if (circularType != null) {
                        switch (Integer.parseInt(circularType)) {
                            case 1: {
                                MGVegetaGlass.instance().event("6002");
                                break;
                            }
                            case 2: {
                                MGVegetaGlass.instance().event("6003");
                                break;
                            }
                            case 3: {
                                MGVegetaGlass.instance().event("6004");
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        });
        return convertView;
    }

    private String createTitleParameter(String title) {
        // The localized suffix is added before encoding, so it is encoded along with the title.
        return "title=" + Uri.encode(title + mContext.getResources().getString(R.string.u_biz_circular));
    }


    /**
     * Width is the screen width minus the margin on both sides, and height is scaled by 220/692
     * with integer division. A 1080px screen with a 20px margin gives width 1040 and height
     * 228800/692 = 330. The image's layout params must be FrameLayout.LayoutParams, or the cast
     * throws.
     */
    private void keepRatio(ImageView image) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        int margin = (int) mContext.getResources().getDimension(R.dimen.u_biz_discover_horiz_margin);
        ViewGroup.LayoutParams topImageLp = image.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImageLp;
        params.width = screenSize.x - margin * 2;
        params.height = REF_IMAGE_HEIGHT * (params.width) / REF_IMAGE_WIDTH;
        image.setLayoutParams(params);
        image.requestLayout();
    }


    /**
     * Caches row subviews so that getView does not repeat findViewById on recycled rows.
     */
    private static class ViewHolder {
        ImageView errorView;
        WebImageView imageView;
        TextView desc;
        WebImageView icon;
        TextView num;
        TextView title;
        RelativeLayout container;
    }
}

/*
 * Shows hot-category entries as list rows with avatar, name, level badge, price, bill count,
 * optional city and a run of style tags. Tags are added one at a time while their measured widths,
 * plus the city's, fit a budget of screen width minus 125dp. At most three are shown, and an
 * ellipsis marks any left out. The running width lives in the usedSpace field, which is zero at
 * the start of each getView and reset before it returns. Tapping a row opens its link.
 */
package com.brivazo.uni.adapter.hotcategory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.R;
import com.brivazo.uni.data.hotcategory.HotCategoryHotsData;
import com.brivazo.uni.util.Uni2Act;

import java.util.ArrayList;

public class HotCategoryLinearListAdapter extends BaseAdapter implements HotCategoryAdapterInterface {

    private static final int AVARTA_WIDTH = 85;
    private static final int LOCATION_MARGIN = 10;
    private static final int LY_PADDING = 30;
    private static final int TEXT_MARGING = 8;
    /**
     * Width-to-height ratio of the level badge.
     */
    private static final double LEVEL_TAG_W_D_H_RATE = 2.5384615384615383;

    private Context activityContext;
    private ArrayList<HotCategoryHotsData> datas;
    /**
     * Screen width minus 125dp, fixed at construction; the pixel budget for city and tags.
     */
    private int screenSpaceForLocationAndTags;
    /**
     * Running width of the city and tags in the row being bound.
     */
    private int usedSpace = 0;
    private ScreenTools screenTools;

    public HotCategoryLinearListAdapter(Context activityContext) {
        this.datas = new ArrayList<>();
        this.activityContext = activityContext;
        screenTools = ScreenTools.instance(activityContext);
        screenSpaceForLocationAndTags = screenTools.getScreenWidth() - screenTools.dip2px(125);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(activityContext).inflate(R.layout.hot_cate_linear_list_ly, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mUserAvatar = (WebImageView)convertView.findViewById(R.id.hot_cate_avatar);
            viewHolder.mUserAvatar.setDefaultResId(R.color.color_eeeeee);
            viewHolder.mUserNameText = (TextView)convertView.findViewById(R.id.hot_cate_name);
            viewHolder.mLevel = (WebImageView)convertView.findViewById(R.id.hot_cate_level);
            viewHolder.mLocation = (TextView)convertView.findViewById(R.id.hot_cate_location);
            viewHolder.mPrice = (TextView)convertView.findViewById(R.id.hot_cate_price);
            viewHolder.mBillQuantity = (TextView)convertView.findViewById(R.id.hot_cate_bill_quantity);
            viewHolder.mStylesLy = (LinearLayout)convertView.findViewById(R.id.hot_cate_tag_ly);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final HotCategoryHotsData hotsData = datas.get(position);
        viewHolder.mUserAvatar.setImageUrl(hotsData.getAvatar());
        viewHolder.mUserNameText.setText(hotsData.getUname());
        viewHolder.mLevel.setImageUrl(hotsData.getLevelImg());

        // The badge is 14dp tall and ratio times as wide; if 14dp is 28px, the width is (int)(28 *
        // 2.538...) = 71px.
        int levelHeight = ScreenTools.instance(activityContext).dip2px(14);
        int levelWidth = (int)(levelHeight * LEVEL_TAG_W_D_H_RATE);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(levelWidth, levelHeight);
        lp1.setMargins(ScreenTools.instance(activityContext).dip2px(5), 0, 0, 0);
        viewHolder.mLevel.setLayoutParams(lp1);

        viewHolder.mPrice.setText(hotsData.getCost());
        viewHolder.mBillQuantity.setText(hotsData.getBillQuantity());

        // A null or blank city hides the location; otherwise its natural width counts against the
        // tag budget.
        if (hotsData.getCity() == null || hotsData.getCity().trim().equals("")) {
            viewHolder.mLocation.setVisibility(View.GONE);
        } else {
            viewHolder.mLocation.setVisibility(View.VISIBLE);
            viewHolder.mLocation.setText(" " + hotsData.getCity());
            // Spec 0 is UNSPECIFIED, so the view measures to its content width.
            viewHolder.mLocation.measure(0, 0);
            usedSpace += viewHolder.mLocation.getMeasuredWidth();
        }

        ArrayList<String> hotStyles = datas.get(position).getHotStyles();
        // Recycled rows still hold old tags, so they are cleared before this entry's are added.
        viewHolder.mStylesLy.removeAllViews();
        if (hotStyles != null) {
            int realTextNumber = 0;
            for (int i = 0; i < hotStyles.size(); i++) {
                // Blank tags are skipped and do not count toward the limit of three.
                if (hotStyles.get(i) == null || hotStyles.get(i).trim().equals("")) {
                    continue;
                }

                // Reached only when a fourth non-blank tag exists, so the dots mean more tags were
                // left out.
                if (realTextNumber >= 3) {//最多3个
                    addTripleDotView(viewHolder.mStylesLy);
                    break;
                }

                TextView styleTextView = new TextView(activityContext);
                styleTextView.setSingleLine(true);
                styleTextView.setBackgroundResource(R.drawable.hot_cate_tag_bg);
                styleTextView.setTextColor(Color.rgb(255, 255, 255));
                styleTextView.setTextSize(12);
                styleTextView.setPadding(ScreenTools.instance(activityContext).dip2px(4), 0, ScreenTools.instance(activityContext).dip2px(4), 0);
                styleTextView.setText(hotStyles.get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, ScreenTools.instance(activityContext).dip2px(TEXT_MARGING), 0);
                styleTextView.setLayoutParams(lp);

                styleTextView.measure(0, 0);
                int textWidth = styleTextView.getMeasuredWidth();
                // Each tag costs its width plus its 8dp right margin; the tag that crosses the
                // budget is not added, and dots take its place. E.g. with a 500px budget, 100px of
                // city and 150px tags with 24px margins, the total goes 274, 448, then 622, so two
                // tags show.
                usedSpace += textWidth + ScreenTools.instance(activityContext).dip2px(TEXT_MARGING);
                if (usedSpace >= screenSpaceForLocationAndTags) {
                    addTripleDotView(viewHolder.mStylesLy);
                    break;
                }

                viewHolder.mStylesLy.addView(styleTextView);

                realTextNumber++;
            }
        }

       convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uni2Act.toUriAct(activityContext, hotsData.getLink());
            }
        });
        // Reset here so the next bound row starts its width count from zero, including after a
        // break out of the tag loop.
        usedSpace = 0;
        return convertView;
    }

    /**
     * Replaces all entries with the given list; a null list throws on addAll.
     */
    @Override
    public void setData(ArrayList<HotCategoryHotsData> data) {
        if(datas.size() > 0){
            datas.clear();
        }
        datas.addAll(data);
    }

    @Override
    public void addData(ArrayList<HotCategoryHotsData> data) {
        datas.addAll(data);
    }

    @Override
    public void clearData() {
        this.datas.clear();
    }

    /**
     * Grey ellipsis appended after the last shown tag.
     */
    private void addTripleDotView(LinearLayout parent) {
        TextView styleTextView = new TextView(activityContext);
        styleTextView.setTextColor(Color.rgb(161, 161, 161));
        styleTextView.setTextSize(12);
        styleTextView.setText("...");
        parent.addView(styleTextView);
    }

    private class ViewHolder{
        public WebImageView mUserAvatar;
        public TextView mUserNameText;
        public WebImageView mLevel;
        public TextView mLocation;
        public TextView mPrice;
        public TextView mBillQuantity;
        public LinearLayout mStylesLy;
    }
}

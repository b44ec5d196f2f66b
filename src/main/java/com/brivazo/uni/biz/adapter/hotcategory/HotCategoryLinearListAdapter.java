/*
 * Binds each HotCategoryHotsData to a row inflated from a layout, showing avatar, name, level
 * badge, price, bill quantity, city, style tags and a limited-time flag; a tap opens the entry's
 * link through Uni2Act. Tags are added one at a time while a running width, usedSpace, stays under
 * the room left for the city and tags, and at most three are added. When either limit is hit, a
 * "..." label ends the row. isHighFans switches rows between showing fan counts and showing the
 * city and tags. setData, addData and clearData change the list without calling
 * notifyDataSetChanged.
 */
package com.brivazo.uni.biz.adapter.hotcategory;

import android.app.Activity;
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
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.hotcategory.HotCategoryHotsData;

import java.util.ArrayList;

public class HotCategoryLinearListAdapter extends BaseAdapter implements HotCategoryAdapterInterface{

    private final static int AVARTA_WIDTH = 85;
    /**
     * Width divided by height of the level badge, whose height is fixed at 14dp.
     */
    private final static double LEVEL_TAG_W_D_H_RATE = 2.5384615384615383;
    private final static int LOCATION_MARGIN = 10;
    private final static int TEXT_MARGING = 8;
    private final static int LY_PADDING = 30;
    /**
     * Screen width minus 125dp, worked out once in the constructor. On a 1080px screen where 1dp
     * is 3px, this is 1080 - 375 = 705px.
     */
    private int screenSpaceForLocationAndTags;
    /**
     * A running width shared across getView calls: the city and each tag add to it, and it is set
     * back to 0 near the end of each bind so the next row starts from zero.
     */
    private int usedSpace = 0;
    private Context activityContext;
    private ArrayList<HotCategoryHotsData> datas = new ArrayList<HotCategoryHotsData>();
    private ScreenTools screenTools;
    private boolean isHighFans = false;
    /**
     * Price colours resolved once in the constructor instead of on every bind.
     */
    private int colorGray, colorRed;

    public HotCategoryLinearListAdapter(Context context) {
        this.activityContext = context;
        screenTools = ScreenTools.instance(context);
        screenSpaceForLocationAndTags = screenTools.getScreenWidth() - screenTools.dip2px(125);
        colorGray = activityContext.getResources().getColor(R.color.u_biz_hot_cate_grey_a1a1a1);
        colorRed = activityContext.getResources().getColor(R.color.u_biz_hot_cate_red);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The holder caches every child view in the row's tag so recycled rows skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(activityContext).inflate(R.layout.u_biz_hot_cate_linear_list_ly, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.mUserAvatar = (WebImageView)convertView.findViewById(R.id.u_biz_hot_cate_avatar);
            viewHolder.mUserAvatar.setDefaultResId(R.color.u_biz_color_eeeeee);
            viewHolder.mUserNameText = (TextView)convertView.findViewById(R.id.u_biz_hot_cate_name);
            viewHolder.mLevel = (WebImageView)convertView.findViewById(R.id.u_biz_hot_cate_level);
            viewHolder.mLocation = (TextView)convertView.findViewById(R.id.u_biz_hot_cate_location);
            viewHolder.mPrice = (TextView)convertView.findViewById(R.id.u_biz_hot_cate_price);
            viewHolder.mBillQuantity = (TextView)convertView.findViewById(R.id.u_biz_hot_cate_bill_quantity);
            viewHolder.mStylesLy = (LinearLayout)convertView.findViewById(R.id.u_biz_hot_cate_tag_ly);
            viewHolder.highFansDivider = convertView.findViewById(R.id.u_biz_hot_cate_fans_divier);
            viewHolder.weiboFansText = (TextView)convertView.findViewById(R.id.u_biz_hot_cate_weibo_fans);
            viewHolder.moguFansText = (TextView)convertView.findViewById(R.id.u_biz_hot_cate_mogu_fans);
            viewHolder.mLimitedFlag = (TextView) convertView.findViewById(R.id.u_biz_limited_time_flag);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final HotCategoryHotsData hotsData = datas.get(position);
        viewHolder.mUserAvatar.setImageUrl(hotsData.getAvatar());
        viewHolder.mUserNameText.setText(hotsData.getUname());

        viewHolder.mLevel.setImageUrl(hotsData.getLevelImg());

        //level tag的高度固定，宽度按比例计算
        int height = ScreenTools.instance(activityContext).dip2px(14);
        // If 14dp is 28px, the width is (int)(28 * 2.538...) = 71px.
        int width = (int)(height * LEVEL_TAG_W_D_H_RATE);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, height);
        lp1.setMargins(ScreenTools.instance(activityContext).dip2px(5), 0, 0, 0);
        viewHolder.mLevel.setLayoutParams(lp1);

        String cost = hotsData.getCost();
        // The price is drawn grey when its text contains the u_biz_no string, and red otherwise.
        if(cost.contains(activityContext.getResources().getString(R.string.u_biz_no)))
            viewHolder.mPrice.setTextColor(colorGray);
        else
            viewHolder.mPrice.setTextColor(colorRed);

        viewHolder.mPrice.setText(hotsData.getCost());

        viewHolder.mBillQuantity.setText(hotsData.getBillQuantity());

        // A null or blank city hides the location and adds nothing to usedSpace.
        if(hotsData.getCity() == null || hotsData.getCity().trim().equals(""))
            viewHolder.mLocation.setVisibility(View.GONE);
        else{
            viewHolder.mLocation.setVisibility(View.VISIBLE);
            viewHolder.mLocation.setText(" " + hotsData.getCity());
            //先测量location占用的宽度
            viewHolder.mLocation.measure(0, 0);
            usedSpace += viewHolder.mLocation.getMeasuredWidth();
        }

        ArrayList<String> hotStyles = datas.get(position).getHotStyles();
        // Tags left over from the row's previous binding are removed before new ones are added.
        viewHolder.mStylesLy.removeAllViews();

        if(hotStyles != null){
            // Counts only the tags actually added; null and blank entries are skipped and not
            // counted.
            int realTextNumber = 0;

            for(int i =0;i<hotStyles.size();i++){
                if(hotStyles.get(i) == null || hotStyles.get(i).trim().equals(""))
                    continue;
                // A fourth non-blank tag is replaced by "..." and the loop stops, so ["a", "",
                // "b", "c", "d"] shows a, b, c and then "...".
                if(realTextNumber >= 3) {
                    addTripleDotView(viewHolder.mStylesLy);
                    break;
                }

                TextView styleTextView = new TextView(activityContext);
                styleTextView.setSingleLine(true);

                styleTextView.setBackgroundResource(R.drawable.u_biz_hot_cate_tag_bg);
                styleTextView.setTextColor(Color.rgb(255, 255, 255));
                styleTextView.setTextSize(12.0F);
                //内边距为4dp
                styleTextView.setPadding(ScreenTools.instance(activityContext).dip2px(4), 0, ScreenTools.instance(activityContext).dip2px(4), 0);
                styleTextView.setText(hotStyles.get(i));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //距左边为0，距右边为8dp
                lp.setMargins(0, 0, ScreenTools.instance(activityContext).dip2px(8), 0);
                styleTextView.setLayoutParams(lp);

                //测量tag占用的宽度
                styleTextView.measure(0, 0);
                int textWidth = styleTextView.getMeasuredWidth();
                // Each tag adds its natural width plus the 8dp gap, for example 90 + 24 = 114px
                // when 1dp is 3px.
                usedSpace += (textWidth+ScreenTools.instance(activityContext).dip2px(TEXT_MARGING));

                //计算该tag以后，筛选tag不会发生蹦到下一行时就不添加
                if(usedSpace >= screenSpaceForLocationAndTags){
                    addTripleDotView(viewHolder.mStylesLy);
                    break;
                }

                viewHolder.mStylesLy.addView(styleTextView);
                realTextNumber ++;
            }
        }

        // The flag is set in both branches because recycled rows keep their last visibility.
        if (hotsData.isInDiscount()) {
            viewHolder.mLimitedFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLimitedFlag.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context given to the constructor must be an Activity, or this cast throws
                // when the row is tapped.
                Uni2Act.toUriAct((Activity)activityContext, hotsData.getLink());
            }
        });

        usedSpace = 0;

        // High-fans mode shows the fan counts and makes the location and tags INVISIBLE, so they
        // keep their layout space.
        if(isHighFans){
            viewHolder.highFansDivider.setVisibility(View.VISIBLE);
            viewHolder.moguFansText.setVisibility(View.VISIBLE);
            viewHolder.weiboFansText.setVisibility(View.VISIBLE);

            viewHolder.mLocation.setVisibility(View.INVISIBLE);
            viewHolder.mStylesLy.setVisibility(View.INVISIBLE);

            // Blank counts are written as empty text so a recycled row doesn't keep the previous
            // entry's numbers.
            if(!hotsData.getMoguFans().trim().equals("")){
                viewHolder.moguFansText.setText(hotsData.getMoguFans());
            }
            else{
                viewHolder.moguFansText.setText("");
            }
            if(hotsData.getWeiboFans() != null && !hotsData.getWeiboFans().trim().equals("")){
                viewHolder.weiboFansText.setText(hotsData.getWeiboFans());
            }
            else{
                viewHolder.weiboFansText.setText("");
            }
        }
        else{
            // Normal mode hides the fan views and shows the location again only when the city
            // isn't blank, undoing the INVISIBLE set in high-fans mode.
            viewHolder.highFansDivider.setVisibility(View.INVISIBLE);
            viewHolder.moguFansText.setVisibility(View.INVISIBLE);
            viewHolder.weiboFansText.setVisibility(View.INVISIBLE);

            //包括筛选选哟的标签和地址
            if(hotsData.getCity() != null && !hotsData.getCity().trim().equals(""))
                viewHolder.mLocation.setVisibility(View.VISIBLE);

            viewHolder.mStylesLy.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void setData(ArrayList<HotCategoryHotsData> data) {
        // Replaces the contents; the caller must call notifyDataSetChanged for the list to redraw.
        if(datas.size() > 0)
            datas.clear();
        datas.addAll(data);
    }

    @Override
    public void addData(ArrayList<HotCategoryHotsData> data) {
        datas.addAll(data);
    }

    @Override
    public void clearData(){
        datas.clear();
    }

    private class ViewHolder{
        public WebImageView mUserAvatar;
        public TextView mUserNameText;
        public WebImageView mLevel;
        public TextView mLocation;
        public TextView mPrice;
        public TextView mBillQuantity;

        public TextView moguFansText;
        public TextView weiboFansText;

        public LinearLayout mStylesLy;
        public View highFansDivider;

        public TextView mLimitedFlag;
    }

    /**
     * Read on every bind, so it takes effect once the rows are redrawn.
     */
    public void setIsHighFans(boolean isHighFans) {
        this.isHighFans = isHighFans;
    }

    /**
     * Appends a grey, 12sp "..." label with default layout params as the last child of the tag
     * row.
     */
    private void addTripleDotView(LinearLayout parent){
        TextView styleTextView = new TextView(activityContext);
        styleTextView.setTextColor(Color.rgb(161, 161, 161));
        styleTextView.setTextSize(12.0F);
        styleTextView.setText("...");

        parent.addView(styleTextView);
    }
}

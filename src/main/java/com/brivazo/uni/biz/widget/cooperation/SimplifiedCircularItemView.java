/*
 * Fills a card view from one CircularItemData: init inflates the layout and keeps references to
 * its child views, and setData copies the item's fields into them. The content list drives two
 * fields: its first entry gives the style text, and its second gives the demand-type line, which
 * shows only when there are at least two entries and the type is not PHOTO. Fields with no value
 * fall back to something else: -1 hides the remaining time, a blank price shows a placeholder
 * string, an empty avatar shows a local drawable, and an empty icon URL hides the icon.
 * getBottomLayer exposes the bottom layout to callers.
 */
package com.brivazo.uni.biz.widget.cooperation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.base.utils.TimeUtils;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.data.profile.coop.CircularListContentData;

public class SimplifiedCircularItemView extends LinearLayout {
    /** title */
    private TextView title;
    /** desired style */
    private TextView style;
    /** rest of time */
    private TextView restTime;
    /** price maybe price range*/
    private TextView price;
    /** merchant avatar */
    private WebImageView avatar;
    /** merchant nameData */
    private TextView merchantName;
    /** peopleNum */
    private TextView viewedTimes;
    /**  cell_price_unit */
    private TextView priceUnit;
    /** demand type */
    private TextView demandType;

    /** icon*/
    private WebImageView circularTypeIcon;
    /** bottomLayer */
    private RelativeLayout bottomLayer;

    /** the context */
    private Context context;

    /**
     * Type codes compared with getCircularType in setData.
     */
    public static final int PHOTO = 1;
    public static final int BROADCAST = 2;
    public static final int ACT = 3;


    public SimplifiedCircularItemView(Context context) {
        // Each constructor chains to the three-argument one, so init runs once whichever is used.
        this(context, null);
    }

    public SimplifiedCircularItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplifiedCircularItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.u_biz_cell_simplified_circular_item_view, this, true);

        setOrientation(LinearLayout.VERTICAL);
        title = (TextView) findViewById(R.id.cell_title);
        style = (TextView) findViewById(R.id.cell_desired_style);
        restTime = (TextView) findViewById(R.id.cell_rest_time);
        price = (TextView) findViewById(R.id.cell_price);
        avatar = (WebImageView) findViewById(R.id.merchant_avartar);
        avatar.setDefaultResId(R.drawable.u_biz_drawable_defualt_avatar_loading_bg);
        merchantName = (TextView) findViewById(R.id.merchant_name);
        viewedTimes = (TextView) findViewById(R.id.viewed_people);
        priceUnit = (TextView) findViewById(R.id.cell_price_unit);
        demandType = (TextView) findViewById(R.id.cell_demand_type);
        circularTypeIcon = (WebImageView) findViewById(R.id.circular_type_icon);
        bottomLayer = (RelativeLayout) findViewById(R.id.bottom_layer);

        // Caps the title at screen width minus 100dp, e.g. 1080px at density 3 gives 1080 - 300 =
        // 780px.
        title.setMaxWidth(ScreenTools.instance().getScreenWidth() - ScreenTools.instance().dip2px(100.0F));
    }

    public RelativeLayout getBottomLayer() {
        return bottomLayer;
    }

    public void setData(CircularItemData data) {
        // data, its content list and its price must be non-null, since they are used without
        // checks.
        int contentSize = data.getContentList().size();
        title.setText(data.getTitle());
        // The first content entry supplies the style. With no entries, style is cleared.
        if(contentSize > 0){
            style.setText(((CircularListContentData) data.getContentList().get(0)).getValue());
        }else{
            style.setText("");
        }

        // -1 means no remaining time, so the field is hidden.
        if (data.getCurTimes() == -1L) {
            restTime.setVisibility(View.GONE);
        } else {
            restTime.setVisibility(View.VISIBLE);
            // The value is multiplied by 1000 before calcRestTime, e.g. 90 becomes 90000.
            restTime.setText(TimeUtils.calcRestTime(data.getCurTimes() * 1000L));
        }
        // The price is trimmed first, so a whitespace-only price also gets the placeholder text.
        if(data.getPrice().trim().length() == 0){
            price.setText(getContext().getString(R.string.u_biz_circular_empty_price));
        }else{
            price.setText(data.getPrice());
        }
        // TextUtils.isEmpty covers both null and "", and either gives the local round avatar.
        if (TextUtils.isEmpty(data.getAvatar())) {
            avatar.setImageResource(R.drawable.u_biz_avatar_big_circle);
        } else {
            avatar.setCircleImageUrl(data.getAvatar());
        }
        merchantName.setText(data.getUname());
        viewedTimes.setText(data.getExtraInfo());
        priceUnit.setText(data.getUnit());
        // A PHOTO item never shows the demand type, even when it has a second content entry.
        if(contentSize > 1 && data.getCircularType() != PHOTO){
            if(data.getCircularType() == ACT) {
                // For ACT the key and value are joined with no separator, e.g. key "A" and value
                // "B" show as "AB".
                demandType.setText(((CircularListContentData) data.getContentList().get(1)).getKey()
                        + ((CircularListContentData) data.getContentList().get(1)).getValue());
            }else{
                demandType.setText(((CircularListContentData) data.getContentList().get(1)).getValue());
            }
            demandType.setVisibility(View.VISIBLE);
        }else{
            demandType.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(data.getCircularTypeIconUrl())){
            circularTypeIcon.setVisibility(View.GONE);
        }else{
            circularTypeIcon.setImageUrl(data.getCircularTypeIconUrl());
            circularTypeIcon.setVisibility(View.VISIBLE);
        }
    }
}

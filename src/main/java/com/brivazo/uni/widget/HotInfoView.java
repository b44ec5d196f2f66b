/*
 * Shows a user's info entry and, for users whose isDaren flag is set, a price row with their
 * minimum quote. setData wires two click targets. The container opens the profile screen with the
 * user attached. The price row logs an event, then opens quote settings when isSelf is true, or
 * the quote list otherwise. The rest of setData sets visibility and text for the price row and
 * styles the quote number inside a formatted sentence.
 */
package com.brivazo.uni.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.activity.order.QuoteListAct;
import com.brivazo.uni.activity.profile.HotProfileInfoAct;
import com.brivazo.uni.activity.profile.QuoteSetAct;
import com.brivazo.uni.data.sku.SKUData;
import com.brivazo.uni.data.user.HotUser;
import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;

public class HotInfoView extends RelativeLayout{

    private RelativeLayout mRlContainer;
    private RelativeLayout mRlMineInfoBtn;
    private TextView mTvMineInfoBtn;
    private TextView mMineInfo;

    private View mLine;
    private RelativeLayout mPriceContainer;
    private ImageView mArrow;
    private TextView mTvAllPrice;


    public HotInfoView(Context context) {
        this(context, null);
    }

    public HotInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_hot_mine_info, this, true);
        initView();
    }

    public HashMap<Integer,SKUData> mDatas = new HashMap<Integer, SKUData>();

    private void initView(){
        mMineInfo = (TextView) findViewById(R.id.tv_mine_info);
        mRlMineInfoBtn = (RelativeLayout) findViewById(R.id.rl_mine_info);
        mTvMineInfoBtn = (TextView) findViewById(R.id.tv_mine_info_btn);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mLine = findViewById(R.id.v_line);
        mPriceContainer = (RelativeLayout) findViewById(R.id.price_container);
        mTvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        mArrow = (ImageView) findViewById(R.id.im_view_sku);
    }

    /**
     * Does nothing when the user is null. Listeners are set before the visibility checks, so they
     * stay attached even when the price row is hidden.
     */
    public void setData(final HotUser user, final boolean isSelf){
        if (user != null){
            mRlContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), HotProfileInfoAct.class);
                    // HotUser has to be Parcelable or Serializable for this putExtra overload to
                    // compile.
                    intent.putExtra("key_hot_user", user);
                    getContext().startActivity(intent);
                }
            });
            mPriceContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click, with the minimum quote as its value, before any
                    // navigation.
                    MGVegetaGlass.instance().event("10007","minPrice",user.getMinimumQuote());

                    if (isSelf) {
                        Intent intent = new Intent(getContext(), QuoteSetAct.class);
                        getContext().startActivity(intent);
                    } else if (user.getMinimumQuote().trim().length() == 0) {
                    } else {
                        // The quote list helper needs an Activity, so from any other context this
                        // click opens nothing.
                        if(getContext() instanceof Activity) {
                            QuoteListAct.startActivtiy((Activity) getContext(), user.getUserId());
                        }
                    }
                }
            });
            mTvMineInfoBtn.setText(getResources().getString(R.string.personal_info));
            // Users without the isDaren flag get no price row, no quote text and no divider line.
            if (!user.isDaren()){
                mPriceContainer.setVisibility(View.GONE);
                mMineInfo.setVisibility(GONE);
                mLine.setVisibility(GONE);
            }else {
                mPriceContainer.setVisibility(VISIBLE);
                mMineInfo.setVisibility(VISIBLE);
                mLine.setVisibility(VISIBLE);
                // A blank or whitespace-only quote shows a gray hint instead of a price. The
                // hint's wording depends on isSelf, and on another user's page the arrow is also
                // hidden.
                if (user.getMinimumQuote().trim().length() == 0) {
                    if (isSelf) {
                        mMineInfo.setText(Html.fromHtml("<font color=\"#bbbccc\">去添加报价，获得更多合作机会~</font>"));
                    } else {
                        mArrow.setVisibility(View.GONE);
                        mMineInfo.setText(Html.fromHtml("<font color=\"#bbbccc\">TA还未填写报价~</font>"));
                    }
                    mTvAllPrice.setVisibility(View.GONE);
                } else {
                    mArrow.setVisibility(View.VISIBLE);
                    String prefixStr = getResources().getString(R.string.sku_low_price);
                    String subfixStr = getResources().getString(R.string.sku_low_suffix);
                    // The quote's length is used to find it in the built string. This works when
                    // the prefix format ends with the quote, so that only the suffix follows it.
                    int formatLen = user.getMinimumQuote().length();
                    String str = String.format(prefixStr, user.getMinimumQuote()) + subfixStr;
                    Spannable mineInfo = new SpannableString(str);
                    // Example: quote "300" (3 chars), a 2-char suffix and a 10-char string. The
                    // color span runs from 10 - 3 - 2 = 5 to 10, covering the quote and suffix,
                    // while the size span runs from 5 to 8, covering the quote alone.
                    mineInfo.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.color_2c3a5)), str.length() - formatLen - subfixStr.length(),
                            str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 18sp is converted to pixels with the display metrics, since AbsoluteSizeSpan
                    // takes pixels by default.
                    mineInfo.setSpan(new AbsoluteSizeSpan(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                                        getResources().getDisplayMetrics())),
                            str.length() - formatLen - subfixStr.length(),
                            str.length() - subfixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMineInfo.setText(mineInfo);
                }
            }
        }
    }

}

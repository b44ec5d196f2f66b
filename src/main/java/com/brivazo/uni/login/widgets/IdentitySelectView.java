/*
 * Two-option identity picker. The constructor inflates a horizontal pair of clickable areas and
 * wires each to selectStarOrMerchant, which marks one side selected and the other not, so the two
 * sides stay mutually exclusive. getIdentity reads the state back from the two check icons as a
 * numeric code, so the caller reads it after the user has tapped.
 */
package com.brivazo.uni.login.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivazo.uni.login.R;

/**
 * 身份选择的View
 */
public class IdentitySelectView extends LinearLayout {

    private RelativeLayout mStarLayout = null;
    private RelativeLayout mMerchantLayout = null;
    private ImageView mStarSelect = null;
    private ImageView mStarIconIv = null;
    private TextView mStarTv = null;
    private ImageView mMerchantSelect = null;
    private ImageView mMerchantIconIv = null;
    private TextView mMerchantTv = null;

    public IdentitySelectView(Context ctx) {
        this(ctx, null);
    }

    public IdentitySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.u_login_view_identity_select, this, true);
        setOrientation(LinearLayout.HORIZONTAL);

        mStarLayout = (RelativeLayout) this.findViewById(R.id.u_login_identity_star);
        mMerchantLayout = (RelativeLayout) this.findViewById(R.id.u_login_identity_merchant);
        mStarSelect = (ImageView) this.findViewById(R.id.u_login_iv_identity_select_star);
        mStarIconIv = (ImageView) this.findViewById(R.id.u_login_iv_star);
        mStarTv = (TextView) this.findViewById(R.id.u_login_tv_star);
        mMerchantSelect = (ImageView) this.findViewById(R.id.u_login_iv_identity_select_merchant);
        mMerchantIconIv = (ImageView) this.findViewById(R.id.u_login_iv_merchant);
        mMerchantTv = (TextView) this.findViewById(R.id.u_login_tv_merchant);

        // 点击红人
        mStarLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStarOrMerchant(true);
            }
        });

        // 点击商家
        mMerchantLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStarOrMerchant(false);
            }
        });
    }

    // 切换选中状态
    private void selectStarOrMerchant(boolean isStar) {
        // Sets the same flag on the area, the check icon, the image and the label so their
        // selectors switch together, and gives the other side the opposite flag; for example,
        // isStar true leaves all four merchant views unselected.
        mStarLayout.setSelected(isStar);
        mStarSelect.setSelected(isStar);
        mStarIconIv.setSelected(isStar);
        mStarTv.setSelected(isStar);

        mMerchantLayout.setSelected(!isStar);
        mMerchantSelect.setSelected(!isStar);
        mMerchantIconIv.setSelected(!isStar);
        mMerchantTv.setSelected(!isStar);
    }

    /**
     * Returns 1 when only the star check icon is selected and 2 when only the merchant one is, and
     * 0 when both or neither are, for example before any tap if the layout starts with neither
     * selected. Only the check icons are consulted, not the areas or labels.
     */
    public int getIdentity() {
        int ret = 0;
        if (mStarSelect.isSelected() && !mMerchantSelect.isSelected()){
            ret = 1;
        }else if (!mStarSelect.isSelected() && mMerchantSelect.isSelected()){
            ret = 2;
        }

        return ret;
    }
}

/*
 * Offers a choice between a star identity and a merchant identity. Each option's click selects its
 * own check image and clears the other, and getIdentity reads those two selected flags back as a
 * code.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivazo.uni.R;

public class IdentitySelectView extends LinearLayout {
    private RelativeLayout mStarLayout = null;
    private RelativeLayout mMerchantLayout = null;
    private ImageView mStarSelect = null;
    private ImageView mMerchantSelect = null;

    public IdentitySelectView(Context context) {
        this(context, null);
    }

    public IdentitySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_identity_select, this, true);
        // Lays the inflated option layouts out side by side in a row.
        setOrientation(LinearLayout.HORIZONTAL);

        mStarLayout = (RelativeLayout) findViewById(R.id.identity_star);
        mMerchantLayout = (RelativeLayout) findViewById(R.id.identity_merchant);
        mStarSelect = (ImageView) findViewById(R.id.iv_identity_select_star);
        mMerchantSelect = (ImageView) findViewById(R.id.iv_identity_select_merchant);

        // Clicks keep at most one option selected. Before any click neither is selected, so
        // getIdentity returns 0.
        mStarLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mStarSelect.setSelected(true);
                mMerchantSelect.setSelected(false);
            }
        });

        mMerchantLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mStarSelect.setSelected(false);
                mMerchantSelect.setSelected(true);
            }
        });
    }

    // 1 = star, 2 = merchant, 0 = none selected
    public int getIdentity() {
        // Only a single selected flag counts; both selected or neither selected leaves 0.
        int identity = 0;
        if (mStarSelect.isSelected() && !mMerchantSelect.isSelected()) {
            identity = 1;
        } else if (!mStarSelect.isSelected() && mMerchantSelect.isSelected()) {
            identity = 2;
        }
        return identity;
    }
}
